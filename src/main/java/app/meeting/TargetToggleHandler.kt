/*
 * Adapts a two-argument callback, a member and a Boolean, into a PlanLoadCoroutine launched in the
 * given scope with the repository, group and state holders. Each call starts its own coroutine and
 * returns immediately, so quick repeated toggles may run concurrently.
 */
package app.meeting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import app.meeting.ui.MeetingMember

private class TargetToggleHandler(
    private val scope: CoroutineScope,
    private val service: SceneRepository,
    private val group: GroupInfo,
    private val pendingState: MutableState<Any?>,
    private val messageState: MutableState<Any?>,
) : (MeetingMember, Boolean) -> Unit {
    override fun invoke(target: MeetingMember, value: Boolean) {
        scope.launch {
            PlanLoadCoroutine(
                service,
                group,
                target,
                value,
                pendingState,
                messageState
            )
        }
    }
}
