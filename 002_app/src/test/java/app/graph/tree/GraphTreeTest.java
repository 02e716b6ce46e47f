package app.graph.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.reflect.DataItem;
import app.reflect.GraphAnchor;
import app.reflect.NodeGroup;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import org.junit.jupiter.api.Test;

class GraphTreeTest {
    private final GraphStructure structure = new GraphStructure();
    private final Map<Object, String> names = new HashMap<>();
    private final List<Object[]> reported = new ArrayList<>();

    private GraphTreeModel model(Comparator<DataItem> order) {
        names.put(structure.rootPosition(), "root");
        GraphTreeModel model = new GraphTreeModel(structure, order);
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) { reported.add(new Object[]{"changed", e}); }
            public void treeNodesInserted(TreeModelEvent e) { reported.add(new Object[]{"inserted", e}); }
            public void treeNodesRemoved(TreeModelEvent e) { reported.add(new Object[]{"removed", e}); }
            public void treeStructureChanged(TreeModelEvent e) { reported.add(new Object[]{"structure", e}); }
        });
        return model;
    }

    /** What the listeners were told so far, as "kind path child@index". */
    private List<String> events() {
        return reported.stream().map(r -> r[0] + " " + describe((TreeModelEvent) r[1])).collect(Collectors.toList());
    }

    private String describe(TreeModelEvent e) {
        String path = Arrays.stream(e.getPath()).map(names::get).collect(Collectors.joining("/"));
        if (e.getChildren() == null) {
            return path;
        }
        return path + " " + names.get(e.getChildren()[0]) + "@" + e.getChildIndices()[0];
    }

    private DataItem item(String name, DataItem parent, boolean group) {
        DataItem item = structure.createItem(parent, group);
        names.put(item, name);
        return item;
    }

    @Test
    void changesOfTheGraphReachTheTreeListenersInOrder() {
        GraphTreeModel model = model(null);
        DataItem g = item("g", null, true);
        DataItem x = item("x", g, false);
        DataItem y = item("y", null, false);
        structure.setParent(new NodeGroup(y), g);
        structure.removeItem(x);
        assertEquals(List.of("inserted root g@0", "inserted root/g x@0", "inserted root y@1",
            "removed root y@1", "inserted root/g y@1", "removed root/g x@0"), events());
        assertEquals(1, model.getChildCount(model.getRoot()));
        assertSame(y, model.getChild(g, 0));
        assertTrue(model.isLeaf(y));
        assertFalse(model.isLeaf(g));
    }

    @Test
    void removingAGroupReleasesItsItemsToItsOwnLevelFirst() {
        model(null);
        DataItem g = item("g", null, true);
        item("x", g, false);
        reported.clear();
        structure.removeItem(g);
        assertEquals(List.of("removed root/g x@0", "inserted root x@1", "removed root g@0"), events());
        assertFalse(structure.isGroupNode(g));
    }

    @Test
    void removalsReportTheIndexTheItemHadWhenLastReported() {
        model(null);
        DataItem a = item("a", null, false);
        DataItem b = item("b", null, false);
        DataItem c = item("c", null, false);
        structure.removeItem(b);
        structure.removeItem(a);
        structure.removeItem(c);
        assertEquals(List.of("removed root b@1", "removed root a@0", "removed root c@0"), events().subList(3, 6));
    }

    @Test
    void aChangeInASortedTreeIsReportedAsRemovalAndReinsertion() {
        Map<DataItem, String> labels = new HashMap<>();
        // an item without a label yet sorts last
        GraphTreeModel sorted = model(Comparator.comparing(i -> labels.getOrDefault(i, "\uffff")));
        DataItem a = item("a", null, false);
        labels.put(a, "a");
        DataItem b = item("b", null, false);
        labels.put(b, "b");
        reported.clear();
        labels.put(a, "c");
        structure.fireModelEvent(new ModelEvent(structure, (byte) 2, null, a));
        assertEquals(List.of("removed root a@0", "inserted root a@1"), events());
        assertSame(a, sorted.getChild(sorted.getRoot(), 1));
        reported.clear();
        // A second, unsorted model on the same structure: type 4 reaches only the sorted one, and type 2
        // is a plain change at the unsorted index there.
        model(null);
        structure.fireModelEvent(new ModelEvent(structure, (byte) 4, null, b));
        assertEquals(List.of("removed root b@0", "inserted root b@0"), events());
        reported.clear();
        structure.fireModelEvent(new ModelEvent(structure, (byte) 2, null, b));
        assertEquals(List.of("removed root b@0", "inserted root b@0", "changed root b@1"), events());
    }

    @Test
    void aBatchHoldsEventsBackAndLumpsThem() {
        model(null);
        DataItem g = item("g", null, true);
        DataItem h = item("h", g, true);
        reported.clear();
        structure.batch(() -> {
            item("one", null, false);
            structure.batch(() -> item("inner", null, false));
            assertEquals(List.of(), events());
        });
        assertEquals(List.of("structure root"), events());

        reported.clear();
        structure.batch(() -> item("single", h, false));
        assertEquals(List.of("inserted root/g/h single@0"), events());

        reported.clear();
        structure.batch(() -> {
            item("p", h, false);
            item("q", h, false);
        });
        assertEquals(List.of("structure root/g"), events());

        reported.clear();
        structure.batch(() -> {
            for (int i = 0; i < 501; i++) {
                item("n" + i, h, false);
            }
        });
        assertEquals(List.of("structure root"), events());
    }

    @Test
    void onlyStructuralChangesReflowTheView() {
        int[] reflows = {0};
        structure.reflowAction = () -> reflows[0]++;
        structure.batch(() -> { });
        assertEquals(0, reflows[0]);
        DataItem g = structure.createItem(null, true);
        DataItem x = structure.createItem(null, false);
        structure.setParent(new NodeGroup(x), g);
        assertEquals(3, reflows[0]);
        structure.removeItem(x);
        assertEquals(4, reflows[0]);
    }

    @Test
    void theGroupFlagMapReadsTheStructure() {
        DataItem g = structure.createItem(null, true);
        DataItem x = structure.createItem(null, false);
        GroupFlagMap flags = new GroupFlagMap(structure);
        assertTrue(flags.getBool(g));
        assertEquals(Boolean.TRUE, flags.get(g));
        assertEquals(Boolean.FALSE, flags.get(x));
        assertThrows(ClassCastException.class, () -> flags.get("g"));
    }

    @Test
    void aNodeIteratorFailsOnceTheStructureChanged() {
        DataItem a = structure.treeGraph.createItem();
        DataItem b = structure.treeGraph.createItem();
        DataItem c = structure.treeGraph.createItem();
        structure.treeGraph.connect(a, b);
        structure.treeGraph.connect(b, c);
        NodeIterator it = new NodeIterator(structure, a) {
            GraphAnchor anchorOf(DataItem t) { return t.getAnchor(); }
            GraphAnchor advanceFrom(GraphAnchor link) { return anchorOf(link.getTarget()); }
            void advance() {
                found = current != null;
                if (found) {
                    node = current.getTarget();
                    current = advanceFrom(current);
                }
            }
        };
        assertSame(b, it.next());
        assertTrue(it.hasNext());
        assertTrue(it.hasNext());
        assertSame(c, it.next());
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
        assertThrows(UnsupportedOperationException.class, it::remove);
        structure.createItem(null, false);
        assertThrows(ConcurrentModificationException.class, it::hasNext);
    }
}
