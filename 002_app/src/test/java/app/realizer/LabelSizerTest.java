package app.realizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import org.junit.jupiter.api.Test;

class LabelSizerTest {
    private final FontRenderContext context = new FontRenderContext(null, false, false);
    private final Font font = new Font(Font.DIALOG, Font.PLAIN, 12);
    private final Rectangle2D text = font.getStringBounds("label", context);
    private final Flags large = new Flags(0, 0, text.getWidth() + 50, text.getHeight() + 30);
    private final LabelSizer sizer = new LabelSizer();

    private LabelElement sized(int placement, Flags extent) {
        LabelElement label = new LabelElement("label", font, placement, extent);
        sizer.applySize(label, context);
        assertFalse(label.dirty);
        return label;
    }

    private void assertSize(double width, double height, LabelElement label) {
        assertEquals(width, label.width, 1e-9);
        assertEquals(height, label.height, 1e-9);
    }

    @Test
    void theExtentEnlargesALabelAsItsPlacementSays() {
        assertSize(text.getWidth(), text.getHeight(), sized(4, large));
        assertSize(large.getWidth(), text.getHeight(), sized(2, large));
        assertSize(large.getWidth(), large.getHeight(), sized(3, large));
        assertSize(text.getWidth(), large.getHeight(), sized(1, large));
        assertSize(text.getWidth(), text.getHeight(), sized(3, null));
        assertSize(text.getWidth(), text.getHeight(), sized(3, new Flags(0, 0, 1, 1)));
    }

    @Test
    void withTheGlobalFlagSetEveryPlacementFallsThroughToTheEnd() {
        Flags.enabled = true;
        try {
            assertSize(large.getWidth(), large.getHeight(), sized(4, large));
        } finally {
            Flags.enabled = false;
        }
    }

    @Test
    void otherElementsKeepTheirSizeAndHitTestingCountsTheBorder() {
        GraphElement node = new GraphElement();
        node.width = 10;
        node.height = 10;
        sizer.applySize(node, context);
        assertEquals(10, node.width);
        assertTrue(sizer.containsPoint(node, 10, 10));
        assertFalse(sizer.containsPoint(node, 10.5, 5));
    }
}
