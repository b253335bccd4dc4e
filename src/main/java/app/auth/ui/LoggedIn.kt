package app.auth.ui

/** 登录成功事件。 */
public data class LoggedIn(public val email: String) : AuthEvent
