package app.auth

typealias AuthError = app.core.AuthError
