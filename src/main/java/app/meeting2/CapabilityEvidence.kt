package app.meeting2

import kotlinx.serialization.Serializable

/** Evidence for the ASR and MT engines. */
@Serializable
data class CapabilityEvidence(val asr: EngineEvidence, val mt: EngineEvidence)
