/*
 * Lays out a screen that adapts to a foldable's posture. When the form is a HalfOpenedForm, the
 * content row is capped at the hinge's top, followed by a hinge gap and an empty weighted spacer.
 * Otherwise the row fills the whole column. Along the way it measures safe-drawing insets and the
 * hinge band, and logs them with the posture and window class. The row shows an optional SceneList
 * beside a NavHost whose transitions delegate to NavMotion and whose graph comes from
 * meetingGraph. Both the transitions and the graph are remembered lambdas, and the three
 * MutableState holders are passed through to the graph.
 */
package app.meeting

import android.content.res.Configuration
import android.util.Log
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.ui.FallbackHingeWidth
import app.ui.ModelOption
import app.ui.NavMotion
import kotlinx.coroutines.CoroutineScope

/**
 * Within this body, hingeAngle, configuration, windowClass and navRail feed only the log lines;
 * only form, hinge and the size constraints change the layout.
 */
@Composable
private fun AdaptiveFormLayout(
    form: FormState,
    hingeAngle: Float?,
    configuration: Configuration,
    windowClass: WindowClass,
    navRail: Boolean,
    hinge: HingeBand?,
    showList: Boolean,
    query: String,
    items: List<ChatSession>,
    onItemClick: (ChatSession) -> Unit,
    startRoute: String,
    padding: PaddingValues,
    motion: NavMotion,
    host: AppContainer,
    compact: Boolean,
    expanded: Boolean,
    scroll: State<Boolean?>,
    scope: CoroutineScope,
    filterValue: MutableState<String?>,
    modeValue: MutableState<String>,
    dataValue: MutableState<ModelOption?>,
    navController: NavHostController,
) {
    // BoxWithConstraints supplies maxHeight, which the fallback hinge position needs.
    BoxWithConstraints {
        val isSplit = form is HalfOpenedForm
        val insets = WindowInsets.safeDrawing.asPaddingValues()
        val density = LocalDensity.current
        // These pixel values are used only in the log line below.
        val safeTop = with(density) { insets.calculateTopPadding().toPx() }
        val safeBottom = with(density) { insets.calculateBottomPadding().toPx() }
        Log.i(
            "Adaptive",
            "\u5b89\u5168\u533a\uff08safeDrawing\uff09\uff1atop=" + safeTop + "px bottom=" + safeBottom + "px",
        )
        // The null-angle check comes first, so a half-opened form with no angle reading still gets
        // the first label; toInt truncates, so an angle of 89.9 is logged as 89.
        val state =
            if (hingeAngle == null) {
                "\u5355\u5c4f\uff08\u672c\u673a\u65e0\u94f0\u94fe\u89d2\u5ea6\u4f20\u611f\u5668\uff09"
            } else if (isSplit) {
                "\u6298\u53e0\u5c4f\u534a\u5f00\uff08\u94f0\u94fe " + hingeAngle.toInt() +
                    "\u00b0\uff09\uff1a\u5185\u5bb9\u9650\u5236\u5728\u4e0a\u534a\uff0c\u63a7\u5236\u533a\u5728\u4e0b\u534a"
            } else {
                "\u5355\u533a\uff08\u94f0\u94fe " + hingeAngle.toInt() + "\u00b0\uff09"
            }
        val navLabel = if (navRail) "\uff08\u5de6\u4fa7\u5bfc\u822a\u680f\uff09" else "\uff08\u5e95\u680f\uff09"
        Log.i(
            "Adaptive",
            "\u5f62\u6001\uff1a" + state + " \u00b7 \u7a97\u53e3 " + configuration.screenWidthDp + "dp \u21d2 " +
                windowClass + " \u6863" + navLabel,
        )
        // Without real hinge bounds the hinge is assumed to sit at the vertical middle.
        val hingeTop =
            (
                if (hinge != null) {
                    // The real hinge top is converted from pixels using the current density, e.g.
                    // topPx 1200 at density 2.5 gives 480.dp.
                    with(density) { hinge.topPx.toDp() }
                } else {
                    // Subtracting half the fallback width centers the assumed band on the middle;
                    // coerceAtLeast keeps the top at 0.dp when maxHeight is smaller than
                    // FallbackHingeWidth.
                    maxHeight / 2 - FallbackHingeWidth / 2
                }
            ).coerceAtLeast(0.dp)
        val hingeGap =
            if (hinge != null) {
                // Clamping to 0 keeps inverted bounds from producing a negative gap; top 1200 and
                // bottom 1240 give 40px, which is 16.dp at density 2.5.
                with(density) { (hinge.bottomPx - hinge.topPx).coerceAtLeast(0).toDp() }
            } else {
                FallbackHingeWidth
            }
        // Converts the dp values back to pixels so the log matches the pixel units of the hinge
        // bounds.
        Log.i(
            "Adaptive",
            "\u94f0\u94fe\u5e26\uff1a" + (if (hinge == null) "\u4e2d\u7ebf\u8fd1\u4f3c" else "\u771f\u5b9e bounds") +
                " top=" + with(density) { hingeTop.toPx() } + "px gap=" + with(density) { hingeGap.toPx() } + "px",
        )
        Column(modifier = Modifier.fillMaxSize()) {
            // When split, heightIn(max = hingeTop) keeps the content above the hinge; otherwise
            // weight(1f) gives the row all of the column's height.
            Row(
                Modifier.fillMaxWidth()
                    .then(if (isSplit) Modifier.heightIn(max = hingeTop) else Modifier.weight(1f)),
            ) {
                // The list takes its own width, and the NavHost's weight(1f) takes whatever width
                // is left.
                if (showList) {
                    SceneList(query = query, items = items, onItemClick = onItemClick)
                }
                // Remembering on motion keeps these lambdas the same objects across recompositions
                // until motion changes; each calls motion with the transition scope as receiver.
                val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
                    remember(motion) { { motion.enter(this) } }
                val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
                    remember(motion) { { motion.exit(this) } }
                val popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
                    remember(motion) { { motion.popEnter(this) } }
                val popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
                    remember(motion) { { motion.popExit(this) } }
                // The keys omit filterValue, modeValue and dataValue, so the lambda keeps the
                // holders captured when the keys last changed.
                val graph: NavGraphBuilder.() -> Unit =
                    remember(host, compact, expanded, navController, scroll, scope) {
                        {
                            meetingGraph(
                                host,
                                compact,
                                expanded,
                                navController,
                                filterValue,
                                modeValue,
                                dataValue,
                                scroll,
                                scope,
                            )
                        }
                    }
                // The padding is applied and then consumed, so inset-aware modifiers inside do not
                // pad for the same insets again; imePadding then lifts the content above the
                // keyboard.
                NavHost(
                    navController = navController,
                    startDestination = startRoute,
                    modifier =
                        Modifier.weight(1f)
                            .padding(padding)
                            .consumeWindowInsets(padding)
                            .imePadding(),
                    enterTransition = enterTransition,
                    exitTransition = exitTransition,
                    popEnterTransition = popEnterTransition,
                    popExitTransition = popExitTransition,
                    builder = graph,
                )
            }
            // In split mode the column continues below the content row with a band the size of the
            // hinge, then a spacer that fills the lower part.
            if (isSplit) {
                HingeGap(hingeGap)
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
