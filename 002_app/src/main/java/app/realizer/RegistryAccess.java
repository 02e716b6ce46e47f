package app.realizer;

/** Marks the package's way to a routing profile registry; it carries nothing. */
final class RegistryAccess {
    private RegistryAccess() {
    }
}
