/*
 * Serializable reply tagged "audio.codecSwitchAck" that answers a switch identified by switchSeq;
 * reason and appliedSampleTs default to null.
 */
package com.privitro.translate.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("audio.codecSwitchAck")
data class AudioCodecSwitchAck(
    val switchSeq: Long,
    val accepted: Boolean,
    val reason: String? = null,
    val appliedSampleTs: Long? = null,
)
