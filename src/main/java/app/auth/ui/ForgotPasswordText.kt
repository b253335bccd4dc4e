/*
 * Supplies a fixed forgot-password hint as reusable row content.
 */
package app.auth.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val ForgotPasswordText: @Composable RowScope.() -> Unit = {
    Text(text = "忘记密码？给这个邮箱发验证码重置")
}
