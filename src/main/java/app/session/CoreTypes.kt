/*
 * Lets the session package refer to the auth session state as AuthState.
 */
package app.session

typealias AuthState = app.auth.SessionState
