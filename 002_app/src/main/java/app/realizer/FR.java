package app.realizer;

/** The bend handler component of a routing profile (required). */
interface FR {
}
