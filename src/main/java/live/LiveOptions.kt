package live

/** Whether the live tab's session is running, as the route keeps it. */
sealed interface LiveStatus {
    object Idle : LiveStatus
    object Live : LiveStatus
}

/** A scene the live tab offers to pick. */
data class SceneOption(val id: String, val name: String, val description: String?)

/** A participant of the meeting the live tab belongs to. */
data class ParticipantItem(val id: String, val name: String, val role: String, val joinedAt: Long, val muted: Boolean)
