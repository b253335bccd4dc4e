package app.meeting

import androidx.compose.runtime.MutableState

// Stores the callback value in the state; index 16 appends an AI failure note to the current text instead.
class StateSetterAction(
    private val index: Int,
    private val state: MutableState<Any?>
) : (Any?) -> Unit {
    override operator fun invoke(newValue: Any?) {
        when (index) {
            16 -> {
                // The state must hold a String or null here, or the cast throws.
                val currentValue = state.value as String?
                state.value = "${currentValue.orEmpty()}\n\uff08AI \u751f\u6210\u5931\u8d25\uff1a$newValue\uff09"
            }
            else -> {
                // Every index other than 16 stores the value unchanged.
                state.value = newValue
            }
        }
    }
}
