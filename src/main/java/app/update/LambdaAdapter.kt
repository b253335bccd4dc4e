/*
 * Implements one function type whose behaviour is picked by the integer kind, with payload holding
 * whatever the chosen branch captured. The caller must pair each kind with a payload and an
 * argument of the types that branch casts to, or invoke throws ClassCastException. Branches cover
 * FileProvider Uri creation, several kotlinx.serialization helpers, forwarding to a
 * LiveController, running a stored callback, routing auth screen events into AuthPresenter state
 * and coroutines, handing tickets to AuthRepository and looking up shop prices. Branches that only
 * cause side effects return Unit.
 */
package app.update

import J.I3_2
import S5.t0
import S5.w0_2
import android.content.Context
import androidx.core.content.FileProvider
import app.api.AuthErrorUi
import app.api.AuthTicket
import app.api.SystemClock2
import app.auth.AuthRepository
import app.auth.validateEmail
import app.auth.ui.AuthEvent
import app.auth.ui.AuthPresenter
import app.auth.ui.LoginCoroutine
import app.auth.ui.RegisterCoroutine
import app.auth.ui.SendCodeCoroutine
import app.auth.ui.VerifyCoroutine
import app.auth.ui.reduceAuthState
import app.billing.ShopTier
import app.billing.quoteFor
import app.live.LiveController
import app.meeting.SceneRepository
import app.ui.EffectOwner
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.s0_2
import x0.y0_2

/** 按 kind 分派的函数对象；payload 是该分支用到的捕获值。 */
internal class LambdaAdapter(
    private val kind: Int,
    private val payload: Any?,
) : (Any?) -> Any? {

    /**
     * Builds the kind 7 adapter with the LiveController as payload.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(scene: SceneRepository, live: LiveController) : this(7, live)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val file = arg as File
            val context = payload as Context
            // Authority is the package name plus .fileprovider, the same as UpdateModule.fileUri;
            // the file must lie under a path the provider is configured for, or FileProvider
            // throws.
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        }
        1 -> {
            val outer = arg as Q5.a_2
            Q5.a_2.a(outer, "type", t0.b)
            Q5.a_2.a(
                outer,
                "value",
                n4.a_2.l(
                    "kotlinx.serialization.Polymorphic<" + (payload as O5.e_2).a.l() + ">",
                    Q5.i_2.a,
                    arrayOf<SerialDescriptor>(),
                ),
            )
            outer.b = emptyList()
            Unit
        }
        2 -> {
            val index = arg as Int
            val surrogate = payload as Q5.g_2
            surrogate.f[index] + ": " + surrogate.g[index].serialName
        }
        3 -> {
            val outer = arg as Q5.a_2
            outer.b = emptyList()
            Unit
        }
        4 -> {
            val index = arg as Int
            val surrogate = payload as S5.h0_2
            surrogate.e[index] + ": " + surrogate.getElementDescriptor(index).serialName
        }
        5 -> {
            val outer = arg as Q5.a_2
            val serializer = payload as w0_2
            Q5.a_2.a(outer, "first", serializer.a.descriptor)
            Q5.a_2.a(outer, "second", serializer.b.descriptor)
            Q5.a_2.a(outer, "third", serializer.c.descriptor)
            Unit
        }
        // Ignores arg and always returns the captured serializer.
        6 -> payload as KSerializer<*>
        7 -> {
            val controller = payload as LiveController
            // runCatching swallows any failure from dispatch, including a null arg failing the
            // cast, so callers always get Unit.
            runCatching { controller.dispatch(arg as Any) }
            Unit
        }
        8 -> {
            (payload as () -> Unit)()
            Unit
        }
        9 -> {
            val event = arg as AuthEvent
            val presenter = payload as AuthPresenter
            val scope = presenter.scope
            val mutableState = presenter.state
            val clock = presenter.clock
            // Submit sends a code: an invalid email shows EMAIL_INVALID, a busy state does
            // nothing, and an unexpired resend window shows RATE_LIMITED with the remaining
            // seconds; only after all three checks pass is the state reduced and the send started.
            if (event == AuthEvent.Submit) {
                val current = mutableState.value
                val emailError = validateEmail(current.email)
                if (emailError != null) {
                    presenter.showError(AuthErrorUi("EMAIL_INVALID", emailError))
                } else if (!current.isBusy) {
                    // clock must be a SystemClock2, otherwise the cast throws ClassCastException.
                    val systemClock = clock as SystemClock2
                    val remaining = current.secondsUntilResend(systemClock.now())
                    if (remaining > 0) {
                        presenter.showError(AuthErrorUi("RATE_LIMITED", "还有 " + remaining + " 秒才能重新发送验证码"))
                    } else {
                        mutableState.value = reduceAuthState(current, AuthEvent.Submit, systemClock.now())
                        // The coroutine gets current, the snapshot taken before reduceAuthState
                        // replaced the state.
                        scope.launch(block = SendCodeCoroutine(current, presenter))
                    }
                }
            } else if (event == AuthEvent.Resend) {
                val current = mutableState.value
                // Requires an idle state, a valid email and a non-empty code; otherwise Resend is
                // ignored without any error shown.
                if (!current.isBusy && validateEmail(current.email) == null && current.code.length > 0) {
                    mutableState.value = reduceAuthState(current, AuthEvent.Resend, (clock as SystemClock2).now())
                    scope.launch(block = LoginCoroutine(current, presenter))
                }
            } else if (event == AuthEvent.Register) {
                val current = mutableState.value
                // canRegister and canVerify gate their events silently; a rejected event leaves
                // state unchanged.
                if (current.canRegister()) {
                    mutableState.value = reduceAuthState(current, AuthEvent.Register, (clock as SystemClock2).now())
                    scope.launch(block = RegisterCoroutine(current, presenter))
                }
            } else if (event == AuthEvent.Verify) {
                val current = mutableState.value
                if (current.canVerify()) {
                    mutableState.value = reduceAuthState(current, AuthEvent.Verify, (clock as SystemClock2).now())
                    scope.launch(block = VerifyCoroutine(current, presenter))
                }
            } else {
                // Every other event only passes through reduceAuthState, with no coroutine
                // started.
                mutableState.value = reduceAuthState(mutableState.value, event, (clock as SystemClock2).now())
            }
            Unit
        }
        // Returns whatever AuthRepository.handle returns for the ticket.
        10 -> (payload as AuthRepository).handle(arg as AuthTicket)
        11 -> kotlinx.serialization.json.internal.f_2.a(
            payload as kotlinx.serialization.json.internal.f_2,
            arg as kotlinx.serialization.json.o_2,
        )
        12 -> s0_2.a(payload as kotlin.jvm.internal.w_2, arg as kotlinx.serialization.json.o_2)
        13 -> {
            val layer = arg as f0.O_2
            layer.b(((payload as m.c_2).d() as Number).toFloat())
            Unit
        }
        14 -> {
            val product = arg as ShopTier
            // Null when quoteFor finds no quote for the tier id.
            quoteFor(product.id, payload as Map<*, *>)?.price
        }
        15 -> {
            // Nothing happens when arg is false or the payload is null.
            if (arg as Boolean) {
                val keyboard = payload as x0.g1_2?
                if (keyboard != null) {
                    (keyboard as y0_2).b()
                }
            }
            Unit
        }
        else -> I3_2(8, payload as EffectOwner)
    }
}
