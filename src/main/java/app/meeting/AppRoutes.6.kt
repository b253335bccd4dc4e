package app.meeting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.billing.AddonParams
import app.billing.AddonScreen
import app.billing.InitialPlanStatus
import app.billing.OrderDetailScreen
import app.billing.OrderItem
import app.billing.OrdersLoaded
import app.billing.OrdersLoading
import app.billing.OrdersScreen
import app.billing.OrdersState
import app.billing.PayProviders
import app.billing.PayQuote
import app.billing.PaymentMethod
import app.billing.PaymentState
import app.billing.PlanStatus
import app.billing.PriceInfo
import app.billing.PurchaseScreen
import app.billing.ShopScreen
import app.ui.ThemeAccessors
import app.ui.UiDimens
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.UUID

// Shop route: loads plan, price and order state and shows either the
// order detail, the orders list, the addon screen, the shop screen or
// the purchase screen for a chosen product.
@Composable
private fun ShopRoute(
    container: AppContainer,
    onBack: () -> Unit,
    backLabel: String = "\u2039 \u8d26\u53f7",
) {
    val account by container.session.account.collectAsState()
    val config by container.session.config.collectAsState()
    val c = ThemeAccessors.colors
    val isDark = c.isDark
    var planStatus by remember { mutableStateOf<PlanStatus>(InitialPlanStatus) }
    var addon by remember { mutableStateOf(AddonParams()) }
    var notice by remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        notice = container.loadShopNotice()
    }
    var providers by remember { mutableStateOf(PayProviders(false, false)) }
    // Payment methods offered, in the order WeChat, Alipay
    val payMethods = remember(providers) {
        // The list is empty when neither provider is enabled.
        buildList<PaymentMethod> {
            if (providers.wechat) add(PaymentMethod.WECHAT)
            if (providers.alipay) add(PaymentMethod.ALIPAY)
        }
    }
    var quotes by remember { mutableStateOf<Map<String, PayQuote>>(emptyMap()) }
    var prices by remember { mutableStateOf(PriceInfo(null, null)) }
    var refreshTick by remember { mutableIntStateOf(0) }
    var statusLoading by remember { mutableStateOf(false) }
    // Reruns on each refresh tick and on a user change. The finally block clears the loading flag
    // even when a load throws or the effect is cancelled.
    LaunchedEffect(refreshTick, account.userId) {
        statusLoading = true
        try {
            planStatus = container.loadPlanStatus(account.userId)
            addon = container.loadAddonParams()
            providers = container.loadPayProviders()
        } finally {
            statusLoading = false
        }
    }
    // Quotes and prices are fetched again whenever a new plan status arrives or payments are
    // switched on or off.
    LaunchedEffect(planStatus, config.paymentsEnabled) {
        quotes = container.loadQuotes()
        prices = container.loadPrices()
    }

    var showOrders by remember { mutableStateOf(false) }
    var ordersState by remember { mutableStateOf<OrdersState>(OrdersLoading) }
    var ordersPage by remember { mutableIntStateOf(1) }
    var ordersTotal by remember { mutableIntStateOf(0) }
    var ordersReload by remember { mutableIntStateOf(0) }
    var selectedOrder by remember { mutableStateOf<OrderItem?>(null) }
    var cancelling by remember { mutableStateOf(false) }
    var cancelMessage by remember { mutableStateOf<String?>(null) }
    var refunding by remember { mutableStateOf(false) }
    var refundMessage by remember { mutableStateOf<String?>(null) }
    var invoicing by remember { mutableStateOf(false) }
    var invoiceMessage by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(showOrders, ordersReload, ordersPage) {
        // Nothing is fetched while the orders view is closed. Opening it, asking for a reload or
        // changing page fetches again.
        if (!showOrders) return@LaunchedEffect
        ordersState = OrdersLoading
        val result = container.loadOrders(ordersPage)
        ordersState = result
        // The total only changes on a successful load, so a failed load keeps the previous page
        // limits.
        if (result is OrdersLoaded) ordersTotal = result.total
    }

    // While open, the orders list or an order's detail replaces the shop
    if (showOrders) {
        Column(Modifier.fillMaxSize().background(c.background)) {
            val order = selectedOrder
            if (order != null) {
                OrderDetailScreen(
                    order,
                    cancelling,
                    cancelMessage,
                    {
                        // Messages are cleared on close so they do not show up on the next order
                        // opened.
                        selectedOrder = null
                        cancelMessage = null
                        refundMessage = null
                        invoiceMessage = null
                    },
                    {
                        scope.launch {
                            cancelling = true
                            cancelMessage = null
                            try {
                                container.cancelOrder(order)
                                // A successful cancel returns to the list and reloads it, so the
                                // cancelled order shows its new state.
                                selectedOrder = null
                                ordersReload++
                            } catch (e: Exception) {
                                cancelMessage = e.message
                            } finally {
                                cancelling = false
                            }
                        }
                    },
                    refunding = refunding,
                    refundMessage = refundMessage,
                    onRefund = { reason ->
                        scope.launch {
                            refunding = true
                            // The message is the request's result, or the exception's message on
                            // failure.
                            refundMessage = try {
                                container.requestRefund(order, reason)
                            } catch (e: Exception) {
                                e.message
                            } finally {
                                refunding = false
                            }
                        }
                    },
                    invoicing = invoicing,
                    invoiceMessage = invoiceMessage,
                    onInvoice = { title, taxId, email ->
                        scope.launch {
                            invoicing = true
                            invoiceMessage = try {
                                container.requestInvoice(order, title, taxId, email)
                            } catch (e: Exception) {
                                e.message
                            } finally {
                                invoicing = false
                            }
                        }
                    },
                )
            } else {
                val loaded = ordersState as? OrdersLoaded
                // Ten orders per page
                OrdersScreen(
                    ordersState,
                    ordersPage > 1,
                    loaded != null && ordersPage * 10 < ordersTotal,
                    { if (ordersPage > 1) ordersPage-- },
                    { if (loaded != null && ordersPage * 10 < ordersTotal) ordersPage++ },
                    { showOrders = false },
                    { order ->
                        selectedOrder = order
                        cancelMessage = null
                    },
                    { ordersReload++ },
                )
            }
        }
        // Returning here skips every remember call below, so that state leaves composition while
        // the orders view is open. Coming back to the shop starts with no product chosen and the
        // addon screen closed.
        return
    }

    var buyingProduct by remember { mutableStateOf<ShopProduct?>(null) }
    var showAddon by remember { mutableStateOf(false) }
    var addonQuantity by remember { mutableIntStateOf(addon.minQuantity) }
    var addonPayState by remember { mutableStateOf(PaymentState.IDLE) }
    var addonPayError by remember { mutableStateOf<String?>(null) }
    var addonMethod by remember { mutableStateOf(PaymentMethod.ALIPAY) }
    LaunchedEffect(addon) {
        // The quantity starts from the default params and is reset to the minimum whenever new
        // addon params arrive.
        addonQuantity = addon.minQuantity
    }
    val payScope = rememberCoroutineScope()
    val product = buyingProduct
    if (product == null) {
        Column(Modifier.fillMaxSize().background(c.background)) {
            if (showAddon) {
                AddonScreen(
                    addonQuantity,
                    addon.minQuantity,
                    addon.maxQuantity,
                    addon.unitPrice,
                    addonMethod,
                    addonPayState,
                    addonPayError,
                    { quantity -> addonQuantity = maxOf(quantity, addon.minQuantity) },
                    { method -> addonMethod = method },
                    {
                        payScope.launch {
                            addonPayError = null
                            try {
                                addonPayState = container.payAddon(addonQuantity, addonMethod, isDark)
                                // Reloads plan status after an addon payment, the same way a
                                // purchase does.
                                refreshTick++
                            } catch (e: Exception) {
                                addonPayState = PaymentState.IDLE
                                addonPayError = e.message
                            }
                        }
                    },
                    { showAddon = false },
                    payMethods,
                )
                // Column is inline, so this returns from the whole route. ShopScreen is not
                // composed while the addon screen is open.
                return
            }
            ShopScreen(
                planStatus,
                account.displayName,
                onBack,
                { chosen, _ -> buyingProduct = chosen },
                {
                    showAddon = true
                    addonPayState = PaymentState.IDLE
                    addonPayError = null
                },
                addon.minQuantity,
                addon.maxQuantity,
                { refreshTick++ },
                { showOrders = true },
                notice,
                quotes,
                prices.plans,
                prices.addons,
                backLabel,
            )
        }
    } else {
        // This scope belongs to the purchase branch. Clearing buyingProduct removes the branch and
        // cancels any purchase still running in it.
        val purchaseScope = rememberCoroutineScope()
        var payState by remember { mutableStateOf(PaymentState.IDLE) }
        var payError by remember { mutableStateOf<String?>(null) }
        var billing by remember { mutableStateOf(product.billing) }
        var method by remember { mutableStateOf(PaymentMethod.ALIPAY) }
        // Quotes are keyed by product id and billing, e.g. product "basic" with billing "yearly"
        // looks up "basic|yearly".
        val quote = quotes[product.productId + "|" + billing]
        val hasPlan = product.planId.isNotBlank()
        // Products without a plan id have their billing cleared, so their quote key ends in a bare
        // "|".
        LaunchedEffect(hasPlan) {
            if (!hasPlan) billing = ""
        }
        LaunchedEffect(payMethods) {
            // Keeps the chosen method only if it is offered, else switches to the first offered
            // one. If none is offered, the method is left unchanged.
            if (method !in payMethods) payMethods.firstOrNull()?.let { method = it }
        }
        var payJob by remember { mutableStateOf<Job?>(null) }
        // New request id whenever product, billing or method changes
        val requestId = remember(product.productId, billing, method) { UUID.randomUUID().toString() }
        val context = LocalContext.current
        PurchaseScreen(
            product.title,
            product.quantity,
            product.subtitle,
            product.summary,
            product.planId,
            billing,
            method,
            payState,
            payError,
            { newBilling ->
                billing = newBilling
                payError = null
            },
            { newMethod -> method = newMethod },
            {
                // Only the latest pay tap may update payState and payError, so the previous job is
                // cancelled first.
                payJob?.cancel()
                payJob = purchaseScope.launch {
                    payError = null
                    try {
                        payState = container.purchase(context, product, billing, method, requestId, isDark)
                        // Bumping the tick reloads plan status, addon params and providers. A
                        // changed plan status then reloads quotes and prices.
                        refreshTick++
                    } catch (e: Exception) {
                        payState = PaymentState.IDLE
                        payError = e.message
                    }
                }
            },
            {
                // The product is cleared before opening orders, so closing the orders view lands
                // on the shop.
                buyingProduct = null
                payState = PaymentState.IDLE
                showOrders = true
            },
            payMethods,
            quote,
            prices.plans,
            prices.addons,
            hasPlan,
        )
        // Drawn after PurchaseScreen in the same parent. It leaves the purchase and resets its pay
        // state.
        OutlinedButton(
            onClick = {
                buyingProduct = null
                payState = PaymentState.IDLE
            },
            shape = RoundedCornerShape(UiDimens.cornerRadius),
        ) {
            Text(backLabel)
        }
    }
}
