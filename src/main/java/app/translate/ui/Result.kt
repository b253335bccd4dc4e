/*
 * Holds a stable prefix length, an appended tail and a prefix-rewritten flag.
 */
package app.translate.ui

data class Result(
    val stablePrefixChars: Int,
    val appendedTail: String,
    val prefixRewritten: Boolean,
)
