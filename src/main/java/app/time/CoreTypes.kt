/*
 * Lets the time package refer to the core system clock as WallClock.
 */
package app.time

typealias WallClock = app.core.SystemClock
