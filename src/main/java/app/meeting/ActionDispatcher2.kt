/*
 * Routes a one-argument callback to one of four coroutine tasks, chosen by the fixed kind given at
 * construction. Each call launches a new coroutine in the supplied scope and returns at once. The
 * repository, the group and the two state holders are passed on to whichever task runs.
 */
package app.meeting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import app.meeting.ui.MeetingMember

private class ActionDispatcher2(
    private val scope: CoroutineScope,
    private val service: SceneRepository,
    private val group: GroupInfo,
    private val firstState: MutableState<Any?>,
    private val secondState: MutableState<Any?>,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // Kind 0, and any kind other than 0, 1 or 2, expect a MeetingMember, while kinds 1 and 2
        // expect a Boolean. The casts run inside the launched coroutine, so a wrong argument type
        // fails there rather than in invoke.
        when (kind) {
            0 -> {
                scope.launch {
                    LoadMembersTask(
                        service,
                        group,
                        value as MeetingMember,
                        firstState,
                        secondState
                    )
                }
            }

            1 -> {
                scope.launch {
                    LockGroupTask(
                        service,
                        group,
                        value as Boolean,
                        firstState,
                        secondState
                    )
                }
            }

            2 -> {
                scope.launch {
                    PayerRespondJob(
                        service,
                        group,
                        value as Boolean,
                        firstState,
                        secondState
                    )
                }
            }

            else -> {
                scope.launch {
                    PayerRequest(
                        service,
                        group,
                        value as MeetingMember,
                        firstState,
                        secondState
                    )
                }
            }
        }
    }
}
