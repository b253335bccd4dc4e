/*
 * Pairs one caption line's window id and source text with its Draft2 state and sequence number.
 */
package app.live

import app.translate.ui.Draft2

data class UiLine(
    val windowId: Int,
    val sourceText: String,
    val state: Draft2,
    val seq: Int
)
