package app.realizer;

/** Follows the scale; mirrored, it follows its inverse instead. */
final class ScaleCurve implements C.scale.ScaleStep {
    private final boolean mirrored;
    private double scale = 1.0;

    ScaleCurve(boolean mirrored) {
        this.mirrored = mirrored;
    }

    @Override
    public void update(double value) {
        scale = mirrored ? 1.0 / value : value;
    }

    double getScale() {
        return scale;
    }
}
