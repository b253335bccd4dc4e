package app.auth.ui

/** 用户编辑密码。 */
public data class PasswordChanged(public val value: String) : AuthEvent
