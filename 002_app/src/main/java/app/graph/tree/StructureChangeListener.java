/*
 * Calls reflowView on the structure for each of nine listed graph event types and ignores all
 * others, including the batch types 12 and 13.
 */
package app.graph.tree;

import app.reflect.GraphEvent;
import app.reflect.GraphListener;

// Structural graph events trigger a reflow of the view.
class StructureChangeListener implements GraphListener {

    StructureChangeListener(GraphStructure structure) {
        this.structure = structure;
    }

    /**
     * There is no batching here, so a burst of matching events triggers one reflow per event.
     */
    public void onGraphEvent(GraphEvent graphEvent) {
        switch (graphEvent.getType()) {
            case 11:
            case 0:
            case 1:
            case 6:
            case 3:
            case 9:
            case 10:
            case 7:
            case 5:
                structure.reflowView();
                return;
            default:
                return;
        }
    }

    private final GraphStructure structure;
}
