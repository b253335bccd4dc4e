package app.settings

import androidx.compose.runtime.Composable

/** The per-session scope note behind the context prompt. */
@Composable
fun ContextHintNote() {
    // Two paragraphs shown in order: this session's scope first, then the account default.
    val contextParts =
        listOf(
            "本场背景只对这一场生效：填这节课/这场会的背景（讲什么、谁在讲、专有名词），翻译时会作为背景。" +
                "留空 = 用账号里的默认上下文；两者都空就不加背景。输入框右下角会显示还能输入多少字。",
            "默认上下文会用在所有翻译会话上；在「翻译」页可以给某一次单独设置（那一次就不再用默认的）。",
        )
    HelpCard(contextParts)
}
