package app.realizer;

/** Something with a least and a greatest size. */
public interface Boundable {
    C.geom.Size getMin();

    C.geom.Size getMax();
}
