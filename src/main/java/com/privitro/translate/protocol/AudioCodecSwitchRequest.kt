/*
 * Serializable message tagged "audio.codecSwitchRequest" that carries a target, a sequence, a
 * sample timestamp and a pre-roll count.
 */
package com.privitro.translate.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("audio.codecSwitchRequest")
data class AudioCodecSwitchRequest(
    val to: String,
    val switchSeq: Long,
    val switchSampleTs: Long,
    val preRollFrames: Int,
)
