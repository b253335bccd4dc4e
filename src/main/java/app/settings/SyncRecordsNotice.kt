package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Passes these four fixed help strings to HelpCard in this order.
 */
@Composable
internal fun LazyItemScope.SyncRecordsNotice() = HelpCard(listOf(
    "同传结束后会自动留档，在历史页可以回看与导出。",
    "导出的文字档存在本机：用「传送到其它 App」发给别人，或用「另存为…」自己挑位置存出来。",
    "保留期在设置页改。改成更长的保留期不会找回已经清掉的文件 —— 清理是立即生效的。",
    "「保存本地」开着时，同传结束会把这段音频存到系统录音里 —— 那是回听的来源。"))
