/*
 * Shows a quantity stepper above a price summary. The caller owns currentLevel and receives each
 * proposed value through onSelect, so the level shown changes only when the caller feeds it back.
 * Decreasing stops at startCount, while increasing has no upper bound here. Below the stepper come
 * the amount payable and the unit price with its start and step.
 */
package app.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import app.format.formatCount
import app.ui.AppColors
import app.ui.LangPickerSpacing
import K0.l_2
import java.util.Locale

@Composable
internal fun PriceSummaryContent(
    amount: Double,
    palette: AppColors,
    unitCost: Long,
    startCount: Int,
    stepSize: Int,
    currentLevel: Int,
    onSelect: (Int) -> Unit,
    buttonShape: Shape
) {
    Column(
        modifier = Modifier.padding(LangPickerSpacing.contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The remember keys cover every value the lambda reads, so it is rebuilt whenever any
            // of them changes. Without this it could compare against a stale level.
            OutlinedButton(
                onClick = remember(currentLevel, stepSize, startCount, onSelect) { {
                    // The level may only drop if the result stays at or above startCount. With
                    // startCount 100 and step 50, level 120 would give 70, so nothing happens,
                    // while level 150 gives 100, which is allowed.
                    if (currentLevel - stepSize >= startCount) onSelect(currentLevel - stepSize)
                } },
                shape = buttonShape,
                content = InvoiceComposables.decreaseButtonContent
            )
            Text(
                text = formatCount(currentLevel, false),
                color = palette.onBackground,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(horizontal = LangPickerSpacing.horizontalGap)
            )
            // Increasing adds stepSize with no check. startCount is not a key here because this
            // lambda never reads it.
            OutlinedButton(
                onClick = remember(onSelect, currentLevel, stepSize) { {
                    onSelect(currentLevel + stepSize)
                } },
                content = InvoiceComposables.increaseButtonContent,
                shape = buttonShape
            )
        }
        Spacer(Modifier.height(LangPickerSpacing.itemGap))
        // Locale.US keeps the decimal separator a dot with two decimals, so an amount of 12.5
        // shows as "¥ 12.50".
        Text(
            text = "本次应付 ${"¥ %.2f".format(Locale.US, amount)}",
            color = palette.primary,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = l_2.t
        )
        // unitCost is divided by 1,000,000 and shown to three decimals per minute, so 1_250_000
        // becomes "1.250".
        Text(
            text = "单价 ¥${"%.3f".format(Locale.US, unitCost / 1_000_000.0)}/分钟；" +
                    "${formatCount(startCount, false)}起、${formatCount(stepSize, false)}" +
                    "步进；年付档位自动折扣。",
            color = palette.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
