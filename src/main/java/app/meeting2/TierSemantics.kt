/*
 * Pairs two strings, one for the validated tier and one for the experimental tier.
 */
package app.meeting2

data class TierSemantics(val validated: String, val experimental: String)
