/*
 * Adapts a TtsEngine and a group of caller-owned MutableStates into one call of TtsSheet. Each
 * state's current value is passed alongside a remembered action object built around that state.
 */
package app.live.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.adaptive.ActionDispatcher
import app.meeting.StateSetterAction

/**
 * Reading each .value inside the lambda makes a change to any state recompose the sheet. Only the
 * ActionDispatcher is keyed on engine, so it alone is rebuilt for a different engine. The unkeyed
 * actions keep the state objects they were first given.
 */
internal fun TtsSheetBody(
    engine: TtsEngine,
    visibleState: MutableState<Boolean>,
    maxLengthState: MutableState<Int>,
    textState: MutableState<String>,
    speedState: MutableState<Float>,
    voiceState: MutableState<String?>,
): @Composable ColumnScope.() -> Unit = {
    TtsSheet(
        true,
        engine,
        visibleState.value,
        remember(engine) { ActionDispatcher(engine, 12, visibleState) },
        maxLengthState.value,
        remember { StateSetterAction(21, maxLengthState) },
        textState.value,
        remember { StateSetterAction(22, textState) },
        speedState.value,
        remember { StateSetterAction(23, speedState) },
        remember { ModelPickerClickAction(18, voiceState) },
    )
}
