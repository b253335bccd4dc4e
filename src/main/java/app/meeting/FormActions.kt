/*
 * A single () -> Unit callback whose stateIndex picks one of three actions: leaving by role (0),
 * exporting the summary as Markdown (1), or validating and submitting the invoice form (any other
 * value). The untyped fields mean different things in each branch and are cast when used, so a
 * mismatched argument makes invoke throw ClassCastException. Results reach the caller only through
 * the Compose states it passed in.
 */
package app.meeting

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.history.HistorySummaryUi
import app.live.LivePresenter
import app.meeting.ui.MeetingLobbyUi
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Compose 回调包装类
 * <p>
 * 用于将 Compose UI 的 lambda 回调封装为可调用对象
 * 每个 FormActions 实例对应一个特定的回调函数
 */
class FormActions(
    private val stateIndex: Int,
    private val appState: Any? = null,
    private val headerState: Any? = null,
    private val exportState: Any? = null,
    private val resultState: Any? = null,
    private val fileState: Any? = null,
    private val pageCounter: Any? = null,
    private val group: GroupInfo? = null,
    private val scope: CoroutineScope? = null,
    private val onSubmit: Any? = null,
    private val submitting: Any? = null
) : () -> Unit {

    override fun invoke() {
        when (stateIndex) {
            0 -> {
                // 按当前角色清理会话状态的回调
                val group = group!!
                val appState = appState as SceneRepository
                val scope = scope!!
                // Only the host role signs out of the live presenter and drops the cached token
                // and user id; every other role refreshes billing in a new coroutine instead.
                if (group.myRole == "host") {
                    LivePresenter.onUserSignedOut(appState.progressRepo)
                    appState.cachedToken = null
                    appState.cachedUserId = null
                } else {
                    scope.launch { BillingRefresher(appState, group).refresh() }
                }
                (headerState as MutableState<Any?>).value = null
                (exportState as MutableState<Any?>).value = null
                // Header and export states are already null before startLive is launched, so they
                // do not wait on it.
                scope.launch { appState.startLive(resultState as MutableState<MeetingLobbyUi>) }
            }

            1 -> {
                // 把摘要导出为 Markdown 文件的回调
                val meetingId = headerState as MutableState<String?>
                // Without a meeting id there is nothing to name the file after, so the export
                // silently does nothing; the same happens when the summary is not generated.
                val value = meetingId.value ?: return
                val summary = (exportState as State<HistorySummaryUi>).value
                if (!summary.generated) return

                val title = summary.title
                val oneLine = summary.oneLine
                val keyPoints = summary.keyPoints
                val labelline = summary.method

                // 将摘要转换为文本格式
                val str = if (labelline == "ai") {
                    "AI 生成"
                } else if (labelline == "extractive") {
                    "自动摘要"
                } else {
                    "摘要"
                }
                // Example: title "", oneLine "x", keyPoints [a, b] and method "ai" give "#
                // 会话摘要\n\nx\n\n- a\n- b\n\n---\n\nAI 生成\n"; a blank oneLine is left out together
                // with its blank line.
                val builder = StringBuilder("# ")
                builder.append(if (title.isBlank()) "会话摘要" else title)
                builder.append("\n\n")
                if (!oneLine.isBlank()) {
                    builder.append(oneLine)
                    builder.append("\n\n")
                }

                for (point in keyPoints) {
                    builder.append("- ")
                    builder.append(point)
                    builder.append('\n')
                }

                builder.append("\n---\n\n")
                builder.append(str)
                builder.append('\n')

                val text = builder.toString()
                // Uses at most the first 8 characters of the id, e.g. "abcdef123456" gives
                // summary-abcdef12.md; a shorter id is used whole.
                val fileName = "summary-${value.take(8)}.md"
                val result = (appState as SceneRepository).exportWriter.exportText(fileName, text)
                val file = result.value as File?
                val message = resultState as MutableState<AddonInfo>
                // A null file counts as failure and shows the error's message or a default text;
                // only on success is LastExport recorded and pageCounter increased.
                if (file == null) {
                    message.value = AddonInfo(
                        result.error?.message ?: "导出摘要失败",
                        false
                    )
                } else {
                    (fileState as MutableState<LastExport>).value = LastExport(
                        file,
                        fileName,
                        "md",
                        text
                    )
                    message.value = AddonInfo(
                        "已生成《$fileName》。在弹出面板里把它传到别的应用，或另存到你选的位置。",
                        true
                    )
                    val counter = pageCounter as MutableIntState
                    counter.intValue = counter.intValue + 1
                }
            }

            else -> {
                // 提交发票表单的回调
                val invoice = (headerState as State<String>).value
                val length = invoice.trim().length
                val error = exportState as MutableState<String?>
                // Checks run in order and stop at the first failure, so only one message shows;
                // e.g. a tax id of " 1234567 " trims to 7 characters and fails.
                if (length < 2) {
                    error.value = "请填写发票抬头"
                    return
                }

                val tax = (resultState as State<String>).value
                if (tax.trim().length < 8) {
                    error.value = "请填写税号（至少 8 位）"
                    return
                }

                val email = (appState as State<String>).value
                // The email check only looks for an '@' and runs on the untrimmed value.
                if (!email.contains('@')) {
                    error.value = "请填写接收邮箱"
                    return
                }

                // onSubmit gets the same trimmed values that passed validation, and submitting is
                // set to false after it returns.
                val invoiceTitle = invoice.trim()
                val taxId = tax.trim()
                val emailAddress = email.trim()

                (onSubmit as (String, String, String) -> Unit).invoke(invoiceTitle, taxId, emailAddress)
                (submitting as MutableState<Boolean>).value = false
            }
        }
    }
}
