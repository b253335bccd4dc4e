package app.meeting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import app.account.AccountScreen
import app.account.AccountStatus
import app.billing.PayUrlExtractor
import app.assistant.AssistantNotice
import app.assistant.AssistantScreen
import app.auth.ui.AuthPresenter
import app.auth.AuthScreen
import app.auth.AuthSessionExpiredNotice
import app.session.AuthState
import app.meeting.remote.RemoteMeeting
import app.ui.AppTheme
import app.ui.Dimens
import app.user.UserAccount
import com.privitro.translate.app.PayWebActivity
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object AppRoutes {
    val tabs = listOf(
        TabItem("live", "翻译", a.a_2.J()),
        TabItem("history", "历史", B5.n_2.v()),
        TabItem("glossary", "AI 助手", c6.k_2.A()),
        TabItem("account", "账号", C5.m_2.u()),
    )

    @Composable
    fun Settings(
        container: AppContainer,
        scope: CoroutineScope,
        onLogout: () -> Unit,
        onEditProfile: () -> Unit,
        onOpenUpdates: () -> Unit,
    ) {
        SettingsRoute(container, scope, onLogout, onEditProfile, onOpenUpdates)
    }

    // Signed-out users get the sign-in flow in place of the account screen.
    @Composable
    private fun AccountRoute(
        container: AppContainer,
        onLogout: () -> Unit,
        onEditProfile: () -> Unit,
        onOpenUpdates: () -> Unit = {},
        onAuthClose: () -> Unit = {},
    ) {
        // Any state other than LoggedIn casts to null and shows the sign-in flow.
        val loggedIn = container.session.authState.collectAsState().value as? AuthState.LoggedIn
        if (loggedIn == null) {
            AuthRoute(container, onAuthClose)
            return
        }
        val quotaState = container.session.quota.collectAsState()
        val profileLoading = container.session.profileLoading.collectAsState()
        // Keyed on Unit, this refresh runs once each time this branch enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            container.session.refreshQuota()
        }
        // Only exactly zero counts as exhausted. Any other value, including a negative one, shows
        // as signed in.
        val status = if (quotaState.value.remaining == 0L) {
            AccountStatus.QUOTA_EXHAUSTED
        } else {
            AccountStatus.SIGNED_IN
        }
        val account = loggedIn.account
        val email = loggedIn.email ?: account?.email
        val isPaid = if (account != null) {
            // Trimming and lowercasing with Locale.ROOT keeps the match independent of the device
            // locale. " Pro " and "PRO" are both looked up as "pro". A null plan is looked up as
            // null.
            UserAccount.PAID_PLANS.contains(account.plan?.trim()?.lowercase(Locale.ROOT))
        } else {
            false
        }
        val membershipUntil = account?.membershipUntil
        val remaining = quotaState.value.remaining
        val nextResetAt = quotaState.value.nextResetAt
        val resetText = if (!nextResetAt.isNullOrBlank()) {
            // A reset time that does not parse as an ISO-8601 instant gives no reset text instead
            // of throwing. A parsed instant is shown as its date in the device's time zone, so the
            // day can differ from the UTC day.
            runCatching { Instant.parse(nextResetAt) }.getOrNull()?.let { instant ->
                val date = instant
                    .atZone(ZoneId.systemDefault())
                    .toLocalDate()
                "下次重置：${date.monthValue} 月 ${date.dayOfMonth} 日"
            }
        } else {
            null
        }
        val hasPlanLabel = !quotaState.value.planLabel.isNullOrBlank()
        // The profile is reported missing only after loading ends, so nothing is flagged while the
        // profile is still loading.
        val profileMissing = account == null && !profileLoading.value
        AccountScreen(
            email = email,
            isPaid = isPaid,
            membershipUntil = membershipUntil,
            remaining = remaining,
            statusContent = { AccountStatusBadge(status, container) },
            resetText = resetText,
            onLogout = onLogout,
            onEditProfile = onEditProfile,
            hasPlanLabel = hasPlanLabel,
            profileMissing = profileMissing,
            onOpenUpdates = onOpenUpdates,
        )
    }

    @Composable
    private fun AssistantRoute(container: AppContainer, onNavigate: (String) -> Unit) {
        val scope = rememberCoroutineScope()
        // Until the flows emit, the screen sees no messages and web search off.
        val messagesState = container.assistant.conversation.messages().collectAsState(initial = emptyList())
        val settingsState = container.assistant.settings.current.collectAsState(initial = null)
        val authState = container.session.authState.collectAsState()
        val liveState = container.live.state.collectAsState()
        val notice = remember { mutableStateOf<AssistantNotice?>(null) }
        AssistantScreen(
            messages = messagesState.value,
            placeholder = container.session.displayName() ?: "",
            throttleMs = 2000,
            webSearchEnabled = settingsState.value?.webSearchEnabled ?: false,
            liveSegmentCount = liveState.value.segments.size,
            authenticated = authState.value.isSignedIn,
            onSend = { text, files, options ->
                scope.launch { container.assistant.send(text, files, options, onNavigate) }
            },
            onRetry = { message ->
                scope.launch { container.assistant.retry(message) }
            },
            onExport = { message ->
                scope.launch { notice.value = container.assistant.export(message) }
            },
            onDelete = { message ->
                scope.launch { container.assistant.delete(message) }
            },
            notice = notice.value,
            onNoticeChange = { notice.value = it },
            onSummarize = { option ->
                scope.launch { container.assistant.summarize(messagesState.value, option) }
            },
            onNoticeAction = { action ->
                notice.value = null
                scope.launch { container.assistant.perform(action, onNavigate) }
            },
            hasMessages = { messagesState.value.isNotEmpty() },
        )
    }

    @Composable
    private fun AuthRoute(container: AppContainer, onClose: () -> Unit = {}) {
        // The presenter survives recompositions and is rebuilt only when the container changes.
        // Its work runs on appScope, so it can outlive this screen.
        val presenter = remember(container) {
            AuthPresenter(
                container.authConfig,
                container.appScope,
                container.api,
                container.preferences,
                { container.session.refreshProfile() },
                { container.session.refreshQuota() },
            )
        }
        val uiState = presenter.state.collectAsState()
        val authState = container.session.authState.collectAsState()
        Column {
            // The expiry notice appears only when the LoggedOut state carries an error.
            val authError = (authState.value as? AuthState.LoggedOut)?.error
            if (authError != null) {
                AuthSessionExpiredNotice(authError.message)
            }
            AuthScreen(
                state = uiState.value,
                onEvent = presenter::onEvent,
                onClose = onClose,
            )
        }
    }

    @Composable
    fun Shop(container: AppContainer, onBack: () -> Unit, origin: String) {
        ShopRoute(container, onBack, origin)
    }

    @Composable
    fun SelectionChip(selected: Boolean, content: @Composable () -> Unit) {
        TabSelectionChip(selected, content)
    }

    @Composable
    fun BottomBar(route: String, entries: List<TabItem>, onSelect: (String) -> Unit) {
        TranslateBottomBar(route, entries, onSelect)
    }

    @Composable
    fun Host(container: AppContainer) {
        // The start route must match a tab route; "live" is the first entry in tabs.
        TranslateNavHost(container, "live")
    }

    @Composable
    fun NavigationRail(route: String, entries: List<TabItem>, onSelect: (String) -> Unit) {
        TranslateNavigationRail(route, entries, onSelect)
    }

    fun toModel(session: MeetingSession): RemoteMeeting =
        RemoteMeeting(
            id = session.id,
            sourceName = session.sourceName,
            mode = session.mode,
            selectedSourceLang = session.selectedSourceLang,
            selectedTgtLang = session.selectedTgtLang,
            optionalHint = session.optionalHint,
            createdAt = session.createdAt,
            durationMs = session.durationMs,
            version = session.version,
            previewText = session.previewText,
            systemSummary = session.systemSummary,
            userSummary = session.userSummary,
            isDeleted = session.isDeleted,
            isPinned = session.isPinned,
            reportText = session.reportText,
        )

    // Tries the in-app pay page first and falls back to an external browser.
    fun openPayPage(context: Context, url: String, dark: Boolean): Boolean {
        // Unsupported URLs return false straight away, so they never reach the in-app page or the
        // browser.
        if (!PayUrlExtractor.isSupported(url)) return false

        val payIntent = Intent(context, PayWebActivity::class.java)
            .putExtra("pay_url", url)
            .putExtra("pay_dark", dark)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // startActivity returns nothing, so success means the in-app page launched. Because
        // runCatching is inline, the return inside onSuccess exits openPayPage with true. Only a
        // thrown exception falls through to the browser path.
        runCatching {
            context.startActivity(payIntent)
        }.onFailure {
            Log.w("PayOrderApi", "应用内支付页启动失败", it)
        }.onSuccess { return true }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no activity can handle the view intent, this returns false instead of letting
        // startActivity throw ActivityNotFoundException.
        if (context.packageManager.resolveActivity(intent, 0) == null) return false

        return runCatching {
            context.startActivity(intent)
        }.onFailure {
            Log.w("PayOrderApi", "启动浏览器失败", it)
        }.isSuccess
    }

    @Composable
    private fun HingeBand(width: Dp = Dimens.hingeWidth) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(width)
                .background(AppTheme.colors.hinge, RectangleShape),
        )
    }
}
