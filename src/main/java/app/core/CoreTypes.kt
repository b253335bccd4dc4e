/*
 * Aliases so app.core code can name AppResult, its Success and Failure cases, and AuthError under
 * other names.
 */
package app.core

import app.common.AppResult

typealias AppError = AuthError
typealias AuthResult = AppResult<Any?>
typealias StringResult<T> = AppResult<T>
typealias Outcome<T> = AppResult<T>
typealias Success<T> = AppResult.Success<T>
typealias Failure = AppResult.Failure
