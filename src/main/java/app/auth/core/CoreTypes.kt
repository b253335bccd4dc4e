/*
 * Lets app.auth.core code use app.core's Logger and Clock under short names.
 */
package app.auth.core

typealias Logger = app.core.Logger
typealias Clock = app.core.Clock
