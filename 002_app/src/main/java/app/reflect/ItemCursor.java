package app.reflect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Walks a copy of a list of items, so changes made while walking do not disturb it. */
public final class ItemCursor {
    private final List<DataItem> items;
    private int index;

    public ItemCursor(Collection<DataItem> items) {
        this.items = new ArrayList<>(items);
    }

    public boolean isValid() {
        return index < items.size();
    }

    public boolean hasCurrent() {
        return isValid();
    }

    public DataItem current() {
        return items.get(index);
    }

    public void advance() {
        index++;
    }

    public void reset() {
        index = 0;
    }
}
