package app.realizer;

/** A function of the scale, told each new scale value. */
interface ScaleFunction {
    void update(double value);
}
