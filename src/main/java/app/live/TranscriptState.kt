package app.live

import app.meeting2.ErrorMessage
import app.meeting2.SessionStats
import app.meeting2.TermApplied
import app.meeting2.TermAuto

/**
 * One snapshot of the session: what the server has said so far, the lines, and the settings that
 * go out in session.start. Seqs start at -1, before any subtitle.
 */
data class TranscriptState(
    val phase: LivePhase = LivePhase.IDLE,
    val sessionId: String? = null,
    val draftEnabled: Boolean = false,
    val maskEnabled: Boolean = false,
    val senderLanguagesEnabled: Boolean = false,
    val maxContextChars: Int = 2000,
    val resumed: Boolean = false,
    val resumedAfterRestart: Boolean = false,
    val resumeWindowSecs: Int? = null,
    val asrModel: String? = null,
    val mtModel: String? = null,
    val contextSource: String? = null,
    val backlogMs: Int = 0,
    val rttMs: Int = 0,
    val reason: String? = null,
    val lastDraftSeq: Int = -1,
    val lastFinalSeq: Int = -1,
    val appliedTerms: List<TermApplied> = emptyList(),
    val autoTermsEnabled: Boolean = false,
    val autoTerms: List<TermAuto> = emptyList(),
    val lines: List<LiveLine> = emptyList(),
    val linesVersion: Long = 0L,
    val billedMs: Long = 0L,
    val activeSessions: Int = 1,
    val endReason: String? = null,
    val stats: SessionStats? = null,
    val lastError: ErrorMessage? = null,
    val unknownCount: Int = 0,
    // The session's settings
    val detectedSource: String = "en",
    val detectedTarget: String = "zh",
    val autoDetect: Boolean = false,
    val scene: String = "classroom",
    val audioSource: String = "mic",
    val anchors: List<String> = emptyList(),
    val extraTerms: List<String> = emptyList(),
    val sceneTemplate: String? = null,
    val context: String? = null,
    val targetLangs: List<String>? = null,
    // What the screen shows besides the lines
    val sourceCaptionAvailable: Boolean = true,
    val sourceCaptionEnabled: Boolean = true,
    val targetCaptionAvailable: Boolean = true,
    val targetCaptionEnabled: Boolean = true,
    val lineCount: Int = 0,
    val translatedCount: Int = 0,
    val title: String? = null,
    val topic: String? = null,
    val topicOverride: String? = null,
    val summary: String? = null,
    val speakerCount: Int = 1,
    val speakers: List<String> = emptyList(),
    val glossaryEnabled: Boolean = true,
    val elapsedMs: Long = 0L,
    val startedAt: Long? = null,
    val paused: Boolean = false,
    val reconnecting: Boolean = false,
    val remainingMinutes: Int? = null,
    val pendingTerms: List<String> = emptyList(),
)
