/*
 * A label object invoked like a function from a row scope, drawing one fixed Text and nothing
 * else.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object CancelButton {
    @Composable
    operator fun invoke(any: RowScope) {
        Text("取消")
    }
}
