/*
 * Events for the auth screen. Data objects stand for button presses, companion factories build
 * field edits, and top-level results such as CodeSent are fed back once a request ends.
 */
package app.auth.ui

/** 登录页收到的事件：界面上的操作，以及网络动作的结果。 */
sealed interface AuthAction {
    data object SendCode : AuthAction

    data object Login : AuthAction

    data object Register : AuthAction

    data object ResetPassword : AuthAction

    data object ToggleMode : AuthAction

    data object ForgotPassword : AuthAction

    // The form builds the edit events under these names.
    companion object {
        /**
         * These return the edit events typed as AuthAction, so callers need not name the concrete
         * classes.
         */
        fun EmailChanged(value: String): AuthAction = app.auth.ui.EmailChanged(value)
        fun PasswordChanged(value: String): AuthAction = app.auth.ui.PasswordChanged(value)
        fun CodeChanged(value: String): AuthAction = app.auth.ui.CodeChanged(value)
    }
}

/** 验证码已发出（[nowMs] 为发出时刻）。 */
data class CodeSent(val nowMs: Long) : AuthAction

/** 注册按防枚举方式受理（HTTP 200）。 */
data object RegisterAcknowledged : AuthAction

/** 密码已用验证码重置。 */
data object PasswordReset : AuthAction
