/*
 * Wraps a ValidSettings; its text form reads Ok(value=…) using the value's own text.
 */
package app.meeting.ui

public data class OkResult(
  public val value: ValidSettings
) {
  override fun toString(): String = "Ok(value=$value)"
}
