/*
 * Keeps named realizer configurations, each built from a map keyed by model class, and attaches
 * them to NodeRealizer instances. register turns a caller-filled map into a RealizerConfiguration
 * and stores it under its name, and lookupModel and setConfiguration later read the stored entries
 * by name. Each class key is resolved lazily: a static field on NodeRealizer is checked and, when
 * null, filled by NodeRealizer.loadClass so later calls reuse the cached Class. Attaching a
 * configuration, registered or installed directly, ends in applyConfiguration, which notifies the
 * handler and then refreshes layout and geometry.
 */
package app.realizer;

import app.graph.tree.LabelStyleModel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigRegistry {

    /**
     * Named DEFAULT but never put into configurations, so getConfiguration("DEFAULT") throws
     * unless a configuration of that name is registered separately.
     */
    private final RealizerConfiguration defaultConfiguration =
            new RealizerConfiguration("DEFAULT");
    /**
     * Maps configuration name to RealizerConfiguration; the raw types mean values are only checked
     * by the casts on read.
     */
    Map configurations = new HashMap();
    /**
     * A read-only live view of the map's keys: later register and unregister calls show up in it,
     * but callers cannot add or remove names through it.
     */
    Set configurationNames = Collections.unmodifiableSet(configurations.keySet());

    /**
     * The only constructor is private, so instances can be created only from inside this class.
     */
    private ConfigRegistry() {
    }

    /**
     * Returns a fresh empty HashMap on each call, of the raw kind that register and
     * installConfiguration take as their model map.
     */
    public Map newMap() {
        return new HashMap();
    }

    /**
     * The configuration is built right away, so later edits to the model map do not reach it; an
     * existing name is replaced, and realizers holding the old instance keep it until
     * setConfiguration runs again.
     */
    public void register(String name, Map model) {
        configurations.put(name, createConfiguration(name, model));
    }

    /// Returns the model of the given type from the named configuration, or null.
    public Object lookupModel(String configName, Class modelClass) {
        // An unknown name yields null here, not the exception getConfiguration throws.
        final RealizerConfiguration config =
                (RealizerConfiguration) configurations.get(configName);
        if (config == null) {
            return null;
        }
        // Keys are compared by identity with ==, so only the exact Class object cached on
        // NodeRealizer matches and a subclass falls through to null. An unmatched class evaluates
        // every branch, which may trigger loadClass for each of the seventeen model types.
        if (modelClass == (NodeRealizer.nodeLabelModelClass == null ? (NodeRealizer.nodeLabelModelClass = NodeRealizer.loadClass("C.C.i2")) : NodeRealizer.nodeLabelModelClass)) {
            return config.nodeLabelModel;
        } else if (modelClass == (NodeRealizer.edgeLabelModelClass == null ? (NodeRealizer.edgeLabelModelClass = NodeRealizer.loadClass("C.C.bb")) : NodeRealizer.edgeLabelModelClass)) {
            return config.edgeLabelModel;
        } else if (modelClass == (NodeRealizer.nodeStyleModelClass == null ? (NodeRealizer.nodeStyleModelClass = NodeRealizer.loadClass("C.C.iE")) : NodeRealizer.nodeStyleModelClass)) {
            return config.nodeStyleModel;
        } else if (modelClass == (NodeRealizer.nodeDecoratorClass == null ? (NodeRealizer.nodeDecoratorClass = NodeRealizer.loadClass("C.C.Fh")) : NodeRealizer.nodeDecoratorClass)) {
            return config.nodeDecorator;
        } else if (modelClass == (NodeRealizer.edgeStyleModelClass == null ? (NodeRealizer.edgeStyleModelClass = NodeRealizer.loadClass("C.C.CD")) : NodeRealizer.edgeStyleModelClass)) {
            return config.edgeStyleModel;
        } else if (modelClass == (NodeRealizer.portModelClass == null ? (NodeRealizer.portModelClass = NodeRealizer.loadClass("C.C.Zh")) : NodeRealizer.portModelClass)) {
            return config.portModel;
        } else if (modelClass == (NodeRealizer.layoutModelClass == null ? (NodeRealizer.layoutModelClass = NodeRealizer.loadClass("C.C.bp")) : NodeRealizer.layoutModelClass)) {
            return config.layoutModel;
        } else if (modelClass == (NodeRealizer.edgeRouterClass == null ? (NodeRealizer.edgeRouterClass = NodeRealizer.loadClass("C.C.Fa")) : NodeRealizer.edgeRouterClass)) {
            return config.edgeRouter;
        } else if (modelClass == (NodeRealizer.bendModelClass == null ? (NodeRealizer.bendModelClass = NodeRealizer.loadClass("C.C.bc")) : NodeRealizer.bendModelClass)) {
            return config.bendModel;
        } else if (modelClass == (NodeRealizer.arrowModelClass == null ? (NodeRealizer.arrowModelClass = NodeRealizer.loadClass("C.C.aB")) : NodeRealizer.arrowModelClass)) {
            return config.arrowModel;
        } else if (modelClass == (NodeRealizer.selectionModelClass == null ? (NodeRealizer.selectionModelClass = NodeRealizer.loadClass("C.C._J")) : NodeRealizer.selectionModelClass)) {
            return config.selectionModel;
        } else if (modelClass == (NodeRealizer.labelStyleModelClass == null ? (NodeRealizer.labelStyleModelClass = NodeRealizer.loadClass("C.C.C.Q")) : NodeRealizer.labelStyleModelClass)) {
            return config.labelStyleModel;
        } else if (modelClass == (NodeRealizer.viewModelClass == null ? (NodeRealizer.viewModelClass = NodeRealizer.loadClass("C.C.ik")) : NodeRealizer.viewModelClass)) {
            return config.viewModel;
        } else if (modelClass == (NodeRealizer.nodeRealizerHandlerClass == null ? (NodeRealizer.nodeRealizerHandlerClass = NodeRealizer.loadClass("C.C.Wh")) : NodeRealizer.nodeRealizerHandlerClass)) {
            return config.nodeRealizerHandler;
        } else if (modelClass == (NodeRealizer.clipModelClass == null ? (NodeRealizer.clipModelClass = NodeRealizer.loadClass("C.C.ap")) : NodeRealizer.clipModelClass)) {
            return config.clipModel;
        } else if (modelClass == (NodeRealizer.groupModelClass == null ? (NodeRealizer.groupModelClass = NodeRealizer.loadClass("C.C.F8")) : NodeRealizer.groupModelClass)) {
            return config.groupModel;
        } else if (modelClass == (NodeRealizer.boundsModelClass == null ? (NodeRealizer.boundsModelClass = NodeRealizer.loadClass("C.C.u")) : NodeRealizer.boundsModelClass)) {
            return config.boundsModel;
        } else {
            return null;
        }
    }

    RealizerConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /**
     * Strict lookup used by setConfiguration; unlike lookupModel it never returns null.
     */
    RealizerConfiguration getConfiguration(String name) {
        RealizerConfiguration configuration = (RealizerConfiguration) configurations.get(name);
        if (configuration == null) {
            throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");
        }
        return configuration;
    }

    public void setConfiguration(NodeRealizer realizer, String configurationName) {
        RealizerConfiguration configuration = getConfiguration(configurationName);
        // Compares instances, not names: reassigning the same registered object does nothing,
        // while a name re-registered since the last call yields a new object that is applied
        // again.
        if (realizer.configuration != configuration) {
            realizer.configuration = configuration;
            applyConfiguration(realizer);
        }
    }

    public Set getConfigurationNames() {
        return this.configurationNames;
    }

    public void unregister(String name) {
        this.configurations.remove(name);
    }

    /**
     * The configuration's handler, if any, gets configurationChanged first, then layout is
     * invalidated and geometry recomputed. realizer.configuration must be non-null, since its
     * handler field is read unchecked.
     */
    static void applyConfiguration(NodeRealizer realizer) {
        final NodeRealizerHandler handler = realizer.configuration.nodeRealizerHandler;
        if (handler != null) {
            handler.configurationChanged(realizer);
        }
        realizer.invalidateLayout();
        realizer.updateGeometry();
    }

    /**
     * Builds a configuration for one realizer without storing it, so the name never appears in
     * getConfigurationNames; the refresh runs even if an equal configuration was already set.
     */
    static void installConfiguration(NodeRealizer realizer, String name, Map model) {
        realizer.configuration = createConfiguration(name, model);
        applyConfiguration(realizer);
    }

    /**
     * Copies one entry per model class into the matching field; a missing key leaves that field
     * null, a wrongly typed value fails its cast with ClassCastException, and keys other than the
     * seventeen model classes are ignored.
     */
    private static RealizerConfiguration createConfiguration(String name, Map model) {
        final RealizerConfiguration config = new RealizerConfiguration(name);
        // For example, a map holding only a node label model and a handler gives a configuration
        // whose other fifteen fields are null, so lookupModel returns null for those types while
        // applyConfiguration still calls the handler.
        config.nodeLabelModel = (NodeLabelModel) model.get(NodeRealizer.nodeLabelModelClass == null ? (NodeRealizer.nodeLabelModelClass = NodeRealizer.loadClass("C.C.i2")) : NodeRealizer.nodeLabelModelClass);
        config.edgeLabelModel = (EdgeLabelModel) model.get(NodeRealizer.edgeLabelModelClass == null ? (NodeRealizer.edgeLabelModelClass = NodeRealizer.loadClass("C.C.bb")) : NodeRealizer.edgeLabelModelClass);
        config.nodeStyleModel = (NodeStyleModel) model.get(NodeRealizer.nodeStyleModelClass == null ? (NodeRealizer.nodeStyleModelClass = NodeRealizer.loadClass("C.C.iE")) : NodeRealizer.nodeStyleModelClass);
        config.nodeDecorator = (NodeDecorator) model.get(NodeRealizer.nodeDecoratorClass == null ? (NodeRealizer.nodeDecoratorClass = NodeRealizer.loadClass("C.C.Fh")) : NodeRealizer.nodeDecoratorClass);
        config.edgeStyleModel = (EdgeStyleModel) model.get(NodeRealizer.edgeStyleModelClass == null ? (NodeRealizer.edgeStyleModelClass = NodeRealizer.loadClass("C.C.CD")) : NodeRealizer.edgeStyleModelClass);
        config.portModel = (PortModel) model.get(NodeRealizer.portModelClass == null ? (NodeRealizer.portModelClass = NodeRealizer.loadClass("C.C.Zh")) : NodeRealizer.portModelClass);
        config.layoutModel = (LayoutModel) model.get(NodeRealizer.layoutModelClass == null ? (NodeRealizer.layoutModelClass = NodeRealizer.loadClass("C.C.bp")) : NodeRealizer.layoutModelClass);
        config.edgeRouter = (EdgeRouter) model.get(NodeRealizer.edgeRouterClass == null ? (NodeRealizer.edgeRouterClass = NodeRealizer.loadClass("C.C.Fa")) : NodeRealizer.edgeRouterClass);
        config.bendModel = (BendModel) model.get(NodeRealizer.bendModelClass == null ? (NodeRealizer.bendModelClass = NodeRealizer.loadClass("C.C.bc")) : NodeRealizer.bendModelClass);
        config.arrowModel = (ArrowModel) model.get(NodeRealizer.arrowModelClass == null ? (NodeRealizer.arrowModelClass = NodeRealizer.loadClass("C.C.aB")) : NodeRealizer.arrowModelClass);
        config.selectionModel = (SelectionModel) model.get(NodeRealizer.selectionModelClass == null ? (NodeRealizer.selectionModelClass = NodeRealizer.loadClass("C.C._J")) : NodeRealizer.selectionModelClass);
        config.labelStyleModel = (LabelStyleModel) model.get(NodeRealizer.labelStyleModelClass == null ? (NodeRealizer.labelStyleModelClass = NodeRealizer.loadClass("C.C.C.Q")) : NodeRealizer.labelStyleModelClass);
        config.viewModel = (ViewModel) model.get(NodeRealizer.viewModelClass == null ? (NodeRealizer.viewModelClass = NodeRealizer.loadClass("C.C.ik")) : NodeRealizer.viewModelClass);
        config.nodeRealizerHandler = (NodeRealizerHandler) model.get(NodeRealizer.nodeRealizerHandlerClass == null ? (NodeRealizer.nodeRealizerHandlerClass = NodeRealizer.loadClass("C.C.Wh")) : NodeRealizer.nodeRealizerHandlerClass);
        config.clipModel = (ClipModel)model.get(NodeRealizer.clipModelClass == null ? (NodeRealizer.clipModelClass = NodeRealizer.loadClass("C.C.ap")) : NodeRealizer.clipModelClass);
        config.groupModel = (GroupModel)model.get(NodeRealizer.groupModelClass == null ? (NodeRealizer.groupModelClass = NodeRealizer.loadClass("C.C.F8")) : NodeRealizer.groupModelClass);
        config.boundsModel = (BoundsModel)model.get(NodeRealizer.boundsModelClass == null ? (NodeRealizer.boundsModelClass = NodeRealizer.loadClass("C.C.u")) : NodeRealizer.boundsModelClass);
        return config;

    }
}
