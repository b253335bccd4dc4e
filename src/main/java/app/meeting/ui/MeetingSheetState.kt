package app.meeting.ui

/** Which sheet the lobby shows. */
enum class MeetingSheetState { None, Join, Create }

/** Which sheet the room shows. */
enum class RoomSheetState { None, Invite, Members }
