package app.realizer;

/** The shared scale functions that keep nothing and so ignore the scale. */
enum CurveDefaults implements ScaleFunction {
    FIRST, SECOND;

    @Override
    public void update(double value) {
    }
}
