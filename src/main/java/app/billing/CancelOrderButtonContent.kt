package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppColors

/** Cancel-order link. */
fun CancelOrderButtonContent(
    plan: AppColors,
): @Composable RowScope.() -> Unit = {
    Text(
        "去我的订单取消未支付订单 ›",
        color = plan.primary,
    )
}
