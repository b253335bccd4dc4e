/*
 * Maps the auth package's alternative names onto SessionState, QuotaState, the RefreshResult and
 * RegisterResult cases, and types from other packages.
 */
package app.auth

typealias AuthError = app.core.AuthError
typealias AccountSnapshot = SessionState
typealias AuthState = SessionState
typealias SignedIn = LoggedIn
typealias SignedOut = LoggedOut
typealias QuotaSnapshot = QuotaState
typealias RenewOutcome = RefreshResult
typealias Renewed = RefreshResult.Renewed
typealias RenewRejected = RefreshResult.Rejected
/**
 * RenewUnfinished is the Failed case, in which the tokens are kept and a later retry is possible.
 */
typealias RenewUnfinished = RefreshResult.Failed
typealias RegisterCreated = RegisterResult.Registered
typealias RegisterAccepted = RegisterResult.AlreadyRegistered
typealias RegisterRejected = RegisterResult.Rejected
typealias AuthFlows = app.auth.ui.AuthFlows
