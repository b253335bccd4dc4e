/*
 * Defines a fixed composable lambda with no state that stacks three explanatory paragraphs in a
 * column. The first uses body-medium style and the other two use smaller body text in the
 * secondary text color. Each gap between paragraphs comes from a Spacer sized only by its vertical
 * padding.
 */
package app.live.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppTheme
import app.ui.SectionSpacing

internal val MicPermissionNotice: @Composable () -> Unit = {
    Column {
        // This paragraph sets no explicit color, so it takes the style's or the surrounding
        // content color, unlike the two secondary paragraphs below.
        Text(
            "\u53ea\u6709\u4f60\u6309\u4e0b\u300c\u5f00\u59cb\u540c\u4f20\u300d\u4e4b\u540e\uff0c\u6211\u4eec\u624d\u4f1a\u6253\u5f00\u9ea6\u514b\u98ce\u3002",
            style = MaterialTheme.typography.bodyMedium,
        )
        // A Spacer padded vertically by SectionSpacing is twice that value tall, since it has no
        // content height of its own.
        Spacer(Modifier.padding(vertical = SectionSpacing))
        Text(
            "\u5b9e\u65f6\u540c\u4f20\u8981\u628a\u8bfe\u5802\u58f0\u97f3\u4e0a\u4f20\u7ed9\u8bed\u97f3\u8bc6\u522b\u3002\u58f0\u97f3\u53ea\u7528\u4e8e\u672c\u6b21\u4f1a\u8bdd\u7684\u8bc6\u522b\u4e0e\u7ffb\u8bd1\u3002",
            color = AppTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.padding(vertical = SectionSpacing))
        Text(
            "\u70b9\u300c\u6388\u4e88\u6743\u9650\u300d\u4e4b\u540e\uff0c\u7cfb\u7edf\u4f1a\u518d\u95ee\u4f60\u4e00\u6b21\uff1b\u4f60\u4e5f\u53ef\u4ee5\u968f\u65f6\u5728\u7cfb\u7edf\u8bbe\u7f6e\u91cc\u6536\u56de\u5b83\u3002",
            color = AppTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
