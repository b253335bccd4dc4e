/*
 * Runs one of thirteen numbered actions, or a fallback, chosen by kind. Each branch casts subject,
 * payload and the call argument to the types it needs. Some branches change state and return Unit.
 * Others register a listener or observer and return a handle built from what they registered. If
 * kind does not match the objects stored in subject or payload, the result is a
 * ClassCastException, and only when a is called.
 */
package app.adaptive

import A2.H
import A2.P_2
import A2.U_2
import A2.f0_2
import J.I3_2
import M.k0_2
import M.o0_2
import M.o1_2
import M.p0_2
import app.billing.AddonParams
import android.content.ContentResolver
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import app.ui.AnimationScaleObserver
import app.meeting.ChatSession
import app.meeting.ui.TranscriptLine
import effects.DisposeHandle
import effects.DisposeRunner
import l4.k_2
import app.live.LivePresenter
import app.live.LiveUiState
import net.NetworkStatusProvider
import player.PlaybackState
import player.PlayerController
import app.meeting.CheckAccountJob
import app.meeting.LivePresenterActions
import app.meeting.SceneRepository
import app.meeting.SensorValueListener
import app.meeting.TabRoutes
import settings.ChoiceListItem
import app.settings.SettingsComposables
import tts.TtsEngine

class ActionDispatcher(
    @JvmField val subject: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : k_2 {
    /**
     * Only kinds 3, 5, 6, 8, 10, 11, 12 and the fallback read the argument o; the other kinds
     * ignore it.
     */
    override fun a(o: Any?): Any? {
        return when (kind) {
            0 -> {
                (subject as HandlerScheduler).handler.removeCallbacks(payload as Runnable)
                Unit
            }
            1 -> {
                val owner = (payload as N5.b_2).q
                (subject as N5.c_2).e(owner)
                Unit
            }
            2 -> {
                val systemService = (subject as Context).getSystemService("connectivity")
                // A missing or non-connectivity service gives a null manager, which is still
                // passed to the provider.
                val manager = if (systemService is ConnectivityManager) systemService else null
                val provider = NetworkStatusProvider(3, manager)
                val presenter = payload as LivePresenter
                presenter.networkStatus = provider
                DisposeHandle(2)
            }
            3 -> {
                val intValue = o as Int
                val minValue = ((subject as k0_2).value as AddonParams).minValue
                // Raises any input below the minimum: with minValue 5, input 3 becomes 5 and input
                // 8 stays 8.
                val clamped = if (intValue < minValue) minValue else intValue
                (payload as p0_2).i(clamped)
                Unit
            }
            4 -> {
                val actions = LivePresenterActions(payload as LivePresenter, 0)
                val register = subject as k_2
                // The register callback receives the actions before the returned I3_2 wraps that
                // same register.
                register.a(actions)
                I3_2(4, register)
            }
            5 -> {
                val builder = o as U_2
                A2.L_2.D
                builder.d = (B5.m_2.d0(B5.m_2.b0((subject as P_2).g(), A2.b_2.y)) as H).v
                builder.f = false
                val popUpTo = f0_2()
                popUpTo.b = true
                builder.f = popUpTo.a
                builder.g = popUpTo.b
                builder.b = true
                TabRoutes.routes
                val route = payload as String
                // Every route except "account" sets c to true.
                builder.c = route != "account"
                Unit
            }
            6 -> {
                val password = o as String
                val repository = subject as SceneRepository
                // The old password error is cleared first, before the check job is launched on the
                // repository scope.
                repository.passwordError.k(null)
                val job = CheckAccountJob(repository, password, payload as l4.a_2, null)
                F5.E_2.u(repository.scope, null, null, job, 3)
                Unit
            }
            7 -> {
                val systemService = (subject as Context).getSystemService("sensor")
                val manager: SensorManager? = if (systemService is SensorManager) {
                    systemService
                } else {
                    null
                }
                val sdk = Build.VERSION.SDK_INT
                var sensor: Sensor? = null
                // 36 = TYPE_HINGE_ANGLE，API 30 起才有
                if (sdk >= 30 && manager != null) {
                    sensor = manager.getDefaultSensor(36)
                }
                if (sensor == null) {
                    Log.i(
                        "Adaptive",
                        "\u6298\u53e0\u5c4f\uff1a\u672c\u673a\u6ca1\u6709\u94f0\u94fe\u89d2\u5ea6\u4f20\u611f\u5668\uff08API " +
                            sdk + "\uff09\u21d2 \u6052\u6309\u5355\u533a\u5e03\u5c40"
                    )
                    DisposeHandle(3)
                } else {
                    val listener = SensorValueListener(payload as k0_2)
                    // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL. The returned runner holds the
                    // manager together with the listener.
                    manager?.registerListener(listener, sensor, 3)
                    Log.i(
                        "Adaptive",
                        "\u6298\u53e0\u5c4f\uff1a\u5df2\u6ce8\u518c\u94f0\u94fe\u89d2\u5ea6\u4f20\u611f\u5668\uff08TYPE_HINGE_ANGLE\uff09"
                    )
                    DisposeRunner(manager, 2, listener)
                }
            }
            8 -> {
                val line = o as TranscriptLine
                val duration = ((payload as o1_2).value as PlaybackState).durationMs
                // The target is worked out from the line start and the payload's duration, but the
                // seek below reads only the state's position.
                var target = U5.m_2.r(line.startMs, 0L)
                if (duration > 0L) {
                    target = U5.m_2.t(target, duration)
                }
                val controller = subject as PlayerController
                val state = controller.state
                var value = state.value as PlaybackState
                // If the state is not ready, nothing is seeked and nothing is published.
                if (value.isReady) {
                    val total = value.durationMs
                    // 可拖动时把目标位置限制在 [0, total]
                    if (total > 0L && value.isSeekable) {
                        val clamped = U5.m_2.r(target, 0L)
                        // Only a positive total on a seekable state moves the position; otherwise
                        // the existing positionMs is sent to the player again.
                        value = value.copy(positionMs = if (total > 0L) U5.m_2.t(clamped, total) else clamped)
                    }
                    val player = controller.player
                    if (player != null) {
                        player.U(value.positionMs)
                    }
                    // The state is written after the player call, so observers see the position
                    // the player was just given.
                    state.l(null, value)
                }
                Unit
            }
            9 -> {
                val handler = Handler(Looper.getMainLooper())
                val resolver = subject as ContentResolver
                val observer = AnimationScaleObserver(resolver, payload as o0_2, handler)
                // Watches only the exact animator_duration_scale URI, with descendants off, and
                // its callbacks are posted on the main looper.
                resolver.registerContentObserver(Settings.Global.getUriFor("animator_duration_scale"), false, observer)
                DisposeRunner(resolver, 7, observer)
            }
            10 -> {
                val format = o as String
                val title = (payload as ChatSession).title
                (subject as l4.n_2).invoke(title, format)
                Unit
            }
            11 -> {
                val picked = o as List<*>
                val current = Z3.n_2.m1(((subject as o1_2).value as LiveUiState).selectedIds)
                val pickedSet = Z3.n_2.m1(picked)
                // An empty pick returns without toggling anything, even if items are currently
                // selected.
                if (!(pickedSet as Collection<*>).isEmpty()) {
                    // 两边不一致的条目逐个切换选中状态
                    val presenter = payload as LivePresenter
                    for (id in Z3.E_2.k1(current, pickedSet as Iterable<*>) as Iterable<*>) {
                        presenter.toggleSelection(id as String)
                    }
                    for (id in Z3.E_2.k1(pickedSet, current as Iterable<*>) as Set<*>) {
                        presenter.toggleSelection(id as String)
                    }
                    return Unit
                }
                Unit
            }
            12 -> {
                val enabled = o as Boolean
                (payload as k0_2).value = enabled
                if (!enabled) {
                    val engine = subject as TtsEngine
                    // The flag is already stored before stop is called, and runCatching drops any
                    // failure from stop.
                    runCatching { engine.speaker.stop() }
                }
                Unit
            }
            else -> {
                // Reached for kind 13 and above and for negative kinds. It adds nine fixed entries
                // in order, then the choice list built from subject and payload.
                val scope = o as u.k_2
                u.k_2.b(scope, null, SettingsComposables.lambda1, 3)
                u.k_2.b(scope, null, SettingsComposables.lambda2, 3)
                u.k_2.b(scope, null, SettingsComposables.lambda3, 3)
                u.k_2.b(scope, null, SettingsComposables.lambda4, 3)
                u.k_2.b(scope, null, SettingsComposables.lambda5, 3)
                u.k_2.b(scope, null, SettingsComposables.lambda6, 3)
                u.k_2.b(scope, null, SettingsComposables.lambda7, 3)
                u.k_2.b(scope, null, SettingsComposables.lambda8, 3)
                u.k_2.b(scope, null, SettingsComposables.lambda9, 3)
                val item = ChoiceListItem(subject as List<*>, payload as k_2)
                u.k_2.b(scope, null, U.b_2(-1542023628, item, true), 3)
                Unit
            }
        }
    }
}
