package app.realizer;

/** The shared scale step that keeps nothing and so ignores the scale. */
enum ScaleDefaults implements C.scale.ScaleStep {
    DEFAULT;

    @Override
    public void update(double value) {
    }
}
