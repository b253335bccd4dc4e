/*
 * Bundles the access token, refresh token and token type as one immutable value.
 */
package app.api

data class AuthTicket(val accessToken: String, val refreshToken: String, val tokenType: String)
