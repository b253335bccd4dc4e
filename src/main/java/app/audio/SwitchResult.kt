package app.audio

import app.codec.PolicyOutcome

/** What applying a server audio policy did. */
data class SwitchResult(val outcome: PolicyOutcome, val newBitrate: Int?, val pendingBitrate: Int?, val survival: Boolean)
