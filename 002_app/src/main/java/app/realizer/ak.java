package app.realizer;

/** The path calculator component of a routing profile (required). */
interface ak {
}
