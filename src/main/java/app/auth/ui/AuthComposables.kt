/*
 * Builds the sign-in screen and its parts. AuthScreen holds local UI state, focus requesters and a
 * one-second resend ticker. It passes a frozen time snapshot and the callbacks to AuthFormContent,
 * which sits inside an adaptive layout above the agreement footer. A LaunchedEffect keyed on the
 * email focuses the code field through showSoftInputWhenReady, which waits for frames before it
 * asks for focus and the keyboard. AuthSessionExpiredNotice draws an error-colored notice line,
 * and LoginHeader draws the badge and title either stacked or side by side.
 */
package app.auth.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.delay
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import app.ui.AppRadius
import app.ui.AppSpacing
import app.ui.AppTheme

/**
 * Renders the authentication screen.
 *
 * @param state Auth form state to render.
 * @param onIntent Callback that forwards user interactions.
 * @param modifier Modifier forwarded to the root auth layout.
 * @param onBack Callback handed to the footer content.
 */
@Composable
fun AuthScreen(
    state: LoginFormState,
    onIntent: (LoginIntent) -> Unit,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {}
) {
    // Changing this value recomputes the time snapshot handed to the form.
    val resendDelaySeconds = remember { mutableLongStateOf(0L) }
    val passwordVisible = remember { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current
    // Milliseconds come from the monotonic System.nanoTime clock, not wall time. For example,
    // 5_000_000_000 ns becomes 5000 ms, and the state compares that value when it decides whether
    // resend is allowed.
    val currentTime = System.nanoTime() / 1_000_000
    val canResend = state.canResend(currentTime)

    val codeFocusRequester = remember { FocusRequester() }
    val emailFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }

    val keyboardController = LocalSoftwareKeyboardController.current
    val view = LocalView.current
    val onKeyboardDone: KeyboardActionScope.() -> Unit = { keyboardController?.hide() }
    // Runs on first composition and again whenever the email changes, moving focus to the code
    // field and raising the keyboard each time.
    LaunchedEffect(state.email) {
        showSoftInputWhenReady(codeFocusRequester, keyboardController, view)
    }

    // Keyed on both values, so a new resendEnabledAtMs or a flip of canResend cancels the running
    // loop and starts a fresh one.
    LaunchedEffect(canResend, state.resendEnabledAtMs) {
        if (canResend) {
            // The counter goes back to zero once resending is allowed, so the next countdown
            // starts counting from a clean value.
            resendDelaySeconds.longValue = 0L
        } else {
            // While the resend countdown runs, one tick a second moves the form's time on.
            while (state.remainingSecondsAt(System.nanoTime() / 1_000_000) > 0) {
                // With 3 seconds remaining, the loop sleeps and increments three times, each time
                // changing the key of tickedTime. It exits when remainingSecondsAt reports 0.
                delay(1_000)
                resendDelaySeconds.longValue++
            }
        }
    }

    // Keyed only on the tick counter, so other recompositions reuse the same nowMillis. The form's
    // countdown therefore moves once per tick rather than on every frame.
    val tickedTime = remember(resendDelaySeconds.longValue) { System.nanoTime() / 1_000_000 }

    // Builds the form object on each composition of this lambda and draws it through its Content
    // extension. Field focus changes are ignored here.
    val formContent: @Composable ColumnScope.() -> Unit = {
        val form = AuthFormContent(
            state = state,
            onFieldFocusChanged = {},
            codeFocusRequester = codeFocusRequester,
            onAction = onIntent,
            emailFocusRequester = emailFocusRequester,
            nowMillis = tickedTime,
            passwordFocusRequester = passwordFocusRequester,
            keyboardController = keyboardController,
            view = view,
            agreedToTerms = passwordVisible,
            uriHandler = uriHandler,
        )
        with(form) { Content() }
    }
    // Passes the URI handler and onBack to the agreement section shown below the form.
    val footerContent: @Composable ColumnScope.() -> Unit = {
        UserAgreementSection(uriHandler as x0.k1_2, onBack)
    }

    // Fills the screen with the theme background and insets the content away from system bars and
    // cutouts. AdaptiveLoginContent then arranges the form and footer.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .safeDrawingPadding(),
    ) {
        AdaptiveLoginContent(
            topContent = formContent,
            bottomContent = footerContent,
        )
    }
}

