/*
 * Pairs an integer index with a kind string, and Draft holds these.
 */
package app.translate.ui

data class MaskRef(val index: Int, val kind: String)
