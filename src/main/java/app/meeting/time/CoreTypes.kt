/*
 * Lets meeting time code use the core Clock by the plain name Clock.
 */
package app.meeting.time

typealias Clock = app.core.Clock
