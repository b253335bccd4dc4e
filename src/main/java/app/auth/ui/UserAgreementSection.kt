/*
 * Shows a centred row of three tappable links, then a full-width note that these work without
 * signing in. The user agreement and privacy links pass agreementState to openUserAgreement and
 * openPrivacyPolicy. The feedback link runs the caller's onFeedback unchanged.
 */
package app.auth.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.LangPickerSpacing
import app.ui.ThemeAccessors
import x0.k1_2

@Composable
fun ColumnScope.UserAgreementSection(
    agreementState: k1_2,
    onFeedback: () -> Unit,
) {
    // Vertical padding on the Spacer gives a gap of twice sectionGap above the links.
    Spacer(Modifier.padding(vertical = LangPickerSpacing.sectionGap))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The list order is the display order, and each lambda defers its open call until the link
        // is tapped rather than running it during composition.
        val links = listOf(
            "用户服务协议" to { openUserAgreement(agreementState) },
            "隐私政策" to { openPrivacyPolicy(agreementState) },
            "意见反馈" to onFeedback,
        )
        links.forEachIndexed { index, (label, action) ->
            // Separator dot between adjacent links
            if (index > 0) {
                Text(
                    "·",
                    modifier = Modifier.padding(horizontal = LangPickerSpacing.separatorGap),
                    color = ThemeAccessors.colors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Because clickable comes before padding, the vertical linkGap padding is part of the
            // tappable area.
            Text(
                label,
                modifier = Modifier
                    .clickable { action() }
                    .padding(vertical = LangPickerSpacing.linkGap),
                color = ThemeAccessors.colors.link,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
    Text(
        "未登录也可以阅读协议、提交意见反馈。",
        modifier = Modifier.fillMaxWidth().padding(top = LangPickerSpacing.linkGap),
        color = ThemeAccessors.colors.textSecondary,
        style = MaterialTheme.typography.bodySmall,
    )
}
