/*
 * Holds one error message; its text form reads Invalid(message=…) rather than the class name.
 */
package app.meeting.ui

public data class ErrorResult(
  public val message: String
) {
  override fun toString(): String = "Invalid(message=$message)"
}
