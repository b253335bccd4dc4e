/*
 * Gives second names to existing types; each alias and its target are interchangeable.
 */
package app.api

typealias SystemClock2 = app.auth.model.SystemClock2
typealias HttpResponse = HttpReply
typealias ConsentState = ConsentRecord
typealias ClientLogBatch = LogBatch
typealias AuthTokenPair = AuthTicket
typealias ServerEndpoint = BaseUrl
