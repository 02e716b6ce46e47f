package C.scale;

/** One step of a scaling, told each new scale value. */
public interface ScaleStep {
    void update(double value);
}
