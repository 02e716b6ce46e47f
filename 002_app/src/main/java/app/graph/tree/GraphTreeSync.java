/*
 * Listens to graph events and keeps the tree structure, and the tree graph that mirrors it, in
 * step; each handled change is then reported as a ModelEvent on the structure. Batch start and end
 * become type 10 and 11 model events, which TreeEventDispatcher uses to suspend and flush its
 * queue. Insertions create a mirroring tree node. Removals unregister the item, first releasing a
 * group node's children. Group moves relocate the tree nodes of the movable items. Event types not
 * named in the switch are ignored.
 */
package app.graph.tree;

import app.reflect.DataItem;
import app.reflect.GraphAnchor;
import app.reflect.GraphEvent;
import app.reflect.GraphListener;
import app.reflect.GraphPosition;
import app.reflect.ItemCursor;
import app.reflect.NodeGroup;

// Mirrors graph changes into the tree structure and forwards them as model events.
class GraphTreeSync implements GraphListener {

    /**
     * All mappings, the tree graph and the model event channel are reached through this structure.
     */
    private final GraphStructure structure;

    GraphTreeSync(GraphStructure structure) {
        this.structure = structure;
    }

    public void onGraphEvent(GraphEvent graphEvent) {
        switch (graphEvent.getType()) {
            case 12: {
                // Begin of a batch: suspend tree notifications.
                structure.fireModelEvent(new ModelEvent(structure, (byte) 10, null, null));
                return;
            }
            case 13: {
                // End of a batch: resume tree notifications.
                structure.fireModelEvent(new ModelEvent(structure, (byte) 11, null, null));
                return;
            }
            // Order matters: a group's children are released and the group dissolved before the
            // item's own parent is read. The item is reparented under the owner of the event
            // position only when that parent is a group. Only after that is it unregistered from
            // its position and reported as type 1, which TreeEventDispatcher turns into a
            // nodes-removed notification.
            case 2: {
                final DataItem removedItem =
                        (DataItem) graphEvent.getData();
                if (structure.isGroupNode(removedItem)) {
                    structure.releaseItems(new NodeGroup(structure.childrenOf(removedItem)));
                    structure.dissolveGroup(removedItem);
                }
                final DataItem parent = structure.getParentItem(removedItem);
                if (structure.isGroupNode(parent)) {
                    final DataItem positionOwner = structure.ownerOf(graphEvent.getPosition());
                    structure.setParent(new NodeGroup(removedItem), positionOwner);
                }
                structure.resolvePosition(graphEvent.getPosition())
                        .unregister(removedItem);
                structure.fireModelEvent(new ModelEvent(structure, (byte) 1,
                        graphEvent.getPosition(), graphEvent.getData()));
                return;
            }
            // Both types build a new tree node, record it in treeNodes for lookup by graph item
            // and in treeNodeItems for the reverse direction, and connect it to the tree node
            // found for the event position; the type 0 model event becomes a nodes-inserted
            // notification.
            case 0:
            case 6: {
                final DataItem node = (DataItem) graphEvent.getData();
                final GraphPosition anchor = graphEvent.getPosition();
                final DataItem anchorTreeNode =
                        (DataItem) structure.graphTreeNodes.get(anchor);
                final DataItem treeNode = structure.treeGraph.createItem();
                structure.treeNodes.put(node, treeNode);
                structure.treeNodeItems.set(treeNode, node);
                structure.treeGraph.connect(treeNode, anchorTreeNode);
                structure.fireModelEvent(new ModelEvent(structure, (byte) 0,
                        graphEvent.getPosition(), graphEvent.getData()));
                return;
            }
            // The tree node is deleted before its mapping entry is dropped, because the lookup is
            // needed to find it; no model event is fired here.
            case 3: {
                final DataItem removedItem = (DataItem) graphEvent.getData();
                final DataItem treeNode = (DataItem) structure.treeNodes.get(removedItem);
                structure.treeGraph.deleteItem(treeNode);
                structure.treeNodes.remove(removedItem);
                return;
            }
            // An empty group produces no tree change and no model event.
            case 11: {
                final NodeGroup aGroup = (NodeGroup) graphEvent.getData();
                if (aGroup.size() > 0) {
                    final GraphPosition g1 = aGroup.firstItem().getPosition();
                    final GraphPosition g2 = graphEvent.getPosition();
                    final DataItem p1 = structure.ownerOf(g1);
                    final DataItem p2 = structure.ownerOf(g2);
                    // Only the first item's position decides the source owner, so every item of
                    // the group is treated as coming from the same place.
                    if (structure.isAncestor(p2, p1)) {
                        // Moved items go under the tree node of the source owner.
                        final DataItem p1Main =
                                structure.treeNodeOf(p1);
                        final NodeGroup movedItems =
                                structure.movableItems(aGroup);
                        for (ItemCursor c = movedItems.cursor(); c.isValid(); c.advance()) {
                            final DataItem item = c.current();
                            final DataItem itemMain = structure.treeNodeOf(item);
                            final GraphAnchor anchor = itemMain.getAnchor();
                            structure.moveTreeNode(itemMain, p1Main, anchor, structure.hasNested(item));
                        }
                        // The reported position is resolved from p1's tree node rather than taken
                        // from the event, so the removal path TreeEventDispatcher builds points at
                        // that parent.
                        structure.fireModelEvent(new ModelEvent(structure, (byte) 3,
                                structure.resolvePosition(structure.positionOf(p1Main)), movedItems));
                        return;
                    }
                    // Otherwise they go under the tree node of the target owner's parent.
                    final DataItem parentMain =
                            structure.treeNodeOf(structure.getParentItem(p2));
                    final NodeGroup movedItems =
                            structure.movableItems(aGroup);
                    for (ItemCursor c = movedItems.cursor(); c.isValid(); c.advance()) {
                        final DataItem item = c.current();
                        final DataItem itemMain = structure.treeNodeOf(item);
                        final GraphAnchor anchor = itemMain.getAnchor();
                        // Here the last flag is also set for group nodes, unlike the ancestor
                        // branch, which passes hasNested alone.
                        structure.moveTreeNode(itemMain, parentMain, anchor,
                                structure.hasNested(item) || structure.isGroupNode(item));
                    }
                    // This branch reports the event position g2 itself.
                    structure.fireModelEvent(new ModelEvent(structure, (byte) 3,
                            g2,
                            movedItems));
                }
                return;
            }
            default:
                return;
        }
    }
}
