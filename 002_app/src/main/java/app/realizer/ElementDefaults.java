package app.realizer;

import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/** The default sizing: a label is as large as its text in its font; other elements keep their size. */
final class ElementDefaults {
    static final ElementSizing sizer = new ElementSizing() {
        @Override
        public void applySize(GraphElement element, FontRenderContext context) {
            if (element instanceof LabelElement label) {
                Rectangle2D text = label.font.getStringBounds(label.text, context);
                label.setSize(text.getHeight(), text.getWidth());
            }
        }

        @Override
        public boolean containsPoint(GraphElement element, double x, double y) {
            return element.getShape().contains(x, y, true);
        }
    };

    private ElementDefaults() {
    }
}
