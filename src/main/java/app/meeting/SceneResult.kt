package app.meeting

/** A session's summary as the server gives it; sourceRefs pair a line's start (ms) with its text. */
data class Summary(
    val title: String,
    val oneLine: String,
    val keyPoints: List<String>,
    val sourceRefs: List<Pair<Long, String>>,
    val method: String,
    val model: String?,
)

/** The outcome of a summary request. */
sealed class SceneResult {
    data class Success(val summary: Summary) : SceneResult()

    /** The server could not make the summary; message is its reason when it gave one. */
    data class Error(val message: String?) : SceneResult()

    /** The request did not go through; message says why. */
    data class Message(val message: String) : SceneResult()
}

// SummaryApi and the summary jobs name the outcomes several ways.
typealias SceneSuccess = SceneResult.Success
typealias SceneFailed = SceneResult.Error
typealias SceneError = SceneResult.Message
typealias SceneResultSuccess = SceneResult.Success
typealias SceneResultError = SceneResult.Error
typealias SceneResultMessage = SceneResult.Message
