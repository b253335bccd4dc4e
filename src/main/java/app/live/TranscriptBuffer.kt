package app.live

import app.core.Clock
import app.meeting2.SessionStart
import app.translate.ui.Final

/**
 * The session's store: [LiveController] folds the server's frames into [current] and [lines],
 * [LivePresenter] reads [currentState] for the screen, and [buildConfig] makes session.start from
 * the settings held here. [maxLines] is the line cap.
 */
class TranscriptBuffer(val clock: Clock, val maxLines: Int) {
    /** When the frame being folded arrived. */
    var now: Long = 0L

    var current = TranscriptState()

    /** The newest draft seq of each window; an older draft arriving late is dropped. */
    val latestDraftSeq = HashMap<Int, Int>()

    val lines = ArrayList<LiveLine>()

    /** Goes up by one with every commit. */
    var version = 0L

    /** How many chars the last [setContext] cut off past the server's limit. */
    var truncatedChars = 0

    /** Audio sent this session. */
    var elapsedMs: Long
        get() = current.elapsedMs
        set(value) {
            current = current.copy(elapsedMs = value)
        }

    /** Publishes the lines into [current] after a frame was folded. */
    fun commit(events: List<Any?>) {
        version++
        current = current.copy(
            lines = lines.toList(),
            linesVersion = version,
            lineCount = lines.size,
            translatedCount = lines.count { it.state is Final },
        )
    }

    fun currentState(): TranscriptState = current

    /** A new session: no lines, no seqs, nothing from the last session's server. */
    fun clear() {
        lines.clear()
        latestDraftSeq.clear()
        current = current.copy(
            phase = LivePhase.CONNECTING, sessionId = null, lastDraftSeq = -1, lastFinalSeq = -1,
            appliedTerms = emptyList(), autoTerms = emptyList(), billedMs = 0L, endReason = null,
            stats = null, lastError = null, reason = null, elapsedMs = 0L, startedAt = null,
        )
        commit(emptyList())
    }

    fun setLanguagePair(source: String, target: String) {
        current = current.copy(detectedSource = source, detectedTarget = target)
    }

    fun setScene(scene: String, audioSource: String) {
        current = current.copy(scene = scene, audioSource = audioSource)
    }

    fun setAnchors(anchors: List<String>) {
        current = current.copy(anchors = anchors)
    }

    fun setExtraTerms(terms: List<String>) {
        current = current.copy(extraTerms = terms)
    }

    fun setSceneTemplate(template: String?) {
        current = current.copy(sceneTemplate = template)
    }

    fun setAutoSummarize(enabled: Boolean) {
        current = current.copy(autoTermsEnabled = enabled)
    }

    /** Blank clears it; past the server's limit the end is cut off and counted. */
    fun setContext(context: String?) {
        val text = context?.takeIf { it.isNotBlank() }
        val max = current.maxContextChars
        truncatedChars = if (text != null && text.length > max) text.length - max else 0
        current = current.copy(context = text?.take(max))
    }

    fun applySessionInfo(
        title: String?,
        subtitle: String?,
        tags: List<String>?,
        modelPlanId: String?,
        meetingSupportsLocalAudio: Boolean?,
        voiceCloneEnrolled: Boolean?,
    ) {
        current = current.copy(title = title, topic = subtitle)
    }

    /** session.start from the current settings; the scene's context stands in for a missing one. */
    fun buildConfig(): SessionStart {
        val s = current
        return SessionStart(
            sourceLang = s.detectedSource,
            targetLang = s.detectedTarget,
            scene = s.scene,
            capture = s.audioSource,
            draftEnabled = s.draftEnabled,
            maskEnabled = s.maskEnabled,
            terms = (s.anchors + s.extraTerms).distinct(),
            context = s.context ?: s.sceneTemplate,
            autoSummarizeTerms = s.autoTermsEnabled,
            targetLangs = s.targetLangs,
        )
    }
}
