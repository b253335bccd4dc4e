/*
 * Renders a screen for buying extra points in steps of unitCount, with the total price, a choice
 * of payment method and a pay button whose look follows PaymentState. It keeps no state of its
 * own. points, selectedMethod and state come from the caller, and each change goes back through
 * onPointsChange, onSelectMethod, onGoPay or onBack, so nothing changes on screen until the caller
 * recomposes with new values. The header, price card, stepper, method rows, button and the message
 * or hint below it are stacked in one Column.
 */
@file:JvmName("AddonScreenKt")
package app.billing

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.Radius
import app.ui.Spacing
import app.ui.ThemeAccessors
import java.util.Locale

@Composable
fun AddonScreen(
    points: Int,
    unitCount: Int,
    unitLimit: Int,
    unitPrice: Long,
    selectedMethod: PaymentMethod,
    state: PaymentState,
    message: String? = null,
    onPointsChange: (Int) -> Unit,
    onSelectMethod: (PaymentMethod) -> Unit,
    onGoPay: () -> Unit,
    onBack: () -> Unit,
    methods: List<PaymentMethod> = PaymentMethod.entries,
    modifier: Modifier = Modifier
): Unit {
    val colors = ThemeAccessors.colors
    // The same small rounded shape is used by the stepper buttons, the method row borders and the
    // pay button.
    val rowShape = RoundedCornerShape(Radius.sm)
    // unitPrice is given in millionths of a yuan
    val totalYuan: Double = points * unitPrice / 1e6
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = Spacing.xl)
            .padding(horizontal = Spacing.lg, vertical = Spacing.md),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextButton(
                onClick = onBack,
                contentPadding = PaddingValues(0.dp)
            ) {
                Text(
                    text = "←",
                    color = colors.onBackground
                )
            }
            Spacer(
                modifier = Modifier.size(Spacing.xs)
            )
            Text(
                text = "加购时长",
                color = colors.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
        }
        Text(
            text = "单独购买的时长，不随订阅到期清零。",
            color = colors.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Surface(
            shape = RoundedCornerShape(Radius.lg),
            color = colors.surface,
            border = BorderStroke(1.dp, colors.outlineVariant)
        ) {
            Column(
                modifier = Modifier.padding(Spacing.md),
                verticalArrangement = Arrangement.spacedBy(Spacing.sm)
            ) {
                // Locale.ROOT keeps the dot as the decimal separator whatever the device locale
                // is, so the text always has two decimals, such as ¥4.50.
                Text(
                    text = String.format(Locale.ROOT, "¥%.2f", totalYuan),
                    color = colors.onBackground,
                    style = MaterialTheme.typography.titleMedium
                )
                // Shows the breakdown behind the total; the example above gives "3 × ¥1.50".
                Text(
                    text = String.format(Locale.ROOT, "%d × ¥%.2f", points, unitPrice / 1e6),
                    color = colors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Steps down by one unitCount. It is enabled only while points is above
                    // unitCount, so the button cannot take points below one unit. With unitCount
                    // 10, points 10 disables it, while points 20 allows a step to 10.
                    TextButton(
                        onClick = { onPointsChange(points - unitCount) },
                        enabled = points > unitCount,
                        shape = rowShape
                    ) {
                        Text(
                            text = "−",
                            color = colors.primary
                        )
                    }
                    Text(
                        text = points.toString(),
                        color = colors.onBackground
                    )
                    // Steps up by unitCount while the result stays within unitLimit. With
                    // unitCount 10 and unitLimit 30, points 20 can step to 30, and at 30 the
                    // button is disabled.
                    TextButton(
                        onClick = { onPointsChange(points + unitCount) },
                        enabled = points + unitCount <= unitLimit,
                        shape = rowShape
                    ) {
                        Text(
                            text = "+",
                            color = colors.primary
                        )
                    }
                }
            }
        }
        methods.forEach { method ->
            val label: String = when (method) {
                PaymentMethod.WECHAT -> {
                    "微信支付"
                }
                PaymentMethod.ALIPAY -> {
                    "支付宝"
                }
            }
            val selected: Boolean = method == selectedMethod
            val rowColor =
                if (selected) colors.primary
                else colors.outline
            // The whole row is clickable and only reports the choice. The border turns primary and
            // the check mark appears after the caller passes the new method back as
            // selectedMethod.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, rowColor, rowShape)
                    .clickable { onSelectMethod(method) }
                    .padding(horizontal = Spacing.md, vertical = Spacing.sm),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = if (selected) "✓" else " ",
                    color = colors.primary,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(
                    modifier = Modifier.size(Spacing.sm)
                )
                Text(
                    text = label,
                    color = colors.onBackground,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        // Enabled in IDLE, WAITING and FAILED so the user can pay or try again. It stays blocked
        // while PAYING and after SUCCESS, so no second payment can start from those states.
        Button(
            onClick = onGoPay,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp),
            enabled = state != PaymentState.PAYING && state != PaymentState.SUCCESS,
            shape = rowShape
        ) {
            PayButtonContent(state)
        }
        // A caller-supplied message replaces the hint only when the state is FAILED and message is
        // not null. FAILED with a null message falls through to the generic failure hint below.
        if (state == PaymentState.FAILED && message != null) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(Radius.md),
                color = colors.primary.copy(alpha = 0.08f),
                border = BorderStroke(1.dp, colors.primary)
            ) {
                Text(
                    text = message,
                    modifier = Modifier.padding(Spacing.md),
                    color = colors.primary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        } else {
            // Each state maps to a fixed hint. IDLE maps to null, so nothing is shown before the
            // first payment attempt. This when also has to cover every PaymentState.
            val hint: String? = when (state) {
                PaymentState.IDLE -> {
                    null
                }
                PaymentState.PAYING -> {
                    "正在跳转支付…支付完成后回到这里，额度会自动到账。"
                }
                PaymentState.WAITING -> {
                    "已打开支付页。完成支付后回到这里即可；若没有付款，可以再点一次「去支付」。"
                }
                PaymentState.SUCCESS -> {
                    "支付成功，额度已到账。"
                }
                PaymentState.FAILED -> {
                    "这次没有付成功：网络好像断了，或者支付没走完。再点一次『去支付』就行。"
                }
            }
            if (hint != null) {
                Text(
                    text = hint,
                    color = colors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
