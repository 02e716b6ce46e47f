package app.realizer;

/** The crossing policy component of a routing profile. */
interface aj {
}
