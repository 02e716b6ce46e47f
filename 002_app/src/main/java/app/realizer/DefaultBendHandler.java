package app.realizer;

/** The bend handler every routing profile starts with. */
final class DefaultBendHandler implements FR {
}
