/*
 * Adapts structure.isGroupNode to the ValueMap lookup interface, so callers read the group flag
 * per item as a boolean or a Boolean.
 */
package app.graph.tree;

import app.reflect.DataItem;
import app.util.ValueMap;

// Exposes the structure's group-node flag as a per-item lookup.
class GroupFlagMap extends ValueMap {

    private final GraphStructure structure;

    GroupFlagMap(GraphStructure structure) { this.structure = structure; }

    public boolean getBool(Object key) {
        return structure.isGroupNode((DataItem) key);
    }

    /**
     * Returns the shared Boolean constants; a key that is not a DataItem fails the cast with
     * ClassCastException.
     */
    public Object get(Object key) {
        return structure.isGroupNode((DataItem) key)
            ? Boolean.TRUE : Boolean.FALSE;
    }
}
