package app.meeting

/** Gives the access token a request carries as its Bearer; null when no one is signed in. */
typealias AuthTokenProvider = () -> String?
