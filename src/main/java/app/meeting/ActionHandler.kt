/*
 * Packs several meeting-screen callbacks into one function object whose action is chosen by an
 * integer kind fixed at construction. The first four constructors spread their arguments over
 * three generic slots plus a state. invoke casts them back and launches a coroutine task that
 * opens a session, stops it, tracks the hinge or joins by invite. When a SceneRepository is
 * supplied, invoke skips that dispatch and hostAction handles the argument, where the same kind
 * numbers mean other actions. Each branch casts its argument to one fixed type, so any other type
 * throws ClassCastException.
 */
package app.meeting

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import app.auth.RenewOutcome
import app.auth.RenewRejected
import app.auth.RenewUnfinished
import app.auth.Renewed
import app.auth.SignedIn
import java.io.File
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
    private val host: SceneRepository? = null,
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
     * The suppression covers the unchecked view of state as MutableState<Boolean> in the stop
     * branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any {
        // host is set only by the SceneRepository constructors and takes priority over kind.
        host?.let { return hostAction(it, arg) }
        return when (kind) {
            0 -> {
                val sessionId = arg as String
                val controller = secondArg as MeetingController
                // thirdArg holds the constructor's extra value; the non-null assertion throws if
                // it is null.
                scope.launch(block = OpenSessionTask(firstArg as List<*>, controller, sessionId, state, thirdArg!!))
                Unit
            }
            1 -> {
                val reason = arg as String
                val busy = state as MutableState<Boolean>
                // busy guards against repeats: it is set true synchronously before the launch, so
                // a second call made before the task runs does nothing.
                if (!busy.value) {
                    busy.value = true
                    val pending = firstArg as MutableState<Any?>
                    pending.value = null
                    val controller = secondArg as MeetingController
                    scope.launch(block = StopSessionTask(controller, thirdArg!!, reason, busy, pending))
                }
                Unit
            }
            2 -> {
                // This branch yields the onDispose result instead of Unit, because a
                // DisposableEffect block must return one.
                val effectScope = arg as DisposableEffectScope
                val activity = firstArg as Activity?
                if (activity == null) {
                    Log.i("Adaptive", "铰链：拿不到 Activity，真实铰链位置不可用 ⇒ 走窗口中线近似")
                    // An empty disposer is still registered so the effect has a result to return.
                    effectScope.onDispose { }
                } else {
                    val job = scope.launch(
                        block = HingeTrackingTask(activity, secondArg!!, state, thirdArg as Configuration),
                    )
                    // Cancelling on dispose stops hinge tracking once the effect leaves
                    // composition or restarts.
                    effectScope.onDispose { job.cancel() }
                }
            }
            else -> {
                val invite = arg as String
                val controller = secondArg as MeetingController
                // The constructor stored first in firstArg and second in thirdArg, and the task
                // receives them in that order.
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

    /**
     * Every hostAction branch reads only host and arg, so the state is a fresh placeholder and the
     * three slots are null; the scope comes from host.
     */
    constructor(host: SceneRepository, kind: Int) : this(kind, host.scope, mutableStateOf(null), null, null, null, host)

    /**
     * kind 5 falls into hostAction's else branch, which opens a URL.
     */
    constructor(scope: AnimatedScope, host: SceneRepository) : this(host, 5)

    private fun hostAction(host: SceneRepository, arg: Any?): Any {
        when (kind) {
            0 -> {
                val file = arg as File
                val context = host.context
                // The authority is the package name plus .fileprovider, e.g.
                // com.example.app.fileprovider; getUriForFile throws IllegalArgumentException
                // unless a provider with that authority is declared.
                return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            }
            1 -> {
                // Only the two failure outcomes are logged, neither triggers a retry, and Renewed
                // does nothing.
                when (val renewed = arg as RenewOutcome) {
                    is RenewRejected -> host.logger.w("Scenes", "401 且刷新被服务端拒（${renewed.error.message}），不再重试", null)
                    is RenewUnfinished -> host.logger.w("Scenes", "401 但刷新没能完成（${renewed.error.message}），不再重试", null)
                    is Renewed -> Unit
                }
                return Unit
            }
            2 -> {
                host.messages.post(arg as String?)
                return Unit
            }
            3 -> {
                val email = arg as String
                val session = host.authSession
                // The session record is reset, with last refresh time 0 and SignedIn for this
                // email with a null second value, before either refresh call runs.
                session.lastRefreshAt = 0L
                session.state.value = SignedIn(email, null)
                session.log.info("AuthSession", "登录态已建立（$email）")
                session.refresh()
                host.authSession.refresh()
                return Unit
            }
            4 -> {
                // The cast only checks that the argument is a String; its value is not passed on.
                arg as String
                host.scope.launch { SignInSyncJob(host).invoke() }
                return Unit
            }
            else -> {
                val url = arg as String
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity
                // context; runCatching drops failures such as no app handling the URL.
                runCatching { host.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                return Unit
            }
        }
    }
}
