/*
 * Gives the core AuthError type a name inside the result package.
 */
package app.result

typealias AuthError = app.core.AuthError
