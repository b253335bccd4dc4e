package app.meeting2

import kotlinx.serialization.Serializable

/** Client description sent to the server. */
@Serializable
data class ClientInfo(
    val platform: String = "android",
    val appVersion: String,
    val osVersion: String,
    val deviceId: String,
)
