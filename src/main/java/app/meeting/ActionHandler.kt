package app.meeting

import android.app.Activity
import android.content.res.Configuration
import android.util.Log
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 会议页几处回调共用的实现，按 [kind] 分派到对应动作。 */
internal class ActionHandler private constructor(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val state: MutableState<*>,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
) : (Any?) -> Any {

    /** 选中某场会话后在 [scope] 中打开它。 */
    constructor(
        scope: CoroutineScope,
        sessions: List<*>,
        controller: MeetingController,
        state: MutableState<*>,
        extra: Any,
    ) : this(0, scope, state, sessions, controller, extra)

    /** 结束会话；[busy] 为 true 时忽略重复请求。 */
    constructor(
        scope: CoroutineScope,
        busy: MutableState<Boolean>,
        pending: MutableState<*>,
        controller: MeetingController,
        extra: Any,
    ) : this(1, scope, busy, pending, controller, extra)

    /** DisposableEffect 回调：有 Activity 时跟踪铰链位置。 */
    constructor(
        activity: Activity?,
        scope: CoroutineScope,
        density: Any,
        state: MutableState<*>,
        configuration: Configuration,
    ) : this(2, scope, state, activity, density, configuration)

    /** 通过邀请加入会议。 */
    constructor(
        scope: CoroutineScope,
        controller: MeetingController,
        state: MutableState<*>,
        first: MutableState<*>,
        second: MutableState<*>,
    ) : this(3, scope, state, first, controller, second)

    /**
     * Each constructor stores its arguments in fixed slots, and these casts read them back in that
     * order per kind.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any {
        // Any kind other than 0, 1 or 2 is handled as join-by-invite.
        return when (kind) {
            0 -> {
                val sessionId = arg as String
                val controller = secondArg as MeetingController
                scope.launch(block = OpenSessionTask(firstArg as List<*>, controller, sessionId, state, thirdArg!!))
                // invoke must return a value, so each launch branch ends with Unit.
                Unit
            }
            1 -> {
                val reason = arg as String
                val busy = state as MutableState<Boolean>
                // busy is set synchronously before the launch, so a second stop request that
                // arrives first is ignored. This call never resets it.
                if (!busy.value) {
                    busy.value = true
                    val pending = firstArg as MutableState<Any?>
                    // The old pending value is cleared before the stop task starts.
                    pending.value = null
                    val controller = secondArg as MeetingController
                    scope.launch(block = StopSessionTask(controller, thirdArg!!, reason, busy, pending))
                }
                Unit
            }
            2 -> {
                val effectScope = arg as DisposableEffectScope
                val activity = firstArg as Activity?
                if (activity == null) {
                    Log.i("Adaptive", "铰链：拿不到 Activity，真实铰链位置不可用 ⇒ 走窗口中线近似")
                    // DisposableEffect still needs a dispose result, so a no-op one is returned.
                    // Here the window midline is used in place of the hinge.
                    effectScope.onDispose { }
                } else {
                    val job = scope.launch(
                        block = HingeTrackingTask(activity, secondArg!!, state, thirdArg as Configuration),
                    )
                    // Cancels hinge tracking when the effect leaves composition or restarts.
                    effectScope.onDispose { job.cancel() }
                }
            }
            else -> {
                val invite = arg as String
                val controller = secondArg as MeetingController
                scope.launch(
                    block = JoinByInviteTask(
                        controller,
                        invite,
                        state,
                        firstArg as MutableState<*>,
                        thirdArg as MutableState<*>,
                    ),
                )
                Unit
            }
        }
    }
}
