package app.realizer;

import java.awt.Font;

/**
 * A text label. Placement 1 to 4 says how its extent (a box it must cover, or null) widens or
 * heightens it; dirty is set while its size is out of date.
 */
class LabelElement extends GraphElement {
    final String text;
    final Font font;
    final int placement;
    private final Flags extent;
    boolean dirty = true;

    LabelElement(String text, Font font, int placement, Flags extent) {
        this.text = text;
        this.font = font;
        this.placement = placement;
        this.extent = extent;
    }

    Flags getExtent() {
        return extent;
    }

    void setSize(double height, double width) {
        this.height = height;
        this.width = width;
    }
}
