/*
 * Holds a status code paired with a body string as one value.
 */
package app.update

internal data class Reply(val code: Int, val body: String)
