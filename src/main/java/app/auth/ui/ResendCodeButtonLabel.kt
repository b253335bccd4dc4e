/*
 * Chooses the code button's text: any positive secondsLeft shows a countdown, and otherwise the
 * wording depends on whether the step is CODE.
 */
package app.auth.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.ResendCodeButtonLabel(
    secondsLeft: Int,
    codeState: AuthFlowUi,
) {
    val text = when {
        secondsLeft > 0 -> "${secondsLeft}s 后可重发"
        codeState.step == AuthStep.CODE -> "重新发送验证码"
        else -> "发送验证码"
    }
    Text(text)
}
