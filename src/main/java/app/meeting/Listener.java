/*
 * Declares an empty interface with no methods, so implementing it adds only the type and no
 * behaviour.
 */
package app.meeting;

public interface Listener {
}
