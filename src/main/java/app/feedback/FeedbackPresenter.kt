/*
 * Holds the feedback screens' state in one StateFlow and updates it from UI events. Type and text
 * are written to a private SharedPreferences draft on every edit; load restores that draft and a
 * successful submit clears it. onSubmit marks the state as submitting, then in scope uploads each
 * picked image, sends a SubmitRequest with the returned ids, and folds the outcome into
 * troubleshoot and error. onTroubleshoot probes the server with a one-item listFeedback call, and
 * loadHistory fills history for the history screen.
 */
package app.feedback

import android.content.Context
import android.net.Uri
import android.os.Build
import app.api.FeedbackItem
import app.api.FeedbackRepository
import app.api.SubmitRequest
import app.common.AppResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 反馈类型：界面上的标签与提交的 category。 */
enum class FeedbackType(val label: String, val category: String) {
    BUG("问题", "bug"),
    SUGGESTION("建议", "suggestion"),
    OTHER("其他", "other"),
}

data class VersionInfo(val name: String)

data class FeedbackUiState(
    val types: List<FeedbackType> = FeedbackType.entries,
    val type: FeedbackType = FeedbackType.BUG,
    val description: String = "",
    val images: List<Uri> = emptyList(),
    val isSubmitting: Boolean = false,
    val versionInfo: VersionInfo = VersionInfo(""),
    val error: String? = null,
    /** 打开时恢复了上次没写完的类型与文字。 */
    val restored: Boolean = false,
    /** 提交结果或排查结果；[isError] 决定用错误色还是成功色。 */
    val troubleshoot: String? = null,
    val isError: Boolean = false,
    /** 附带排查信息（版本、系统与最近的运行记录）。 */
    val includeDiagnostics: Boolean = false,
    /** 我提过的反馈；null 表示还没读到。 */
    val history: List<FeedbackItem>? = null,
) {
    /**
     * Limits adding images to MAX_IMAGES; onImagesPicked enforces the same cap.
     */
    val canAddImage: Boolean get() = images.size < MAX_IMAGES
}

const val MAX_IMAGES = 3
/**
 * onSubmit refuses text whose String.length, counted in UTF-16 units, exceeds this.
 */
const val MAX_LENGTH = 2000

/**
 * 反馈页与反馈历史：草稿（类型与文字）存在本机，截图先逐张上传，再提交正文。
 */
