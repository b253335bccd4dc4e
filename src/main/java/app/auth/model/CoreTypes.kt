/*
 * Short local names for app.core.AuthError and AppResult's Failure case.
 */
package app.auth.model

typealias AuthError = app.core.AuthError
typealias Failure = app.common.AppResult.Failure
