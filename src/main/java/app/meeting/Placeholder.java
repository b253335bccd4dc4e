package app.meeting;

/**
 * Empty final class with no members; it holds no state.
 */
public final class Placeholder {
}
