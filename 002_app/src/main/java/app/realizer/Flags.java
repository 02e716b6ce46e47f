package app.realizer;

/**
 * A box (x, y, width, height) of a node or label, and the global switch the realizer rules check.
 * It is off unless set.
 */
class Flags {
    static boolean enabled;

    private final double x;
    private final double y;
    private final double width;
    private final double height;

    Flags(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    double getX() {
        return x;
    }

    double getY() {
        return y;
    }

    double getWidth() {
        return width;
    }

    double getHeight() {
        return height;
    }

    /** True inside the box; the border counts only when inclusive. */
    boolean contains(double px, double py, boolean inclusive) {
        return inclusive
            ? px >= x && py >= y && px <= x + width && py <= y + height
            : px > x && py > y && px < x + width && py < y + height;
    }
}
