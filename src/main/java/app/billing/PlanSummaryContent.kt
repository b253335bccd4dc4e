/*
 * Builds a padded column composable with a bold title above one price line. The billing cycle
 * string picks which of the two price strings is shown.
 */
package app.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.ui.AppColors
import app.ui.LangPickerSpacing

/**
 * Plan title with its monthly or annual price.
 */
fun PlanSummaryContent(
    plan: AppColors,
    title: String,
    billingCycle: String,
    annualPrice: String,
    monthlyPrice: String,
): @Composable () -> Unit = {
    Column(
        Modifier.padding(LangPickerSpacing.c),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(title, color = plan.onBackground, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
        // Only the exact string "annual" selects the yearly price; any other value, blank
        // included, falls to monthly. A blank price is replaced by 敬请期待, so monthlyPrice "" gives
        // 敬请期待/月.
        val price = if (billingCycle == "annual") {
            (annualPrice.ifBlank { "敬请期待" }) + "/年"
        } else {
            (monthlyPrice.ifBlank { "敬请期待" }) + "/月"
        }
        Text(price, color = plan.primary, style = MaterialTheme.typography.bodyMedium)
    }
}
