/*
 * Saves a group's lock flag and reuses one message state for both outcomes: a retry text on
 * failure, or an explanation of locked or unlocked joining on success.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * 锁定组任务类
 * <p>
 * 保存群组的锁定状态并给出提示
 */
class LockGroupTask(
    private val appState: SceneRepository,
    private val group: GroupInfo,
    private val locked: Boolean,
    private val lockState: MutableState<String?>,
    private val messageState: MutableState<Boolean?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val api = appState.profileRepo
        val error = api.setGroupLock(group.id, locked)
        lockState.value = if (error != null) "锁定状态没保存，请稍后再试" else null

        // 保存成功（没有错误提示）时，同步锁定状态并给出相应提示
        if (lockState.value == null) {
            // messageState gets the new flag only after a successful save; on failure it keeps its
            // previous value.
            messageState.value = locked
            lockState.value = if (locked) {
                "已锁定加入：新成员不能用邀请码或链接进入，已在会的人不受影响。"
            } else {
                "已解锁加入：新成员可以凭邀请码或链接加入。"
            }
        }
    }
}
