/*
 * Empty type with no members; PayOptionClickListener reads PayWebActivity.Companion as this type.
 */
package app.meeting;

public final class PayWebCompanion {
}
