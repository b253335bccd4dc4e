package app.live

import app.auth.AuthError
import app.translate.ui.LanguageSelectorUi

/**
 * Every field is a val, so updates go through copy(), and structural equality compares every
 * field, lists element by element. foregroundActive is a nullable Boolean, so null must be handled
 * apart from false. playReplaceFor is a Set, so repeated ids collapse, while appliedTerms and
 * autoTerms keep order and duplicates.
 */
data class LiveUiState(
    val phase: LivePhase,
    val backlogMs: Int,
    val rttMs: Int,
    val degradeReason: String?,
    val audioHint: String,
    val lines: List<UiLine>,
    val followLatest: Boolean,
    val reconnect: ReconnectUi,
    val draftLayerActive: Boolean,
    val maskActive: Boolean,
    val sizeSp: Float,
    val sessionId: String?,
    val isCapturing: Boolean,
    val captureSource: String,
    val error: AuthError?,
    val playReplaceFor: Set<Int>,
    val billedSessionMs: Long,
    val activeSessions: Int,
    val endedReason: String?,
    val appliedTerms: List<Pair<String, String>>,
    val endedNotice: String?,
    val quotaExhausted: Boolean,
    val purchaseUrl: String?,
    val foregroundActive: Boolean?,
    val foregroundProblem: String?,
    val requireLogin: Boolean,
    val language: LanguageSelectorUi,
    val context: String?,
    val maxContextChars: Int,
    val contextOverflowChars: Int,
    val contextSource: String?,
    val autoSummarizeTerms: Boolean,
    val autoTerms: List<Pair<String, String>>,
    val lastServerEventAtMs: Long,
    val resumed: Boolean,
    val resumedAfterRestart: Boolean,
    val resumeWindowSecs: Int?,
    val scenePresetId: String?,
    val sceneTermsCount: Int,
    val sceneMaxTerms: Int?,
    val targetLangs: List<String>,
    val multiplierExtra: Int?,
    val multiplierTotal: Int?,
    val engineBusy: Boolean,
    val busyRetryAfterMs: Int?,
    val busyDetail: String?,
    val engineUnavailable: Boolean,
    val queuePosition: Int?,
    val queueEtaMs: Int?,
    val selectedModelId: String?
)
