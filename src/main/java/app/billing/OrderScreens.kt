/*
 * Renders the billing order screens in Compose: a paged order list and a single-order detail view,
 * neither of which loads or changes data itself. OrdersScreen picks one of four layouts from
 * OrdersUiState and reports taps, page moves, back and retry through callbacks, while the caller
 * owns loading, paging and the hasPrev/hasMore flags. OrderDetailScreen shows the fields of one
 * OrderItem and offers cancel, refund or after-sales actions according to its status. Typed text
 * goes out through callbacks, and busy flags and result notes come back in as parameters.
 * DetailRow and OrdersHeader are shared layout pieces used by both screens.
 */
@file:JvmName("OrderScreens")
package app.billing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.common.formatMinutes
import app.format.formatPrice
import app.format.formatTime
import app.format.orderStatusLabel
import app.ui.AppShapes
import app.ui.AppTheme
import app.ui.LangPickerSpacing

/** 订单界面：订单列表（带分页）+ 订单详情。 */

private const val AWAITING = "created"

/**
 * Reads only its parameters, so the caller must recompose it with a new state after each page move
 * or retry; onRetry defaults to a no-op, which leaves the retry button inert when no handler is
 * passed.
 */
@Composable
fun OrdersScreen(
    state: OrdersUiState,
    hasPrev: Boolean,
    hasMore: Boolean,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    onBack: () -> Unit,
    onOpen: (OrderItem) -> Unit,
    onRetry: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
        OrdersHeader(title = "我的订单", onBack = onBack)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = LangPickerSpacing.screen, vertical = LangPickerSpacing.small),
            verticalArrangement = Arrangement.spacedBy(LangPickerSpacing.small),
        ) {
            // Only the Ready branch shows pager controls; Loading, Error and Empty show text and
            // at most a retry button, so paging is not possible in those states.
            when (state) {
                is OrdersUiState.Loading ->
                    Text(text = "正在加载…", color = colors.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)

                is OrdersUiState.Error -> {
                    // The error branch shows a fixed message with no failure details, so retry and
                    // back are the only ways out of it.
                    Text(text = "没能取到订单，稍后再试", color = colors.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    OutlinedButton(
                        onClick = onRetry,
                        modifier = Modifier.padding(top = LangPickerSpacing.small),
                        shape = RoundedCornerShape(AppShapes.corner),
                    ) {
                        Text("重试")
                    }
                }

                is OrdersUiState.Empty -> {
                    Text(text = "还没有购买记录", color = colors.onBackground, style = MaterialTheme.typography.bodyMedium)
                    Text(
                        text = "额度用完时可以在这里充值",
                        color = colors.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                is Ready -> {
                    // Rows follow the order of page.orders with no sorting here, and because
                    // clickable comes before padding in the modifier chain, the vertical padding
                    // is part of each row's tap area.
                    state.page.orders.forEach { order ->
                        // 每行：下单时间、标题、金额、状态；点击打开详情。
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onOpen(order) }
                                .padding(vertical = LangPickerSpacing.medium),
                            horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.medium),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = formatTime(order.createdAt),
                                color = colors.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
                            )
                            // weight(1f) gives the title all the width left after time, price and
                            // status are measured, and the one-line ellipsis keeps a long title
                            // from pushing those columns off the row.
                            Text(
                                text = order.title,
                                modifier = Modifier.weight(1f),
                                color = colors.onBackground,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            Text(
                                text = formatPrice(order.amountCents, order.currency),
                                color = colors.onBackground,
                                style = MaterialTheme.typography.bodySmall,
                            )
                            // Compares with the literal "created", the same value as AWAITING in
                            // the detail screen, so orders awaiting payment are drawn in the
                            // primary color; both spellings must change together.
                            Text(
                                text = orderStatusLabel(order.status),
                                color = if (order.status == "created") colors.primary else colors.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        HorizontalDivider(thickness = 1.dp, color = colors.outlineVariant)
                    }
                    // Ceiling division for the page count: a total of 45 with pageSize 20 gives
                    // (45 + 19) / 20 = 3, and a total of zero or below still shows one page.
                    val pages = if (state.page.total <= 0) 1
                    else (state.page.total + state.page.pageSize - 1) / state.page.pageSize
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = LangPickerSpacing.medium),
                        horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.medium),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                            // Enablement comes from hasPrev and hasMore as supplied by the caller,
                            // not from page and pages computed here.
                            OutlinedButton(
                                onClick = onPrev,
                                enabled = hasPrev,
                                shape = RoundedCornerShape(AppShapes.corner),
                            ) {
                                Text("上一页")
                            }
                        // page.page is shown unchanged next to the computed count, so page 2 of
                        // the example above reads 第 2 / 3 页.
                        Text(
                            text = "第 ${state.page.page} / $pages 页",
                            color = colors.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        OutlinedButton(
                                onClick = onNext,
                                enabled = hasMore,
                                shape = RoundedCornerShape(AppShapes.corner),
                            ) {
                                Text("下一页")
                            }
                    }
                }
            }
        }
    }
}

