package app.auth.ui

import app.auth.model.AuthError

/** 业务失败事件。 */
public data class Failed(public val error: AuthError) : AuthEvent
