/*
 * Rotates a group's invite code on IO and reports the outcome through two Compose states. Failure
 * writes a message into codeState, and success writes the code into resultState.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SceneRepository.refreshInviteCode(
    request: GroupInfo,
    codeState: MutableState<String?>,
    resultState: MutableState<String?>,
) {
    codeState.value = null
    val rotateInviteCode = withContext(Dispatchers.IO) { RotateInviteCode(profileRepo, request.id) }
    if (rotateInviteCode == null) {
        codeState.value = "刷新邀请码失败，请稍后再试"
    } else {
        // Keeps the part after "/j/", so "abc/j/AB12" gives "AB12". Without that marker the whole
        // string is kept, and a blank result becomes null.
        val newCode = rotateInviteCode.substringAfter("/j/").ifBlank { null }
        resultState.value = newCode
    }
}
