/*
 * Renders an account-management block from an AccountState plus the signedIn and failed flags. A
 * when maps four states to a prompt, and only NOT_SIGNED_IN also gets a sign-in button wired to
 * onSignIn. Sign-out calls onSignOut directly. The delete-account row only sets local dialog
 * state, and onDetails runs only from that dialog's confirm button.
 */
package app.billing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.AppShapes
import app.ui.LangPickerSpacing
import app.ui.ThemeAccessors

/** 账户管理区：按 [state] 显示状态提示，未登录时附登录按钮；[signedIn] 时显示“退出登录”，另给了 [onDetails] 时显示“注销账号”，确认后调用它。 */
@Composable
fun AccountStatesSection(state: AccountState, onSignIn: () -> Unit, onSignOut: () -> Unit, onDetails: (() -> Unit)? = null, failed: Boolean = false, modifier: Modifier = Modifier, signedIn: Boolean = true) {
    val colors = ThemeAccessors.colors; val shape = RoundedCornerShape(AppShapes.cornerRadius)
    // Held with remember, so it survives recomposition but resets when the section leaves
    // composition. The caller cannot open or close the dialog.
    var showRefundDialog by remember { mutableStateOf(false) }
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = LangPickerSpacing.horizontal, vertical = LangPickerSpacing.vertical)) {
        // Any state not listed falls to else and yields null, which hides the message, button and
        // spacer. For example, QUOTA_EXHAUSTED shows its text with no button.
        val msg = when (state) { AccountState.NOT_SIGNED_IN -> "登录后可以查看会员与点数，翻译时也能用上你的默认上下文。"; AccountState.QUOTA_EXHAUSTED -> "额度已用完，充值后就能继续翻译。"; AccountState.SERVICE_UNAVAILABLE -> "服务暂时不可用，请稍后再试"; AccountState.NETWORK_ERROR -> "网络好像断了，正在重试…"; else -> null }
        if (msg != null) {
            Text(msg, modifier = Modifier.fillMaxWidth().padding(vertical = LangPickerSpacing.bottom), color = colors.surface, style = MaterialTheme.typography.bodyMedium)
            val btn = when (state) { AccountState.NOT_SIGNED_IN -> "登录 / 注册"; else -> null }
            btn?.let { OutlinedButton(onClick = onSignIn, shape = shape) { Text(it) } }
            // The spacer sits inside the msg check, so it adds a gap only after a shown message.
            Spacer(modifier = Modifier.height(LangPickerSpacing.vertical))
        }
        if (signedIn) {
            Row(modifier = Modifier.fillMaxWidth().clickable { onSignOut() }.padding(vertical = LangPickerSpacing.vertical), verticalAlignment = Alignment.CenterVertically) { Text("退出登录", color = colors.onBackground, style = MaterialTheme.typography.bodyMedium) }
        }
        // Both conditions are required, so passing onDetails as null hides the delete entry even
        // when signed in.
        if (signedIn && onDetails != null) {
            // 纯文字“注销账号”入口，点按后先弹出确认框
            Row(modifier = Modifier.fillMaxWidth().clickable { showRefundDialog = true }.padding(vertical = LangPickerSpacing.vertical), verticalAlignment = Alignment.CenterVertically) { Text("注销账号", color = colors.onBackground, style = MaterialTheme.typography.bodyMedium) }
        }
        // Shown whenever failed is true, independent of signedIn and state.
        if (failed) Text("这次没有注销成功，账号还在。稍后再试一次。", color = colors.surface, style = MaterialTheme.typography.bodySmall)
    }
    // onDetails is checked again here because the confirm button invokes it. If it becomes null
    // while the flag is still true, the dialog stops showing.
    if (showRefundDialog && onDetails != null) {
        // Dismissing outside the dialog and pressing cancel both only clear the flag. Confirm
        // calls onDetails first, then closes.
        AlertDialog(
            onDismissRequest = { showRefundDialog = false },
            confirmButton = {
                OutlinedButton(onClick = { onDetails(); showRefundDialog = false }) { Text("注销账号") }
            },
            dismissButton = {
                TextButton(onClick = { showRefundDialog = false }) { Text("取消", color = colors.onBackground) }
            },
            title = { Text("注销账号") },
            text = { Text("注销后账号无法恢复，确定继续吗？") },
            shape = shape,
            containerColor = colors.background
        )
    }
}
