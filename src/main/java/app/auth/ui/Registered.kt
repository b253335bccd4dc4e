package app.auth.ui

/** 注册成功事件。 */
public data class Registered(public val email: String) : AuthEvent
