/*
 * Base for lazy, fail-fast iterators over the items of a GraphStructure, starting at a given
 * item's anchor. hasNext and next both compare the structure's modification count with the value
 * taken at construction and throw ConcurrentModificationException on a mismatch. The subclass's
 * advance sets node and found. The needsAdvance flag makes advance run only once between two next
 * calls, however often hasNext is called. remove is not supported.
 */
package app.graph.tree;

import app.reflect.DataItem;
import app.reflect.GraphAnchor;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

// Template Method; subclasses define the traversal step.
abstract class NodeIterator implements Iterator {

    /**
     * current begins equal to start, and needsAdvance starts true so the first hasNext or next
     * runs advance before anything is returned.
     */
    NodeIterator(GraphStructure structure, DataItem startItem) {
        this.structure = structure;
        start = startItem.getAnchor();
        current = start;
        expectedModCount = structure.getModCount();
        needsAdvance = true;
        found = false;
    }

    public boolean hasNext() {
        checkForComodification();
        return ensureFetched();
    }

    /**
     * Sets needsAdvance after handing out node, so the following call fetches a new element; when
     * found is false it throws NoSuchElementException.
     */
    public Object next() {
        try {
            checkForComodification();
            if (ensureFetched()) {
                needsAdvance = true;
                return node;
            }
        } catch (NoSuchElementException x) {
            throw x;
        }
        throw new NoSuchElementException();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    // Advances at most once per returned element.
    private boolean ensureFetched() {
        try {
            if (needsAdvance) {
                advance();
                needsAdvance = false;
            }
        } catch (NoSuchElementException x) {
            throw x;
        }
        return found;
    }

    // Fails when the structure changed since this iterator was created.
    private void checkForComodification() {
        try {
            if (structure.getModCount() != expectedModCount) {
                throw new ConcurrentModificationException();
            }
        } catch (NoSuchElementException x) {
            throw x;
        }
    }

    /**
     * Hooks for subclasses; the shown base class never calls anchorOf or advanceFrom itself.
     */
    abstract GraphAnchor anchorOf(DataItem item);

    abstract GraphAnchor advanceFrom(GraphAnchor anchor);

    // Moves to the next element, updating node and found.
    abstract void advance();

    private final GraphStructure structure;
    final GraphAnchor start;
    /**
     * current and previous are for subclasses to move; the base only sets current once, in the
     * constructor.
     */
    GraphAnchor current;
    GraphAnchor previous;
    private final int expectedModCount;
    private boolean needsAdvance;
    DataItem node;
    boolean found;
}
