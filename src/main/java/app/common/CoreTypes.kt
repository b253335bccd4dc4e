/*
 * Aliases that let app.common callers use the app.core logger, clock and error types, and short
 * names for AppResult and its cases.
 */
package app.common

typealias Logger = app.core.Logger
typealias Clock = app.core.Clock
typealias AppError = app.core.AuthError
typealias AuthError = app.core.AuthError
typealias ErrorFactory = app.core.AuthError
typealias R<T> = AppResult<T>
typealias Success<T> = AppResult.Success<T>
typealias Failure = AppResult.Failure
