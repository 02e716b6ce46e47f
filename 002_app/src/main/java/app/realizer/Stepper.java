package app.realizer;

/** A piece of work done a step at a time. */
interface Stepper {
    /** Does one step; true when there is nothing left to do. */
    boolean step();
}
