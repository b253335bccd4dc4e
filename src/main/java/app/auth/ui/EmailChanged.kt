package app.auth.ui

/** 用户编辑邮箱。 */
public data class EmailChanged(public val value: String) : AuthEvent
