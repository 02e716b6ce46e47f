package app.realizer;

/** The path calculator every routing profile starts with. */
final class DefaultPathCalculator implements ak {
}
