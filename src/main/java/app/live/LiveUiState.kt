/*
 * Holds the live session screen as one immutable value: capture, connection and reconnect status,
 * caption lines, terms, context limits, queue, quota and plan fields. Every field has a default,
 * so LiveUiState() with no arguments is a complete starting state. A new state comes from copy(),
 * which keeps every field not named. Equality is generated from all constructor properties, so two
 * states compare unequal when any one field differs. Reconnect status is nested as a ReconnectUi
 * and each caption line as a UiLine; the only computed member, activeIndex, reads appliedTerms and
 * stores nothing.
 */
package app.live

import app.auth.AuthError
import app.meeting2.LoadingStatus
import app.translate.ui.LanguageSelectorUi
import app.translate.ui.ReconnectPhase

/**
 * List fields default to emptyList() and never null, so lines, speakers, anchors and the term
 * lists can be read without null checks. Nullable fields use null to mean no value, which is
 * distinct from every real value; foregroundActive is Boolean? and so has three states: null, true
 * and false. The default reconnect value is phase IDLE with attempt 0 and delay 0L. activeIndex is
 * recomputed on each read, so a state whose appliedTerms holds two pairs reports 2, even after
 * copy(). contextOverflowChars is stored, not computed from context against maxContextChars, which
 * defaults to 2000.
 */
data class LiveUiState(
    val phase: LivePhase = LivePhase.IDLE,
    val backlogMs: Int = 0,
    val rttMs: Int = 0,
    val degradeReason: String? = null,
    val audioHint: String = "",
    val lines: List<UiLine> = emptyList(),
    val followLatest: Boolean = true,
    val reconnect: ReconnectUi = ReconnectUi(ReconnectPhase.IDLE, 0, 0L),
    val draftLayerActive: Boolean = false,
    val maskActive: Boolean = false,
    val sizeSp: Float = 30.0f,
    val sessionId: String? = null,
    val isCapturing: Boolean = false,
    val captureSource: String = "mic",
    val error: AuthError? = null,
    val playReplaceFor: Set<Int> = emptySet(),
    val billedSessionMs: Long = 0L,
    val activeSessions: Int = 0,
    val endedReason: String? = null,
    val appliedTerms: List<Pair<String, String>> = emptyList(),
    val endedNotice: String? = null,
    val quotaExhausted: Boolean = false,
    val purchaseUrl: String? = null,
    val foregroundActive: Boolean? = null,
    val foregroundProblem: String? = null,
    val requireLogin: Boolean = false,
    val language: LanguageSelectorUi = LanguageSelectorUi(false, LoadingStatus, "en", "zh"),
    val context: String? = null,
    val maxContextChars: Int = 2000,
    val contextOverflowChars: Int = 0,
    val contextSource: String? = null,
    val autoSummarizeTerms: Boolean = false,
    val autoTerms: List<Pair<String, String>> = emptyList(),
    val lastServerEventAtMs: Long = 0L,
    val resumed: Boolean = false,
    val resumedAfterRestart: Boolean = false,
    val resumeWindowSecs: Int? = null,
    val scenePresetId: String? = null,
    val sceneTermsCount: Int = 0,
    val sceneMaxTerms: Int? = null,
    val targetLangs: List<String> = emptyList(),
    val multiplierExtra: Int? = null,
    val multiplierTotal: Int? = null,
    val engineBusy: Boolean = false,
    val busyRetryAfterMs: Int? = null,
    val busyDetail: String? = null,
    val engineUnavailable: Boolean = false,
    val queuePosition: Int? = null,
    val queueEtaMs: Int? = null,
    val selectedModelId: String? = null,
    // LivePresenter's own fields
    val showSourceCaption: Boolean = true,
    val showTargetCaption: Boolean = true,
    val speakerCount: Int = 1,
    val speakers: List<String> = emptyList(),
    val glossaryEnabled: Boolean = true,
    val anchors: List<String> = emptyList(),
    val notice: String? = null,
    val pendingOriginal: String? = null,
    val pendingTranslation: String? = null,
    val requiresRestart: Boolean = false,
    val lineCount: Int = 0,
    val translatedCount: Int = 0,
    val title: String? = null,
    val elapsedMs: Long = 0L,
    val topic: String? = null,
    val lineLimit: Int = 0,
    val summary: String? = null,
    val startedAt: Long? = null,
    val paused: Boolean = false,
    val reconnecting: Boolean = false,
    val remainingMinutes: Int? = null,
    val topicOverride: String? = null,
    val pendingTermCount: Int = 0,
    val limitHint: Int? = null,
    val upgradeAvailable: Boolean = false,
    val planTier: Int? = null,
    val planName: String? = null,
    val trialActive: Boolean = false,
    val accountLabel: String? = null,
) {
    /** How many of the session's terms the server has applied so far. */
    val activeIndex: Int get() = appliedTerms.size
}
