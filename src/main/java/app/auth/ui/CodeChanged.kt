package app.auth.ui

/** 用户编辑验证码。 */
public data class CodeChanged(public val value: String) : AuthEvent