class FeedbackPresenter(
    private val repository: FeedbackRepository,
    private val context: Context,
    private val scope: CoroutineScope,
    versionName: String,
) {
    /**
     * A private preferences file holding only the draft's type name and text.
     */
    private val drafts = context.getSharedPreferences("feedback_draft", Context.MODE_PRIVATE)
    private val _state = MutableStateFlow(FeedbackUiState(versionInfo = VersionInfo(versionName)))
    val state: StateFlow<FeedbackUiState> = _state.asStateFlow()

    /** 打开反馈页：恢复草稿。 */
    fun load() {
        val text = drafts.getString("text", "").orEmpty()
        // A stored name that matches no entry, or no stored name, keeps the current type.
        val type = FeedbackType.entries.firstOrNull { it.name == drafts.getString("type", null) }
        // Draft text fills the field only while it is still empty, so a repeat load after typing
        // keeps the typed text. restored is true only when a non-empty draft was actually filled
        // in.
        _state.update {
            it.copy(
                type = type ?: it.type,
                description = if (it.description.isEmpty()) text else it.description,
                restored = it.description.isEmpty() && text.isNotEmpty(),
            )
        }
    }

    fun onTypeSelected(type: FeedbackType) {
        _state.update { it.copy(type = type) }
        saveDraft()
    }

    fun onDescriptionChanged(text: String) {
        _state.update { it.copy(description = text, error = null) }
        saveDraft()
    }

    /** 超过 3 张的部分不要。 */
    fun onImagesPicked(uris: List<Uri>) {
        // Appends, removes duplicates, then keeps the first three. For example, two held images
        // plus three picked keeps the two old ones and the first new one.
        _state.update { it.copy(images = (it.images + uris).distinct().take(MAX_IMAGES)) }
    }

    fun onImageRemoved(uri: Uri) {
        // Removes the first equal element; the list is already distinct, so one removal is enough.
        _state.update { it.copy(images = it.images - uri) }
    }

    fun onDiagnosticsChanged(on: Boolean) {
        _state.update { it.copy(includeDiagnostics = on) }
    }

    fun onSubmit() {
        // This snapshot, not later state, is what gets submitted.
        val current = _state.value
        val text = current.description
        // Refused while one is running, and for blank text or text over the limit.
        if (text.isBlank() || current.isSubmitting || text.length > MAX_LENGTH) return
        // Setting isSubmitting before the launch is what makes a second tap return at the guard
        // above.
        _state.update { it.copy(isSubmitting = true, error = null, troubleshoot = null) }
        scope.launch {
            val failure = submit(current)
            _state.update {
                if (failure == null) {
                    it.copy(
                        description = "", images = emptyList(), isSubmitting = false, restored = false,
                        troubleshoot = "已收到，谢谢！处理进度可以在「历史」里看。", isError = false,
                    )
                } else {
                    it.copy(isSubmitting = false, error = failure, troubleshoot = "提交没成功，可以点「排查」看看和服务器的连接。", isError = true)
                }
            }
            // Drafts are cleared only after success; on failure the stored type and text remain
            // for the next load.
            if (failure == null) drafts.edit().clear().apply()
        }
    }

    /** 上传截图再提交；成功返回 null，失败返回给用户看的原因。 */
    private suspend fun submit(s: FeedbackUiState): String? {
        // Uploads run one at a time in list order. The first unreadable or failed image ends the
        // whole submit with a message giving its 1-based position.
        val imageIds = mutableListOf<String>()
        for ((index, uri) in s.images.withIndex()) {
            // Falls back to image/jpeg when the resolver reports no MIME type.
            val type = context.contentResolver.getType(uri) ?: "image/jpeg"
            // The read runs on the IO dispatcher; a thrown exception and a null stream both become
            // null, which ends the submit.
            val bytes = withContext(Dispatchers.IO) {
                runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
            } ?: return "第 ${index + 1} 张截图读不出来，请删掉后重选"
            // A success with a null id adds nothing but lets the submit continue.
            when (val r = repository.uploadFeedbackImage(bytes, type)) {
                is AppResult.Success -> r.value?.let { imageIds += it }
                is AppResult.Failure -> return "第 ${index + 1} 张截图没传上去：" + r.error.displayMessage()
            }
        }
        val request = SubmitRequest(
            category = s.type.category,
            body = s.description.trim(),
            images = imageIds,
            installationId = null,
            osVersion = "Android " + Build.VERSION.RELEASE,
            attachDiagnostics = s.includeDiagnostics,
        )
        // Returns null on success; any failure returns its display message, which onSubmit stores
        // as error.
        return (repository.submitFeedback(request) as? AppResult.Failure)?.error?.displayMessage()
    }

    /** 排查：试着读一次反馈历史，看服务器能不能连上。 */
    fun onTroubleshoot() {
        scope.launch {
            // Only success versus failure matters here; the returned list is ignored.
            val failure = (repository.listFeedback(1) as? AppResult.Failure)?.error
            _state.update {
                if (failure == null) it.copy(troubleshoot = "和服务器的连接正常，可以再提交一次。", isError = false)
                else it.copy(troubleshoot = "连不上服务器：" + failure.displayMessage(), isError = true)
            }
        }
    }

    /** 反馈历史：读我提过的反馈。 */
    fun loadHistory() {
        scope.launch {
            // A failure keeps any history already loaded and sets error, which the history screen
            // shows only while history is still null.
            when (val r = repository.listFeedback(null)) {
                is AppResult.Success -> _state.update { it.copy(history = r.value, error = null) }
                is AppResult.Failure -> _state.update { it.copy(error = r.error.displayMessage()) }
            }
        }
    }

    /**
     * Reads the state after the caller's update, so the saved draft matches the screen. Images and
     * the diagnostics flag are not saved.
     */
    private fun saveDraft() {
        val s = _state.value
        drafts.edit().putString("type", s.type.name).putString("text", s.description).apply()
    }
}
