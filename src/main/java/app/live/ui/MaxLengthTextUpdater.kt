/*
 * Handles text-field changes by writing only the edits that fit within a length cap into a shared
 * state.
 */
package app.live.ui

import androidx.compose.runtime.MutableState

internal class MaxLengthTextUpdater(
    private val maxLength: Int,
    private val textState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // An edit over the cap is dropped whole, not cut: with a cap of 5, typing a sixth
        // character into "abcde" leaves it unchanged.
        if (value.length <= this.maxLength) {
            this.textState.value = value
        }
    }
}
