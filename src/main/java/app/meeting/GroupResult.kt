package app.meeting

/** What a group request gives: the group ([GroupOk]) or why it failed ([ApiError]). */
internal interface GroupResult

internal data class ApiError(val message: String) : GroupResult
