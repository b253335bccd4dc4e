/*
 * Lets the auth package name app.auth.SessionState as AuthState.
 */
package auth

typealias AuthState = app.auth.SessionState
