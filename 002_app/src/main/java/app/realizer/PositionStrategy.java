package app.realizer;

import java.util.Comparator;

/**
 * Orders nodes by the key that the strategy computes from their position; equal keys
 * go to the tie-break order, if any.
 */
abstract class PositionStrategy implements Comparator<Flags> {
    private final Comparator<Flags> tieBreak;

    PositionStrategy(Comparator<Flags> tieBreak) {
        this.tieBreak = tieBreak;
    }

    public abstract void updateCenter(ViewState state);

    public abstract double normalizedAngle(Flags node);

    public abstract PositionStrategy copy();

    @Override
    public int compare(Flags a, Flags b) {
        int c = Double.compare(normalizedAngle(a), normalizedAngle(b));
        return c != 0 || tieBreak == null ? c : tieBreak.compare(a, b);
    }
}
