/*
 * Supplies a fixed label asking the user to enable the microphone in settings, as the content of a
 * button's row.
 */
package app.live.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object MicSettingsButton {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("去设置里开启麦克风")
    }
}
