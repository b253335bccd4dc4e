/*
 * Pairs text with a list of span objects, which may be null.
 */
package app.translate.ui

data class Decorated(val text: String, val spans: List<Any?>)