/**
 * Shows the expired-session notice; nothing is shown when it is null or blank.
 *
 * @param sessionExpiredNotice Optional notice text.
 * @param modifier Modifier forwarded to the text surface.
 */
@Composable
fun AuthSessionExpiredNotice(
    sessionExpiredNotice: String?,
    modifier: Modifier = Modifier
) {
    // Whitespace-only text such as " " counts as blank, and the early return leaves this
    // composable empty.
    val notice = sessionExpiredNotice?.takeUnless { it.isBlank() } ?: return
    Text(
        text = notice,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AppSpacing.rowSpacing, vertical = AppSpacing.smallSpacing),
        color = AppTheme.colors.error,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * Waits a frame, requests focus, waits another frame and then, if focusing succeeded,
 * shows the software keyboard for [view].
 */
suspend fun showSoftInputWhenReady(
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    view: View?,
) {
    // Waiting one frame lets the focus target attach before focus is requested.
    withFrameNanos { }
    // Any exception from requestFocus is caught and counted as failure. Success here means only
    // that no exception was thrown.
    val focused = runCatching {
        focusRequester.requestFocus()
    }.isSuccess
    // A second frame lets the focus change settle before the keyboard is requested.
    withFrameNanos { }
    if (focused) {
        keyboardController?.show()
        // The as? cast yields null when the service is unavailable, and the direct
        // InputMethodManager call is then skipped.
        val inputMethodManager = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (view != null && inputMethodManager != null) {
            // Asks the input method for the keyboard on the host view with no flags, in addition
            // to the controller request above.
            inputMethodManager.showSoftInput(view, 0)
        }
    }
}

/**
 * Compact mode stacks badge, title and subtitle in a column. Otherwise the badge sits beside a
 * column holding the title and subtitle.
 */
@Composable
internal fun LoginHeader(
    compact: Boolean
) {
    val colors = AppTheme.colors
    // Despite its name, this value sets the badge's side length: cardContentPadding plus
    // rowSpacing when compact, or plus sectionSpacing otherwise.
    val visualPadding = AppSpacing.cardContentPadding + if (compact) AppSpacing.rowSpacing else AppSpacing.sectionSpacing

    if (compact) {
        Column {
            Box(
                modifier = Modifier
                    .size(visualPadding)
                    .background(colors.primaryContainer, RoundedCornerShape(AppRadius.large)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "译",
                    color = colors.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.displaySmall
                )
            }
            // Vertical padding on an empty Spacer applies top and bottom, so the gap equals twice
            // sectionSpacing.
            Spacer(Modifier.padding(vertical = AppSpacing.sectionSpacing))
            // The heading semantics let accessibility services jump to the title.
            Text(
                text = "译匣子",
                modifier = Modifier.semantics { heading() },
                color = colors.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.displaySmall
            )
            // The gap below the title is twice tightSpacing.
            Spacer(Modifier.padding(vertical = AppSpacing.tightSpacing))
            Text(
                text = "俄语课堂讲座的实时中文同传",
                color = colors.onSurfaceVariant,
                style = MaterialTheme.typography.titleSmall
            )
        }
    } else {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(visualPadding)
                    .background(colors.primaryContainer, RoundedCornerShape(AppRadius.large)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "译",
                    color = colors.primary,
                    style = MaterialTheme.typography.titleLarge
                )
            }
            // Horizontal padding applies on both sides, so the badge and text are separated by
            // twice sectionSpacing.
            Spacer(Modifier.padding(horizontal = AppSpacing.sectionSpacing))
            Column {
                Text(
                    text = "译匣子",
                    modifier = Modifier.semantics { heading() },
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = "俄语课堂讲座的实时中文同传",
                    color = colors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
