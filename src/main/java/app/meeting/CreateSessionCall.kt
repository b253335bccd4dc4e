/*
 * Saves the group's lower bound, upper bound and optional invite code through GroupSettingsUpdater
 * on the IO dispatcher. On success it copies the saved values into the Compose states. A non-null
 * updater result is treated as failure, and only the error text is set.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 保存会议设置；成功后把新的设置写回各个状态。
 */
internal class CreateSessionCall(
    private val controller: AppContainer,
    private val request: GroupInfo,
    private val lowerBound: Int,
    private val upperBound: Int,
    private val inviteCode: String?,
    private val resultState: MutableState<String?>,
    private val lowerState: MutableState<Int?>,
    private val upperState: MutableState<Int?>,
    private val codeState: MutableState<String>,
) {
    /** 失败时给出可读提示。 */
    suspend operator fun invoke() {
        val repository = controller.profileRepo
        val groupId = request.id
        val failure =
            withContext(Dispatchers.IO) {
                GroupSettingsUpdater(repository, groupId, lowerBound, upperBound, inviteCode)()
            }
        // resultState is read back on the next line as the success flag, so the states change only
        // when the updater returned null.
        resultState.value = if (failure != null) "会议设置没保存，请稍后再试" else null
        if (resultState.value == null) {
            lowerState.value = lowerBound
            upperState.value = upperBound
            // The invite code is trimmed before it is stored, so " AB12 " becomes "AB12". A null
            // or blank code, such as "  ", leaves codeState unchanged.
            if (inviteCode != null) {
                val trimmed = inviteCode.trim()
                if (trimmed.isNotEmpty()) codeState.value = trimmed
            }
        }
    }
}
