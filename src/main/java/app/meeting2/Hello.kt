/*
 * Bundles a version number, client and audio descriptors, an optional token, and an optional
 * session id to resume.
 */
package app.meeting2

data class Hello(val v: Int, val client: ClientInfo, val audio: AudioFormat, val token: String?, val resumeSessionId: String?)
