/*
 * An immutable stream entry. SemanticsLambda selector 1 returns its key.
 */
package app.ui

import app.stream.StreamState

data class StreamItem(val key: String, val state: StreamState, val sourceText: String, val playReplace: Boolean)
