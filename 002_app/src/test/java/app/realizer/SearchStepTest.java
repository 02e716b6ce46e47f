package app.realizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.reflect.DataItem;
import app.reflect.GraphPosition;
import org.junit.jupiter.api.Test;

class SearchStepTest {
    private final GraphPosition graph = new GraphPosition();
    private final DataItem source = graph.createItem();
    private final DataItem a = graph.createItem();
    private final DataItem b = graph.createItem();
    private final GraphSession session = new GraphSession(graph);

    SearchStepTest() {
        graph.connect(source, source);
        graph.connect(source, a);
        graph.connect(b, source);
        session.reached.add(source);
    }

    @Test
    void aStepQueuesAVisitAndACheckForEachItemNotYetReached() {
        session.reached.add(a);
        assertFalse(new SearchStep(session, source).step());
        assertEquals(2, session.tasks.size());
        assertInstanceOf(StepPending.class, session.tasks.get(0));
        assertInstanceOf(StepCheck.class, session.tasks.get(1));
        assertFalse(((StepPending) session.tasks.get(0)).isReady());
    }

    @Test
    void aStepIsDoneWhenEveryLinkedItemWasReached() {
        session.reached.add(a);
        session.reached.add(b);
        assertTrue(new SearchStep(session, source).step());
        assertEquals(0, session.tasks.size());
    }

    @Test
    void pendingWorkHoldsTheStepAtTheCurrentItem() {
        SearchStep step = new SearchStep(session, source);
        session.pending.add(new Object());
        assertFalse(step.step());
        assertEquals(0, session.tasks.size());
        session.pending.clear();
        assertFalse(step.step());
        assertEquals(4, session.tasks.size());
    }
}
