package C.model;

/** A place on a path, as a share of its length from 0 (start) to 1 (end). */
public final class Anchor {
    private final double ratio;

    public Anchor(double ratio) {
        this.ratio = ratio;
    }

    public double getRatio() {
        return ratio;
    }
}
