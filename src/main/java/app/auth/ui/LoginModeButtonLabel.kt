/*
 * Picks the mode-toggle button's text from authFlow.mode: it offers registration from login, and
 * offers login from register or password reset.
 */
package app.auth.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.LoginModeButtonLabel(authFlow: AuthFlowUi) {
    val text =
        when (authFlow.mode) {
            AuthMode.LOGIN -> "改用注册"
            AuthMode.REGISTER -> "改用登录"
            AuthMode.RESET_PASSWORD -> "返回登录"
        }
    Text(text)
}
