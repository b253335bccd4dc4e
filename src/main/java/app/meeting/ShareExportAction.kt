/*
 * A no-argument callback whose behaviour is chosen by kind. It carries three untyped slots, owner,
 * source and target, which each branch casts to the types it needs. Kind 0 shares the exported
 * file through a system chooser and reports a ShareResult. Kind 1 opens a create-document picker,
 * and kind 2 bumps a counter up to a limit. Kinds 3 and 4 launch coroutines, kinds 5 to 8 forward
 * list or sheet selections to callbacks, and any other kind handles a storage location choice.
 */
package app.meeting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.billing.ShopItem
import app.common.ErrorFactory
import app.common.Failure
import app.common.R
import app.common.Success
import app.history.ShareResult
import app.recording.StorageLocation
import app.scenelist.SceneLoader
import app.live.ui.SceneChoice
import app.live.ui.SceneUi
import app.meeting.ui.MeetingMember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each kind must be paired with the slot types its branch casts to; a mismatched slot shows up as
 * a ClassCastException only when invoke runs.
 */
class ShareExportAction private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val source: Any?,
    private val target: Any?,
) : Function0<Unit> {
    /**
     * The public constructors only reorder their arguments into (kind, owner, source, target).
     * This one fixes owner as AppContainer and source as a MutableState.
     */
    constructor(target: Any?, owner: AppContainer, source: MutableState<*>, kind: Int) :
        this(kind, owner, source, target)

    constructor(owner: Any?, target: Any?, source: MutableState<*>, kind: Int) :
        this(kind, owner, source, target)

    /**
     * This overload takes all three slots untyped, in the same order as the private constructor.
     */
    constructor(owner: Any?, source: Any?, target: Any?, kind: Int) :
        this(kind, owner, source, target)

    override fun invoke() {
        when (kind) {
            0 -> {
                // With no exported file there is nothing to share, so the branch returns without
                // writing resultState.
                val exported = (source as MutableState<ExportedFile?>).value ?: return
                val deps = (owner as AppContainer).recordingState.value
                val resultState = target as MutableState<ShareResult?>
                val build: R<Intent> = runCatching {
                    val uri = deps.store.uriFor(exported.file)
                    // "md" or "markdown", in any case, maps to md and everything else to txt. For
                    // example, "Markdown" gives text/markdown and "docx" gives text/plain.
                    val ext = if (exported.format.equals("md", ignoreCase = true) ||
                        exported.format.equals("markdown", ignoreCase = true)
                    ) "md" else "txt"
                    val mime = if (ext == "md") "text/markdown" else "text/plain"
                    val send = Intent(Intent.ACTION_SEND).apply {
                        type = mime
                        putExtra(Intent.EXTRA_STREAM, uri)
                        putExtra(Intent.EXTRA_TITLE, exported.file.name)
                        putExtra(Intent.EXTRA_SUBJECT, exported.file.name)
                        // The read grant lets the receiving app open the content URI.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    Intent.createChooser(send, "传到其它应用")
                }.fold(
                    onSuccess = { Success(it) },
                    onFailure = { t ->
                        deps.logger.w("Export", "分享 Intent 组装失败", t)
                        Failure(
                            ErrorFactory.create(
                                "LOCAL_UNKNOWN",
                                "无法准备分享：${t.message ?: t::class.simpleName}",
                                cause = t,
                            ),
                        )
                    },
                )
                // If the intent could not be built, the error message is reported and
                // startActivity is never reached.
                val intent = build.getOrNull() ?: run {
                    resultState.value = ShareResult(build.errorOrNull()?.showMessage() ?: "无法准备分享", false)
                    return
                }
                val result: R<Unit> = runCatching {
                    // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when store.context is not
                    // an Activity context.
                    deps.store.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }.fold(
                    onSuccess = { Success(Unit) },
                    onFailure = { t ->
                        val reason = when (t) {
                            is ActivityNotFoundException -> "本机没有能接收这个文件的应用"
                            else -> "打开失败：${t.message ?: t::class.simpleName}"
                        }
                        deps.logger.w("Export", reason, t)
                        Failure(ErrorFactory.create("LOCAL_UNKNOWN", reason, cause = t))
                    },
                )
                // A missing receiver (ActivityNotFoundException) gets its own message. Any other
                // launch failure reports the exception message or its class name.
                resultState.value = if (result.isSuccess) {
                    ShareResult("已交给系统分享面板：${exported.fileName}", true)
                } else {
                    ShareResult(result.errorOrNull()?.showMessage() ?: "打开失败", false)
                }
            }
            // Uses the same md/txt rule as kind 0. The picker suggests latest.fileName, and the
            // chosen location is delivered to the launcher's own result callback.
            1 -> {
                val latest = (source as MutableState<ExportedFile?>).value ?: return
                val ext = if (latest.format.equals("md", ignoreCase = true) ||
                    latest.format.equals("markdown", ignoreCase = true)
                ) "md" else "txt"
                (target as ActivityResultLauncher<Intent>).launch(
                    Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = if (ext == "md") "text/markdown" else "text/plain"
                        putExtra(Intent.EXTRA_TITLE, latest.fileName)
                    },
                )
            }
            // owner is never read here; it only gates the branch by being non-null.
            2 -> if (owner != null) {
                val count = source as MutableIntState
                // The count rises by one per call only while count times 10 is below the target.
                // With a target of 35, the count stops at 4 (40 is not below 35), which is
                // target/10 rounded up.
                if (count.intValue * 10 < (target as MutableIntState).intValue) {
                    count.intValue = count.intValue + 1
                }
            }
            // The loading coroutine runs in the scope held in target and publishes its result into
            // the source state.
            3 -> (target as CoroutineScope).launch {
                loadUserInfo(owner as AppContainer, source as MutableState<Result<List<ShopItem>>?>)
            }
            // Here owner is the coroutine scope, and the loader gets source and the target list.
            4 -> (owner as CoroutineScope).launch {
                SceneLoader(source as u.E_2, target as List<*>).run()
            }
            // Stores owner in the source state, then calls the target callback with null.
            5 -> {
                (source as MutableState<Any?>).value = owner
                (target as (Any?) -> Unit).invoke(null)
            }
            // The chosen id is reported first; only then is the source flag set to false.
            6 -> {
                val id = (target as SceneChoice).id
                (owner as (String?) -> Unit).invoke(id)
                (source as MutableState<Boolean>).value = false
            }
            // Acts as a toggle. If the currently selected id in source equals u.id, null is
            // reported to deselect; otherwise u.id is reported. For example, selected "a" and
            // tapped "a" gives null, while tapped "b" gives "b".
            7 -> {
                val u = target as SceneUi
                (owner as (String?) -> Unit).invoke(
                    if (source as String? == u.id) null else u.id,
                )
            }
            // The sheet is closed first, then the member is reported with isActiveSpeaker flipped.
            8 -> {
                (source as MutableState<Boolean>).value = false
                val item = target as MeetingMember
                (owner as (MeetingMember, Boolean) -> Unit).invoke(item, !item.isActiveSpeaker)
            }
            else -> {
                // Every kind outside 0 to 8 lands here with owner as the StorageLocation.
                val d = owner as StorageLocation
                // SAF_TREE opens the source launcher with a null input; every other location goes
                // straight to the target callback.
                if (d == StorageLocation.SAF_TREE) {
                    (source as ActivityResultLauncher<Uri?>).launch(null)
                } else {
                    (target as (StorageLocation) -> Unit).invoke(d)
                }
            }
        }
    }
}
