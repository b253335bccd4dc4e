/*
 * Lays out the first-run dialog body in one column, with text colors from ThemeAccessors and text
 * sizes from the Material typography. Manifest entries, or the built-in defaults, become
 * LegalDocument values that LegalDocumentLinks draws, and their clicks go to the supplied
 * UriHandler.
 */
package app.meeting

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import app.legal.LegalDefaults
import app.legal.LegalManifest
import app.ui.LangPickerSpacing
import app.ui.ThemeAccessors

/**
 * 首次启动弹窗正文：说明文字 + 协议链接列表 + 生效说明。
 * 没有 terms 时使用内置的协议列表。
 */
@Composable
internal fun FirstRunContent(terms: LegalManifest?, uriHandler: UriHandler) {
    val colors = ThemeAccessors.colors
    val typography = MaterialTheme.typography

    Column {
        Text(
            text = "开始使用前，请阅读并同意以下四份协议。麦克风仅在您开始同传后启用，" +
                    "音频与文字的处理方式见《隐私政策》；录音是否保存在本机由您设置；" +
                    "账号与字幕数据用于向您提供服务；您可随时清空录音或注销账号。",
            color = colors.bodyText,
            style = typography.bodyMedium,
        )
        // Heading for the link list, set apart from the intro text by the same item spacing the
        // link rows use.
        Text(
            text = "完整协议（点击打开）：",
            modifier = Modifier.padding(top = LangPickerSpacing.itemSpacing),
            color = colors.bodyText,
            style = typography.labelMedium,
        )
        // Manifest documents keep their versions; the built-in fallback passes null versions, so
        // those links show no version suffix.
        val docs = terms?.documents?.map { LegalDocument(it.title, it.url, it.version) }
            ?: LegalDefaults.documents.map { LegalDocument(it.title, it.url, null) }
        // A document with a null url does nothing when clicked.
        LegalDocumentLinks(docs, onOpen = { doc -> doc.url?.let { uriHandler.openUri(it) } })
        // The closing note uses the larger note spacing above it, so it sits apart from the last
        // row of links.
        Text(
            text = "以上全部协议自公布之日起生效。",
            modifier = Modifier.padding(top = LangPickerSpacing.noteSpacing),
            color = colors.bodyText,
            style = typography.bodySmall,
        )
    }
}
