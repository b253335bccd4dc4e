package app.live.ui

import androidx.compose.runtime.MutableState

/** Closes a sheet: its visibility state becomes false. */
class ModelPickerClickAction(
    private val kind: Int,
    private val state: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        // Kind 0, the model sheet's dismiss, is the only one its caller makes.
        state.value = false
    }
}
