/*
 * Renders the email account form as a column of Compose widgets, with the visible parts chosen by
 * state.mode and state.step. The form never edits auth state itself: each keystroke and button
 * press becomes an AuthAction passed to onAction, and the field only shows the new value once the
 * caller passes back an updated state. The one value it writes directly is agreedToTerms, the
 * caller-owned flag that gates the register button. nowMillis is read during composition to drive
 * the send-code cooldown, so the countdown label only changes when the caller recomposes with a
 * newer time.
 */
package app.auth.ui

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import app.ui.LangPickerSpacing
import app.ui.ThemeAccessors
import app.ui.Ui2Corners
import app.ui.Ui2PrimaryButton
import app.legal.LegalDocuments
import app.util.ByteFormatter

/**
 * 账号登录表单：邮箱+密码（两步注册/验证码/忘记密码）+ 协议勾选（注册）+ 切换模式。
 */
class AuthFormContent(
    val state: AuthFlowUi,
    val onFieldFocusChanged: (Boolean) -> Unit,
    val emailFocusRequester: FocusRequester,
    val onAction: (AuthAction) -> Unit,
    val passwordFocusRequester: FocusRequester,
    val nowMillis: Long,
    val codeFocusRequester: FocusRequester,
    val keyboardController: SoftwareKeyboardController?,
    val view: View,
    val agreedToTerms: MutableState<Boolean>,
    val uriHandler: UriHandler,
) {
    /**
     * Declared on ColumnScope so the caller's Column stacks every child below in order. The opt-in
     * is there for testTagsAsResourceId, which lets UI tests outside Compose find the fields by
     * their tags.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ColumnScope.Content() {
        val typography = MaterialTheme.typography
        val colors = ThemeAccessors.colors
        Text(
            text = "本产品需要登录后使用：会话历史、额度与你的账号绑定。",
            color = colors.textSecondary,
            style = typography.bodySmall,
        )
        Spacer(Modifier.padding(vertical = LangPickerSpacing.introGap))
        // Controlled field: it shows state.email, not local text, and is locked while a request is
        // busy. All three fields report focus through the same onFieldFocusChanged callback, so
        // the caller sees one boolean and cannot tell which field sent it.
        OutlinedTextField(
            value = state.email,
            onValueChange = { onAction(AuthAction.EmailChanged(it)) },
            modifier = Modifier
                .fillMaxWidth()
                .semantics { testTagsAsResourceId = true }
                .testTag("authEmailField")
                .onFocusChanged { onFieldFocusChanged(it.isFocused) }
                .focusRequester(emailFocusRequester),
            label = { androidx.compose.material3.Text("邮箱") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true,
            enabled = !state.isBusy,
            shape = RoundedCornerShape(Ui2Corners.field),
        )
        Spacer(Modifier.padding(vertical = LangPickerSpacing.fieldGap))
        // The password is masked, and only its label depends on the mode.
        OutlinedTextField(
            value = state.password,
            onValueChange = { onAction(AuthAction.PasswordChanged(it)) },
            modifier = Modifier
                .fillMaxWidth()
                .semantics { testTagsAsResourceId = true }
                .testTag("authPasswordField")
                .onFocusChanged { onFieldFocusChanged(it.isFocused) }
                .focusRequester(passwordFocusRequester),
            label = {
                androidx.compose.material3.Text(
                    when (state.mode) {
                        AuthMode.RESET_PASSWORD -> "新密码（至少 8 位）"
                        AuthMode.REGISTER -> "密码"
                        AuthMode.LOGIN -> "密码"
                    },
                )
            },
            singleLine = true,
            enabled = !state.isBusy,
            visualTransformation = PasswordVisualTransformation(),
            shape = RoundedCornerShape(Ui2Corners.field),
        )
        // Register and reset both use an emailed code. The send-code button appears in both modes,
        // but the code field appears only after state.step reaches CODE.
        if (state.mode == AuthMode.REGISTER || state.mode == AuthMode.RESET_PASSWORD) {
            Spacer(Modifier.padding(vertical = LangPickerSpacing.tightGap))
            Text(
                text = if (state.mode == AuthMode.RESET_PASSWORD) {
                    "第一步：点下面「发送验证码」，我们会给这个邮箱发一封 6 位码的信（10 分钟内有效）。收到后填上面的新密码与下面的码，再点「重置密码」。"
                } else {
                    "第一步：点下面「发送验证码」，我们会给这个邮箱发一封 6 位码的信（10 分钟内有效）。"
                },
                color = colors.textSecondary,
                style = typography.bodySmall,
            )
            Spacer(Modifier.padding(vertical = LangPickerSpacing.fieldGap))
            // Read once per composition. If this returns 42, the button reads "42 秒后可重新发送", and at
            // 0 or below it goes back to "发送验证码".
            val cooldownSeconds = state.sendCodeCooldownSeconds(nowMillis)
            // Whether the button can be pressed comes from state.canSendCode at the same
            // nowMillis, separately from the label above.
            OutlinedButton(
                onClick = { onAction(AuthAction.SendCode) },
                modifier = Modifier.fillMaxWidth(),
                enabled = state.canSendCode(nowMillis),
                shape = RoundedCornerShape(Ui2Corners.field),
            ) {
                androidx.compose.material3.Text(
                    if (cooldownSeconds > 0) "$cooldownSeconds 秒后可重新发送" else "发送验证码",
                )
            }
            if (state.step == AuthStep.CODE) {
                Spacer(Modifier.padding(vertical = LangPickerSpacing.fieldGap))
                // Uses a numeric keyboard and no visual transformation, so the code is shown in
                // plain text, unlike the password.
                OutlinedTextField(
                    value = state.code,
                    onValueChange = { onAction(AuthAction.CodeChanged(it)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { testTagsAsResourceId = true }
                        .testTag("authCodeField")
                        .onFocusChanged { onFieldFocusChanged(it.isFocused) }
                        .focusRequester(codeFocusRequester),
                    label = { androidx.compose.material3.Text("邮箱验证码（6 位）") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    enabled = !state.isBusy,
                    visualTransformation = VisualTransformation.None,
                    shape = RoundedCornerShape(Ui2Corners.field),
                )
                // 进入验证码步骤后聚焦验证码输入框并弹出键盘
                LaunchedEffect(Unit) {
                    // LaunchedEffect(Unit) runs when this branch enters composition. It runs again
                    // only if the branch leaves and comes back, for example when the step leaves
                    // CODE and later returns to it.
                    codeFocusRequester.requestFocus()
                    // Posting to the view's queue delays the show call until after the current
                    // frame's work, once focus has moved. If keyboardController is null, no
                    // keyboard is requested.
                    view.post { keyboardController?.show() }
                }
            }
        }
        // The error and the notice are independent, so both lines can appear at the same time.
        state.errorText?.let {
            Spacer(Modifier.padding(vertical = LangPickerSpacing.fieldGap))
            Text(it, color = colors.error, style = typography.bodySmall)
        }
        state.notice?.let {
            Spacer(Modifier.padding(vertical = LangPickerSpacing.fieldGap))
            Text(it, color = colors.success, style = typography.bodySmall)
        }
        Spacer(Modifier.padding(vertical = LangPickerSpacing.sectionGap))
        // The consent block exists only in register mode, but agreedToTerms keeps its value across
        // mode switches because the caller holds it.
        if (state.mode == AuthMode.REGISTER) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The checkbox writes straight to agreedToTerms instead of sending an AuthAction,
                // so the auth state never sees this choice. Only the register button's enabled
                // check reads it.
                Checkbox(
                    checked = agreedToTerms.value,
                    onCheckedChange = { agreedToTerms.value = it },
                    enabled = !state.isBusy,
                )
                Text(
                    "我已阅读并同意以下四份协议（含音频处理说明）",
                    color = colors.textSecondary,
                    style = typography.bodySmall,
                )
            }
            // Lays out the legal documents two per row. Four documents give two rows of two, and
            // an odd count leaves one link alone on the last row.
            for (group in LegalDocuments.all.chunked(2)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A "、" separator goes before every link except the first in its row, so a row
                    // of two reads 《A》、《B》.
                    group.forEachIndexed { index, document ->
                        if (index > 0) Text("、", color = colors.textSecondary, style = typography.bodySmall)
                        Text(
                            text = "《${document.title}》",
                            color = colors.link,
                            modifier = Modifier.clickable(enabled = !state.isBusy) {
                                // Hands the document URL to the platform URI handler. The click is
                                // turned off while a request is busy.
                                uriHandler.openUri(document.url)
                            },
                            textDecoration = TextDecoration.Underline,
                            style = typography.bodySmall,
                        )
                    }
                }
            }
            Text("以上全部协议自公布之日起生效。", color = colors.textSecondary, style = typography.bodySmall)
            // Shown for as long as the box is unchecked, as a reminder of why the register button
            // stays disabled.
            if (!agreedToTerms.value) Text("请先勾选同意项。", color = colors.warning, style = typography.bodySmall)
            Spacer(Modifier.padding(vertical = LangPickerSpacing.fieldGap))
        }
        // The mode's main action and the mode switch sit side by side, spaced by tightGap.
        Row(
            horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.tightGap),
        ) {
            when (state.mode) {
                AuthMode.LOGIN -> {
                    val text = if (state.isBusy) "登录中…" else "登录"
                    Ui2PrimaryButton(
                        text = text,
                        onClick = { onAction(AuthAction.Login) },
                        enabled = !state.isBusy && ByteFormatter.validateEmail(state.email) == null && state.password.isNotEmpty(),
                    )
                }

                AuthMode.REGISTER -> {
                    val text = if (state.isBusy) "创建中…" else "建立账号"
                    // Register combines state.canRegister with the local consent flag. isBusy is
                    // not checked here directly, only through whatever canRegister tests.
                    Ui2PrimaryButton(
                        text = text,
                        onClick = { onAction(AuthAction.Register) },
                        enabled = state.canRegister() && agreedToTerms.value,
                    )
                }

                AuthMode.RESET_PASSWORD -> {
                    val text = if (state.isBusy) "重置中…" else "重置密码"
                    // Reset depends entirely on state.canResetPassword. Neither the code nor the
                    // password is checked here.
                    Ui2PrimaryButton(
                        text = text,
                        onClick = { onAction(AuthAction.ResetPassword) },
                        enabled = state.canResetPassword(),
                    )
                }
            }
            // Sends ToggleMode for every mode and does not choose the target mode itself. Only the
            // label changes with the current mode.
            TextButton(
                onClick = { onAction(AuthAction.ToggleMode) },
                enabled = !state.isBusy,
            ) {
                androidx.compose.material3.Text(
                    when (state.mode) {
                        AuthMode.LOGIN -> "还没有账号？用邮箱建立一个"
                        AuthMode.REGISTER -> "已经有账号？登录"
                        AuthMode.RESET_PASSWORD -> "想起密码了？登录"
                    },
                )
            }
        }
        // The forgot-password entry is offered only in login mode, and pressing it is left to the
        // ForgotPassword handler.
        if (state.mode == AuthMode.LOGIN) {
            TextButton(
                onClick = { onAction(AuthAction.ForgotPassword) },
                enabled = !state.isBusy,
                shape = RoundedCornerShape(Ui2Corners.field),
            ) {
                androidx.compose.material3.Text("忘记密码？")
            }
        }
        Spacer(Modifier.padding(vertical = LangPickerSpacing.sectionGap))
        // Shown in every mode, below all mode-specific content.
        Text(
            "如果这个邮箱已注册，你会收到一封说明信（说明这个账号已经存在、可以直接登录）。请查收邮箱；没收到就说明这个邮箱是新的，可以稍后重试。",
            color = colors.textSecondary,
            style = typography.bodySmall,
        )
        Spacer(Modifier.padding(vertical = LangPickerSpacing.tightGap))
        // Also shown in every mode, as the last line of the form.
        Text(
            "登录后的额度与历史随账号走。额度用完时可以充值继续。",
            color = colors.textSecondary,
            style = typography.bodySmall,
        )
    }
}
