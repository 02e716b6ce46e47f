package app.reflect;

import java.util.ArrayList;
import java.util.List;

/** A fixed group of items, in the order given. */
public final class NodeGroup {
    private final List<DataItem> items = new ArrayList<>();

    public NodeGroup(DataItem item) {
        items.add(item);
    }

    public NodeGroup(ItemCursor cursor) {
        for (cursor.reset(); cursor.isValid(); cursor.advance()) {
            items.add(cursor.current());
        }
    }

    public int size() {
        return items.size();
    }

    public DataItem firstItem() {
        return items.get(0);
    }

    public ItemCursor cursor() {
        return new ItemCursor(items);
    }
}
