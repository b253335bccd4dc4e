/*
 * Lets the session package name app.auth.TokenStore as TokenStore.
 */
package session

typealias TokenStore = app.auth.TokenStore
