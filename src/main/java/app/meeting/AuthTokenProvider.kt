package app.meeting

/** Supplies the signed-in account's access token for a REST call, or null when signed out. */
typealias AuthTokenProvider = () -> String?
