/*
 * Packs two click handlers into one Function0 by storing every argument in untyped slots. The
 * private constructor takes a kind and eight slots, and each public constructor fixes the kind and
 * fills the slots in its own order. invoke branches on kind and casts each slot back to the type
 * that constructor put there. Because of this, the slot order in each public constructor must
 * match the casts in invoke. A mismatch fails only at click time, with a ClassCastException.
 */
package app.live.ui

import android.content.Intent
import android.media.projection.MediaProjectionManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.audio.AudioCapture
import app.live.LivePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 两种点击动作：kind 0 切换音频来源（"mic" / "system"），kind 1 保存术语表。 */
@Suppress("UNCHECKED_CAST")
class TermActionTask private constructor(
    private val kind: Int,
    private val target: Any?,
    private val recorderOrTextState: Any?,
    private val inputState: MutableState<Any?>,
    private val termsState: MutableState<Any?>,
    private val scope: Any?,
    private val systemState: MutableState<Any?>,
    private val projectionOrValidity: Any?,
    private val permissionCallback: Any?,
) : Function0<Unit> {

    /**
     * Kind 0 slots: target holds the source, recorderOrTextState the presenter, inputState the
     * menu flag, termsState the mic flag, then the scope, the system flag, the projection manager
     * and the launcher.
     */
    constructor(
        source: String,
        presenter: LivePresenter,
        menuState: MutableState<Boolean>,
        micState: MutableState<Boolean>,
        scope: CoroutineScope,
        systemState: MutableState<Boolean>,
        projectionManager: MediaProjectionManager,
        launcher: ActivityResultLauncher<Intent>,
    ) : this(
        0,
        source,
        presenter,
        menuState as MutableState<Any?>,
        micState as MutableState<Any?>,
        scope,
        systemState as MutableState<Any?>,
        projectionManager,
        launcher,
    )

    /**
     * Kind 1 slots don't match their names: inputState holds the terms text, termsState the
     * selected set, scope the context text, systemState the name text, projectionOrValidity the
     * enabled flag and permissionCallback the dialog flag.
     */
    constructor(
        onSubmit: Function5<String?, String, String, List<String>, Boolean?, Unit>,
        termsText: MutableState<String>,
        selectedTerms: MutableState<Set<String>>,
        nameText: MutableState<String>,
        editing: MutableState<SceneUi?>,
        contextText: MutableState<String>,
        enabled: MutableState<Boolean>,
        dialogVisible: MutableState<Boolean>,
    ) : this(
        1,
        onSubmit,
        editing,
        termsText as MutableState<Any?>,
        selectedTerms as MutableState<Any?>,
        contextText,
        nameText as MutableState<Any?>,
        enabled,
        dialogVisible,
    )

    override fun invoke() {
        when (kind) {
            0 -> {
                // The menu closes for any source, even one that is neither "mic" nor "system";
                // such a source does nothing else.
                inputState.value = false
                val source = target as String
                val presenter = recorderOrTextState as LivePresenter
                // For "mic", the playback config is cleared and the mic flag reset before the
                // presenter's source is changed.
                if (source == "mic") {
                    (presenter.captureHost.audio as AudioCapture).playbackConfig = null
                    termsState.value = false
                    presenter.setAudioSource(source)
                } else if (source == "system") {
                    // For "system", this branch never calls setAudioSource itself; it resets the
                    // flag and launches ScreenCaptureRequester in the scope.
                    systemState.value = false
                    (scope as CoroutineScope).launch(
                        block = { ScreenCaptureRequester(
                            presenter,
                            projectionOrValidity as MediaProjectionManager,
                            permissionCallback as ActivityResultLauncher<Intent>,
                        )() }
                    )
                }
            }
            else -> {
                // Newlines, ASCII commas and full-width commas all separate terms; for example "a,
                // b，c\n " splits into "a", " b", "c", " ", and the next line leaves a, b, c.
                val lines = (inputState.value as String).split('\n', ',', '，')
                val typed = lines.map { it.trim() }.filter { !it.isBlank() }
                // 已勾选的术语与手动输入的术语合并去重
                val terms = ((termsState.value as Set<String>) + typed).toList()
                // A blank name submits nothing and leaves the dialog open, with its texts
                // unchanged.
                if (!(systemState.value as String).isBlank()) {
                    val editingState = recorderOrTextState as MutableState<SceneUi?>
                    // The id is null when no scene is being edited, so the callback receives null
                    // for a new entry.
                    val id = editingState.value?.id
                    val name = (systemState.value as String).trim()
                    val context = (scope as MutableState<String>).value
                    val enabled = (projectionOrValidity as MutableState<Boolean>).value
                    (target as Function5<String?, String, String, List<String>, Boolean?, Unit>)(id, name, context, terms, enabled)
                    (permissionCallback as MutableState<Boolean>).value = false
                    // The dialog closes and the edit is cleared only after onSubmit returns; if it
                    // throws, neither is reset.
                    editingState.value = null
                }
            }
        }
    }
}
