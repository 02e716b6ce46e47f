package app.realizer;

/** The edge style component of a routing profile. */
interface ie {
}
