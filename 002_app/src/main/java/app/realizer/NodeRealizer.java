package app.realizer;

import app.graph.tree.LabelStyleModel;

import java.util.Map;

/**
 * Draws a node after its configuration. The static fields cache the part types that configurations
 * are keyed by, each loaded on first use by the class name it had in the graph library these classes
 * come from.
 */
class NodeRealizer {
    static Class nodeLabelModelClass;
    static Class edgeLabelModelClass;
    static Class nodeStyleModelClass;
    static Class nodeDecoratorClass;
    static Class edgeStyleModelClass;
    static Class portModelClass;
    static Class layoutModelClass;
    static Class edgeRouterClass;
    static Class bendModelClass;
    static Class arrowModelClass;
    static Class selectionModelClass;
    static Class labelStyleModelClass;
    static Class viewModelClass;
    static Class nodeRealizerHandlerClass;
    static Class clipModelClass;
    static Class groupModelClass;
    static Class boundsModelClass;

    private static final Map<String, Class> LIBRARY_NAMES = Map.ofEntries(
        Map.entry("C.C.i2", NodeLabelModel.class), Map.entry("C.C.bb", EdgeLabelModel.class),
        Map.entry("C.C.iE", NodeStyleModel.class), Map.entry("C.C.Fh", NodeDecorator.class),
        Map.entry("C.C.CD", EdgeStyleModel.class), Map.entry("C.C.Zh", PortModel.class),
        Map.entry("C.C.bp", LayoutModel.class), Map.entry("C.C.Fa", EdgeRouter.class),
        Map.entry("C.C.bc", BendModel.class), Map.entry("C.C.aB", ArrowModel.class),
        Map.entry("C.C._J", SelectionModel.class), Map.entry("C.C.C.Q", LabelStyleModel.class),
        Map.entry("C.C.ik", ViewModel.class), Map.entry("C.C.Wh", NodeRealizerHandler.class),
        Map.entry("C.C.ap", ClipModel.class), Map.entry("C.C.F8", GroupModel.class),
        Map.entry("C.C.u", BoundsModel.class));

    RealizerConfiguration configuration;
    /** false from invalidateLayout until the next updateGeometry */
    boolean layoutValid = true;
    /** how many times the geometry was brought up to date */
    int geometryUpdates;

    /** The part type known by the given library class name; an unknown name fails as a missing class. */
    static Class loadClass(String name) {
        Class type = LIBRARY_NAMES.get(name);
        if (type == null) {
            throw new NoClassDefFoundError(name);
        }
        return type;
    }

    void invalidateLayout() {
        layoutValid = false;
    }

    void updateGeometry() {
        layoutValid = true;
        geometryUpdates++;
    }
}
