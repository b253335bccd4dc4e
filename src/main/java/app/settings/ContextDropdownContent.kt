/*
 * Renders one menu item whose click closes the dropdown and clears the caller-owned context by
 * setting it to null.
 */
package app.settings

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ContextDropdownContent(
    menuExpanded: MutableState<Boolean>,
    contextState: MutableState<Any?>,
) {
    DropdownMenuItem(
        text = { Text("清空上下文") },
        onClick = {
            menuExpanded.value = false
            contextState.value = null
        },
    )
}
