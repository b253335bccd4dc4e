/*
 * Aliases the app's logger, clock, error and result types into core, and builds failures decided
 * locally without a request.
 */
package core

import app.common.AppResult

typealias Logger = app.core.Logger
typealias Clock = app.core.Clock
typealias AuthError = app.core.AuthError
typealias AuthResult<T> = AppResult<T>
typealias Success<T> = AppResult.Success<T>
typealias Failure = AppResult.Failure

/** 不发请求、就地判定的失败。 */
fun errorResult(code: String, message: String): AuthResult<Nothing> = Failure(AuthError(code, message))
