package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 发票按钮的内容：提交中显示“正在提交…”。 */
fun InvoiceButtonLabel(submitting: Boolean): @Composable RowScope.() -> Unit = { Text(if (submitting) "正在提交…" else "申请发票") }
