/*
 * Declares an empty final class that carries no state.
 */
package app.meeting;

public final class EmptyHolder {
}