/**
 * Dialog inputs and visibility live in remember state local to this call, so they reset when the
 * screen leaves composition. Everything about the order and the outcome of each action comes from
 * parameters, and the refund and invoice parameters default to idle values and no-op callbacks.
 */
@Composable
fun OrderDetailScreen(
    order: OrderItem,
    cancelling: Boolean,
    note: String?,
    onBack: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    // 已支付订单的「申请退款」与「售后 / 发票」。
    refunding: Boolean = false,
    refundNote: String? = null,
    onRefund: (String) -> Unit = {},
    invoicing: Boolean = false,
    invoiceNote: String? = null,
    onInvoiceSubmit: (String, String, String) -> Unit = { _, _, _ -> },
) {
    val colors = AppTheme.colors
    var showRefundDialog by remember { mutableStateOf(false) }
    var refundAmount by remember { mutableStateOf("") }
    var refundReason by remember { mutableStateOf("") }
    // showCancelDialog controls the after-sales / invoice dialog, and cancelReason, invoiceTitle,
    // invoiceTax and invoiceEmail back its four fields.
    var showCancelDialog by remember { mutableStateOf(false) }
    var cancelReason by remember { mutableStateOf("") }
    var invoiceTitle by remember { mutableStateOf("") }
    var invoiceTax by remember { mutableStateOf("") }
    var invoiceEmail by remember { mutableStateOf("") }
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
        OrdersHeader(title = "订单详情", onBack = onBack)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = LangPickerSpacing.screen, vertical = LangPickerSpacing.medium),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = order.title,
                color = colors.onBackground,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall,
            )
            DetailRow(label = "状态", value = orderStatusLabel(order.status))
            DetailRow(label = "金额", value = formatPrice(order.amountCents, order.currency))
            // A downgrade order credits nothing now, so a fixed label replaces the minute amount;
            // any other changeKind value shows formatMinutes of order.minutes.
            DetailRow(
                label = "到账额度",
                value = if (order.changeKind == "downgrade") "下周期生效" else formatMinutes(order.minutes, false),
            )
            DetailRow(label = "下单时间", value = formatTime(order.createdAt))
            // The payment time and deadline rows appear only when their timestamp is neither null
            // nor blank.
            if (!order.paidAt.isNullOrBlank()) {
                DetailRow(label = "支付时间", value = formatTime(order.paidAt))
            }
            if (!order.expiresAt.isNullOrBlank()) {
                DetailRow(label = "支付截止", value = formatTime(order.expiresAt))
            }
            DetailRow(label = "订单号", value = order.orderId)
            // note is shown whenever it is non-null, whatever the status, between the order fields
            // and the action area.
            if (note != null) {
                Text(
                    text = note,
                    modifier = Modifier.padding(top = LangPickerSpacing.medium),
                    color = colors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Chooses actions by status: AWAITING gets an immediate cancel with no confirmation,
            // "paid" gets the refund and after-sales buttons, and any other status gets only an
            // explanatory line.
            when (order.status) {
                // Disabled while cancelling, so repeated taps cannot call onCancel again until the
                // caller clears the flag.
                AWAITING -> Button(
                    onClick = onCancel,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = LangPickerSpacing.large),
                    enabled = !cancelling,
                    shape = RoundedCornerShape(AppShapes.corner),
                ) {
                    Text(if (cancelling) "正在取消…" else "取消订单")
                }
                "paid" -> {
                    // Clearing both fields before opening makes each refund dialog start empty
                    // instead of showing text from an earlier attempt.
                    OutlinedButton(
                        onClick = {
                            refundAmount = ""
                            refundReason = ""
                            showRefundDialog = true
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = LangPickerSpacing.large),
                        enabled = !refunding,
                        shape = RoundedCornerShape(AppShapes.corner),
                    ) {
                        Text(if (refunding) "正在提交…" else "申请退款")
                    }
                    // refundNote and invoiceNote carry the caller's result messages, and each one
                    // sits under its own button.
                    if (refundNote != null) Text(
                        text = refundNote,
                        modifier = Modifier.padding(top = LangPickerSpacing.medium),
                        color = colors.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Resets all four dialog fields and then opens the after-sales / invoice
                    // dialog; the button stays disabled while invoicing is true.
                    OutlinedButton(
                        onClick = {
                            cancelReason = ""
                            invoiceTitle = ""
                            invoiceTax = ""
                            invoiceEmail = ""
                            showCancelDialog = true
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = LangPickerSpacing.medium),
                        enabled = !invoicing,
                        shape = RoundedCornerShape(AppShapes.corner),
                    ) {
                        Text(if (invoicing) "正在提交…" else "售后 / 发票")
                    }
                    if (invoiceNote != null) Text(
                        text = invoiceNote,
                        modifier = Modifier.padding(top = LangPickerSpacing.medium),
                        color = colors.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                else -> Text(
                    text = "只有待支付订单可以取消",
                    modifier = Modifier.padding(top = LangPickerSpacing.medium),
                    color = colors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
    // 申请退款：填写金额和原因后提交。
    if (showRefundDialog) {
        // Submit sends one formatted string, not separate values: amount 12.5 and reason 重复扣费
        // become 退款 12.5 元：重复扣费. No field is checked here, and the dialog closes at once, so the
        // result arrives later through refunding and refundNote. Outside taps and the cancel
        // button are ignored while refunding is true.
        AlertDialog(
            onDismissRequest = { if (!refunding) showRefundDialog = false },
            confirmButton = {
                TextButton(
                    onClick = { onRefund("退款 $refundAmount 元：$refundReason"); showRefundDialog = false },
                    enabled = !refunding,
                ) {
                    Text("提交工单")
                }
            },
            dismissButton = {
                TextButton(onClick = { showRefundDialog = false }, enabled = !refunding) { Text("取消") }
            },
            title = { Text("申请退款") },
            text = {
                Column {
                    Text(
                        "该订单服务端已收款，请填写退款金额和原因，工单由平台自行处理。",
                        color = colors.onSurfaceVariant,
                    )
                    // Plain text input with no keyboard type or number parsing, so the amount
                    // reaches onRefund exactly as typed.
                    OutlinedTextField(
                        value = refundAmount, onValueChange = { refundAmount = it },
                        label = { Text("退款金额（元）") }, singleLine = true,
                    )
                    OutlinedTextField(
                        value = refundReason, onValueChange = { refundReason = it },
                        label = { Text("退款原因") }, singleLine = true,
                    )
                }
            },
        )
    }
    // 售后 / 发票：填写说明和开票信息后提交。
    if (showCancelDialog) {
        // Taps outside and the cancel button are both ignored while invoicing is true. Submit
        // passes the title, the tax id and the email, as the invoice request takes them. The dialog
        // closes right after the call, and the outcome comes back through invoicing and invoiceNote.
        AlertDialog(
            onDismissRequest = { if (!invoicing) showCancelDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        onInvoiceSubmit(invoiceTitle, invoiceTax, invoiceEmail)
                        showCancelDialog = false
                    },
                    enabled = !invoicing,
                ) { Text("提交") }
            },
            dismissButton = {
                TextButton(onClick = { showCancelDialog = false }, enabled = !invoicing) { Text("取消") }
            },
            title = { Text("售后 / 发票") },
            text = {
                Column {
                    Text("开票信息会提交给企业处理，由企业为你开具发票。", color = colors.onSurfaceVariant)
                    OutlinedTextField(
                        value = cancelReason, onValueChange = { cancelReason = it },
                        label = { Text("问题描述") }, singleLine = true,
                    )
                    // The fields appear as description, email, title and tax id, which differs
                    // from the title, tax id, email order in which onInvoiceSubmit receives them.
                    OutlinedTextField(
                        value = invoiceEmail, onValueChange = { invoiceEmail = it },
                        label = { Text("邮箱（接收发票）") }, singleLine = true,
                    )
                    OutlinedTextField(
                        value = invoiceTitle, onValueChange = { invoiceTitle = it },
                        label = { Text("发票抬头") }, singleLine = true,
                    )
                    OutlinedTextField(
                        value = invoiceTax, onValueChange = { invoiceTax = it },
                        label = { Text("税号") }, singleLine = true,
                    )
                }
            },
        )
    }
}

/** 详情中的一行：左侧固定宽度的标签 + 右侧的值。 */
@Composable
private fun DetailRow(label: String, value: String) {
    // The label column is fixed at 88dp, so the values in consecutive rows start at the same
    // horizontal position; the value Text has no maxLines, so long values such as the order id
    // wrap.
    val colors = AppTheme.colors
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(
            text = label,
            modifier = Modifier.width(88.dp),
            color = colors.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Text(text = value, color = colors.onBackground, style = MaterialTheme.typography.bodyMedium)
    }
}

/** 顶部返回栏：返回按钮 + 标题。 */
@Composable
private fun OrdersHeader(title: String, onBack: () -> Unit) {
    val colors = AppTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = LangPickerSpacing.screen, vertical = LangPickerSpacing.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Zero content padding keeps the back text aligned with the screen's horizontal padding
        // instead of the button's default inset.
        TextButton(onClick = onBack, contentPadding = PaddingValues(0.dp)) {
            Text("← 返回", color = colors.onBackground)
        }
        Spacer(Modifier.width(LangPickerSpacing.small))
        // The heading semantics let screen readers jump to the title as a heading.
        Text(
            text = title,
            modifier = Modifier.semantics { heading() },
            color = colors.onBackground,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
