/*
 * Implements one FlowCollector whose emit branches on kind, and each branch casts the four untyped
 * slots to what it needs, so callers must pass arguments matching the kind. Kind 0 restarts a
 * transform per value, kind 1 turns window layout info into a fold band stored in a MutableState
 * and logged, kind 2 tallies interaction events into counters mirrored onto flags of an I_2, and
 * any other kind reacts to a Boolean value.
 */
package app.flow

import F.b0_2
import F5.CoroutineScope
import F5.CoroutineStart
import F5.Job
import F5.launch
import I5.FlowCollector
import L0.A_2
import L0.m_2
import M.MutableState
import R0.Density
import R0.dp
import R2.HardwareFoldingFeature
import R2.WindowLayoutInfo
import R2.b_2
import app.meeting.Band
import android.app.Activity
import android.content.res.Configuration
import android.util.Log
import kotlin.jvm.internal.Ref
import app.flow2.I_2
import app.glossary.e_2
import app.glossary.f_2
import app.glossary.j_2
import app.glossary.k_2
import app.glossary.n_2
import app.glossary.r_2
import app.glossary.s_2
import app.glossary.t_2
import z.m0_2
import z.z0_2

/**
 * Flow collector whose behaviour is chosen by [kind]; [first] to [fourth] hold what that kind needs.
 */
class CompositeCollector(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // cancel the block started for the previous value before starting a new one
                val previousJob = first as Ref.ObjectRef<Job?>
                // The shared Ref lets each emit see the job launched by the previous one; on the
                // first value it is null and nothing is cancelled.
                val previous = previousJob.element
                if (previous != null) {
                    previous.cancel(ChildCancelledException("Child of the scoped flow was cancelled", 0))
                    // Joining after cancel waits until the old block has finished, so two
                    // transform blocks never run together here.
                    previous.join()
                }
                // UNDISPATCHED runs the new block in the emitting coroutine right away, up to its
                // first suspension, before emit returns.
                previousJob.element = (second as CoroutineScope).launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = transformLatestBlock(
                        third as ChannelFlowTransformLatest<Any?, Any?>,
                        fourth as FlowCollector<Any?>,
                        value
                    )
                )
            }
            1 -> {
                val layoutInfo = value as WindowLayoutInfo
                // When the decor view is missing or not yet laid out (height 0), the height falls
                // back to screenHeightDp converted to px with the Density.
                val window = (first as Activity).window
                // window height in px, falling back to the configured screen height
                val windowHeight = window?.decorView?.height?.takeIf { it > 0 }
                    ?: (second as Density).run { (fourth as Configuration).screenHeightDp.dp.toPx() }.toInt()
                val fold = layoutInfo.displayFeatures.filterIsInstance<HardwareFoldingFeature>().firstOrNull()
                val foldTop = fold?.featureBounds?.toRect()?.top
                val foldBottom = fold?.featureBounds?.toRect()?.bottom
                // Only a fold of type b_2.i, or of type b_2.h in state b_2.g, counts as
                // separating; any other fold leaves band null.
                val separating = fold != null &&
                    (fold.type == b_2.i || (fold.type == b_2.h && fold.state == b_2.g))
                val horizontal = b_2.e
                val orientation = if (fold != null) {
                    // Orientation follows the bounds' shape: bounds 1080 wide and 40 high give the
                    // horizontal value, and a tall narrow fold gives b_2.d.
                    if (fold.featureBounds.width > fold.featureBounds.height) horizontal else b_2.d
                } else {
                    null
                }
                val isHorizontal = orientation == horizontal
                var band: Band? = null
                if (foldTop != null && foldBottom != null && separating && isHorizontal && windowHeight > 0) {
                    // Both edges are clamped into the window: with a 2000 px window and bounds
                    // 1000..1040 the band is 1000..1040, and if clamping leaves bottom at or above
                    // top, the band is zero-high at top.
                    val top = foldTop.coerceIn(0, windowHeight)
                    val bottom = foldBottom.coerceIn(0, windowHeight)
                    band = if (bottom <= top) Band(top, top) else Band(top, bottom)
                }
                (third as MutableState<Band?>).value = band
                val message = if (band == null) {
                    "\u94f0\u94fe\uff1a\u7a97\u53e3\u91cc\u6ca1\u6709\u53ef\u5206\u79bb\u7684\u6a2a\u5411\u6298\u75d5 \u21d2 \u8d70\u7a97\u53e3\u4e2d\u7ebf\u8fd1\u4f3c"
                } else {
                    val height = band.bottom - band.top
                    "\u94f0\u94fe\uff1a\u771f\u5b9e bounds top=${band.top}px bottom=${band.bottom}px height=" +
                        "${if (height >= 0) height else 0}px\uff08\u7a97\u53e3 ${windowHeight}px\uff09"
                }
                Log.i("Adaptive", message)
            }
            2 -> {
                val interaction = value as n_2
                val focusCount = third as Ref.IntRef
                val hoverCount = second as Ref.IntRef
                val pressCount = first as Ref.IntRef
                // Interaction types not listed here leave all three counters unchanged.
                when (interaction) {
                    is s_2 -> pressCount.element++
                    is t_2 -> pressCount.element--
                    is r_2 -> pressCount.element--
                    is j_2 -> hoverCount.element++
                    is k_2 -> hoverCount.element--
                    is e_2 -> focusCount.element++
                    is f_2 -> focusCount.element--
                }
                // A flag is on while its counter is above zero, so two presses and one release
                // still leave pressed true.
                val pressed = pressCount.element > 0
                val hovered = hoverCount.element > 0
                val focused = focusCount.element > 0
                val indication = fourth as I_2
                var invalidate = false
                if (indication.D != pressed) {
                    indication.D = pressed
                    invalidate = true
                }
                if (indication.E != hovered) {
                    indication.E = hovered
                    invalidate = true
                }
                if (indication.F != focused) {
                    indication.F = focused
                    invalidate = true
                }
                // redraw only when one of the flags changed
                if (invalidate) {
                    w0.f_2.n(indication)
                }
            }
            else -> {
                val focused = value as Boolean
                val state = first as z0_2
                // m0_2.d runs only for a true value while state.b() holds; otherwise m0_2.c is
                // called.
                if (focused && state.b()) {
                    val textOwner = third as b0_2
                    m0_2.d(second as A_2, state, textOwner.l(), fourth as m_2, textOwner.b)
                } else {
                    m0_2.c(state)
                }
            }
        }
    }
}
