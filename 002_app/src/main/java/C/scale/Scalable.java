package C.scale;

/** Follows a scale value. */
public interface Scalable {
    void update(double value);
}
