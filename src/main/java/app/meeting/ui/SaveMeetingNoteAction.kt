/*
 * Validates the meeting settings held in three text states and passes the parsed values to
 * onSaved. Being a () -> Unit, it can serve directly as a click handler. Each call reads the
 * current values and runs validate; on failure it writes the message to errorMessage instead of
 * calling onSaved.
 */
package app.meeting.ui

import androidx.compose.runtime.MutableState

internal class SaveMeetingNoteAction(
    private val participantCount: Int,
    private val maxParticipantsText: MutableState<String>,
    private val speakerLimitText: MutableState<String>,
    private val titleText: MutableState<String?>,
    private val errorMessage: MutableState<String?>,
    private val isSaving: MutableState<Boolean>,
    private val onSaved: (Int, Int, String?) -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        val validationResult = validate(
            maxParticipantsText = maxParticipantsText.value,
            speakerLimitText = speakerLimitText.value,
            title = titleText.value,
        )
        when (validationResult) {
            is ErrorResult -> errorMessage.value = validationResult.message
            is OkResult -> {
                val settings = validationResult.value
                isSaving.value = false
                onSaved(settings.maxParticipants, settings.speakerLimit, settings.title)
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure. The maximum must parse and be at least 2
     * and at least participantCount; the speaker limit must parse, be at least 1 and not exceed
     * the maximum. For example, with participantCount 3, the inputs " 4 " and "5" fail because 5 >
     * 4.
     */
    fun validate(maxParticipantsText: String, speakerLimitText: String, title: String?): ValidationResult<ValidSettings> {
        val maxParticipants = maxParticipantsText.trim().toIntOrNull() ?: return ErrorResult("人数上限至少 2")
        if (maxParticipants < 2) return ErrorResult("人数上限至少 2")
        if (maxParticipants < participantCount) {
            return ErrorResult("不能小于当前在场人数 $participantCount")
        }
        val speakerLimit = speakerLimitText.trim().toIntOrNull() ?: return ErrorResult("麦位上限至少 1")
        if (speakerLimit < 1) return ErrorResult("麦位上限至少 1")
        if (speakerLimit > maxParticipants) return ErrorResult("麦位上限不能大于人数上限")
        // A null title skips the title checks and stays null in the result. Otherwise the trimmed
        // text must be 1 to 80 characters, so "  Sync  " is saved as "Sync".
        val trimmedTitle = title?.trim()
        if (trimmedTitle != null) {
            if (trimmedTitle.isEmpty()) return ErrorResult("会议名称不能为空")
            if (trimmedTitle.length > 80) return ErrorResult("会议名称最多 80 字")
        }
        return OkResult(
            ValidSettings(
                maxParticipants = maxParticipants,
                speakerLimit = speakerLimit,
                title = trimmedTitle,
            )
        )
    }
}
