package app.realizer;

/** The view part of a realizer configuration. */
interface ViewModel {
}
