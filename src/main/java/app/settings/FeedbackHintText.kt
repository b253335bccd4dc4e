package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Passes these three fixed hint strings to HelpCard in this order.
 */
@Composable
internal fun LazyItemScope.FeedbackHintText() = HelpCard(listOf(
    "翻译时按这里的译法用词。AI 自动总结的词直接进库，不需要批准，你随时可以改或删。",
    "截图用来截取报错现场；提交之后只能看到张数。",
    "提过的反馈会按安装标识归集到「我提过的」里，不需要登录态。"))
