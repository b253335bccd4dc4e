/*
 * A GroupResult carrying only an error message, printed as Error(message=...).
 */
package app.meeting

data class ErrorResult(val message: String) : GroupResult {
    override fun toString(): String = "Error(message=$message)"
}
