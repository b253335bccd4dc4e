/*
 * Registers the shop routes on the stub, whose handlers read and change the same catalog settings
 * and the order, refund and invoice maps held in state, so a test can alter them between calls; in
 * this file a refund or invoice request is only stored and answered as "pending", and an order's
 * expiresAt is reported but not acted on, so the order stays "created" past that time unless it is
 * cancelled or changed in state.
 */
package stubs.backend

import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * The shop: the tier catalog, add-on minutes, quotes, orders with their pay page, cancel, refund and
 * invoice requests, the plan a payer holds (/v1/usage/quota) and the hot config (/v1/app/hot).
 * It is no billing service: an order it makes stays unpaid ("created") until a test sets its
 * status to "paid" (orders are in "shop.orders"). A payer is the user of the call's Bearer token
 * ("auth.userOf" of the accounts area), or the token itself where no such lookup is set.
 * Settings in [StubBackend.state]: "shop.products", "shop.addon", "shop.providers" (the catalog),
 * "shop.maxUnpaid" (unpaid orders a payer may hold), "shop.notice" (the hot config's shopNotice)
 * and "pay.pageBase" (where the pay URLs point; unset, https on this stub's host and port).
 */
internal fun StubBackend.shop() {
    state["shop.products"] = listOf(
        PayProduct("lite", "入门版", 300, 1900, 18000, 9500, null),
        PayProduct("standard", "标准版", 900, 4900, 46800, 9000, "best_seller"),
        PayProduct("pro", "专业版", 2400, 9900, 94800, 8500, "best_value"),
        PayProduct("team", "团队版", 0, 0, 0, 0, null, unlimited = true),
    )
    state["shop.addon"] = PayAddon(120, 60, 75000, 600)
    state["shop.providers"] = listOf("wechat", "alipay")
    state["shop.maxUnpaid"] = 2
    state["shop.notice"] = "年付档位加购时长自动打折。"
    val orders = ConcurrentHashMap<String, PayOrder>()
    val refunds = ConcurrentHashMap<String, String>()
    val invoices = ConcurrentHashMap<String, JsonObject>()
    state["shop.orders"] = orders
    state["shop.refunds"] = refunds
    state["shop.invoices"] = invoices

    @Suppress("UNCHECKED_CAST")
    fun products() = state["shop.products"] as List<PayProduct>
    fun addon() = state["shop.addon"] as PayAddon
    @Suppress("UNCHECKED_CAST")
    fun providers() = state["shop.providers"] as List<String>

    fun authed(method: String, path: String, handle: (StubBackend.Call, String) -> MockResponse) =
        route(method, path) { call ->
            val token = call.header("Authorization")?.removePrefix("Bearer ")?.takeIf { it.isNotBlank() }
                ?: return@route StubBackend.json(401, wrapped("AUTH_REQUIRED", "missing bearer token"))
            // The payer is the user the token belongs to where the account routes tell ("auth.userOf").
            @Suppress("UNCHECKED_CAST")
            val userOf = state["auth.userOf"] as ((String) -> String?)?
            val payer = if (userOf == null) token else userOf(token)
                ?: return@route StubBackend.json(401, wrapped("AUTH_INVALID", "unknown token"))
            handle(call, payer)
        }

    /** The payer's plan: the last paid plan order that is not a downgrade, with its cycle. */
    fun planOf(payer: String): Held? {
        val paid = orders.values.filter { it.payer == payer && it.kind == "plan" && it.status == "paid" && it.paidAt != null }
        val current = paid.filter { it.changeKind != "downgrade" }.maxByOrNull { it.paidAt!! } ?: return null
        val start = Instant.parse(current.paidAt)
        val end = start.atZone(ZoneOffset.UTC).plusMonths(if (current.billing == "annual") 12 else 1).toInstant()
        val booked = paid.filter { it.changeKind == "downgrade" && Instant.parse(it.paidAt) > start }.maxByOrNull { it.paidAt!! }
        return Held(current, start, end, booked)
    }

    /** What buying [product] with [billing] changes for [payer]; null when the payer holds no plan. */
    fun quote(payer: String, product: PayProduct, billing: String): Quote? {
        val held = planOf(payer) ?: return null
        val price = if (billing == "annual") product.annualTotalCents else product.amountCents
        val current = products().first { it.id == held.order.productId }
        val now = Instant.now()
        val used = (100 * (now.toEpochMilli() - held.start.toEpochMilli()) /
            (held.end.toEpochMilli() - held.start.toEpochMilli()).coerceAtLeast(1)).toInt().coerceIn(0, 100)
        val credit = held.order.amountCents * (100 - used) / 100
        val higher = product.amountCents > current.amountCents ||
            (product.id == current.id && billing == "annual" && held.order.billing == "monthly")
        return when {
            product.id == current.id && billing == held.order.billing -> Quote("continue_no_pay", price, null, null, used, null)
            held.order.billing == "annual" && billing == "monthly" -> Quote("unsupported", price, null, null, used, null)
            higher -> Quote("upgrade", price, credit, (price - credit).coerceAtLeast(0), used, null)
            else -> Quote("downgrade", price, null, price, used, held.end.toString())
        }
    }

    route("GET", "/translate/v1/app/hot") {
        StubBackend.json(200, buildJsonObject {
            putJsonObject("payload") { put("shopNotice", state["shop.notice"] as String?) }
        })
    }

    route("GET", "/translate/v1/pay/products") {
        val a = addon()
        StubBackend.json(200, buildJsonObject {
            putJsonArray("products") { for (p in products()) add(p.json()) }
            putJsonObject("addon") {
                put("startPoints", a.startPoints)
                put("stepPoints", a.stepPoints)
                put("unitMicros", a.unitMicros)
                put("maxPoints", a.maxPoints)
            }
            putJsonObject("providers") {
                put("wechat", "wechat" in providers())
                put("alipay", "alipay" in providers())
            }
        })
    }

    authed("GET", "/translate/v1/usage/quota") { _, payer ->
        val held = planOf(payer)
        StubBackend.json(200, buildJsonObject {
            if (held == null) put("plan", null as String?) else putJsonObject("plan") {
                put("id", held.order.productId)
                put("title", products().first { it.id == held.order.productId }.title)
                put("points", held.order.minutes)
                put("billing", held.order.billing)
                put("cycleEnd", held.end.toString())
            }
            val booked = held?.booked
            if (booked == null) put("pendingPlan", null as String?) else putJsonObject("pendingPlan") {
                put("id", booked.productId)
                put("title", products().first { it.id == booked.productId }.title)
                put("effectiveAt", held.end.toString())
                put("billing", booked.billing)
            }
        })
    }

    authed("GET", "/translate/v1/pay/quote") { call, payer ->
        val product = products().firstOrNull { it.id == call.query("productId") }
        val billing = call.query("billing")
        if (product == null || billing !in setOf("monthly", "annual") || product.unlimited) {
            return@authed StubBackend.json(404, wrapped("NOT_FOUND", "no such product or billing"))
        }
        val q = quote(payer, product, billing!!)
            ?: return@authed StubBackend.json(404, wrapped("NO_PLAN", "nothing to change: no plan held"))
        StubBackend.json(200, buildJsonObject {
            put("productId", product.id)
            put("billing", billing)
            put("changeType", q.changeType)
            put("targetPriceCents", q.targetCents)
            put("creditCents", q.creditCents)
            put("pendingCreditCents", 0)
            put("pendingPlanId", null as String?)
            put("pendingEffectiveAt", null as String?)
            put("amountCents", q.amountCents)
            put("grantMinutes", product.minutes)
            put("basis", "remaining_value")
            put("usedPercent", q.usedPercent)
            put("effectiveAt", q.effectiveAt)
            put("note", null as String?)
            put("currency", "CNY")
        })
    }

    /** Makes an unpaid order and answers with its pay URL. */
    fun order(call: StubBackend.Call, payer: String, provider: String?, make: (String) -> PayOrder): MockResponse {
        if (provider !in providers()) return StubBackend.json(400, wrapped("PAY_PROVIDER_CLOSED", "provider not open: $provider"))
        val key = call.header("Idempotency-Key")
        val again = orders.values.firstOrNull { key != null && it.payer == payer && it.key == key }
        val max = state["shop.maxUnpaid"] as Int
        if (again == null && orders.values.count { it.payer == payer && it.status == "created" } >= max) {
            return StubBackend.json(409, wrapped("PAY_TOO_MANY_UNPAID", "已有 $max 笔未支付订单，请先取消后再下单"))
        }
        val o = again ?: make("o-" + UUID.randomUUID().toString().take(8)).also { orders[it.id] = it }
        val url = call.request.requestUrl!!
        val base = state["pay.pageBase"] as String? ?: "https://${url.host}:${url.port}/translate/pay"
        return StubBackend.json(200, buildJsonObject {
            put("orderId", o.id)
            putJsonObject("payParams") {
                put("provider", provider)
                put("payUrl", "$base/${o.id}")
            }
        })
    }

    authed("POST", "/translate/v1/pay/orders") { call, payer ->
        val body = body(call)
        val product = products().firstOrNull { it.id == StubBackend.str(body, "productId") }
        val billing = StubBackend.str(body, "billing")
        if (product == null || product.unlimited || product.amountCents <= 0 || billing !in setOf("monthly", "annual")) {
            return@authed StubBackend.json(400, wrapped("BAD_MESSAGE", "no such product or billing"))
        }
        val q = quote(payer, product, billing!!)
        if (q != null && q.changeType in setOf("continue_no_pay", "unsupported")) {
            return@authed StubBackend.json(409, wrapped("PLAN_CHANGE_UNSUPPORTED", "this change cannot be bought"))
        }
        order(call, payer, StubBackend.str(body, "provider")) { id ->
            PayOrder(
                id, payer, call.header("Idempotency-Key"), "plan", product.id, billing,
                product.title + if (billing == "annual") " · 年付" else " · 月付", product.minutes,
                q?.amountCents ?: if (billing == "annual") product.annualTotalCents else product.amountCents,
                if (q?.changeType == "downgrade") "downgrade" else null,
            )
        }
    }

    authed("POST", "/translate/v1/pay/addon") { call, payer ->
        val body = body(call)
        val points = (body?.get("points") as? JsonPrimitive)?.intOrNull
        val a = addon()
        if (points == null || points < a.startPoints || points > a.maxPoints || (points - a.startPoints) % a.stepPoints != 0) {
            return@authed StubBackend.json(400, wrapped("BAD_MESSAGE", "points must be ${a.startPoints}..${a.maxPoints} in steps of ${a.stepPoints}"))
        }
        // Annual plans buy add-on minutes at their discount.
        val held = planOf(payer)
        val bps = held?.takeIf { it.order.billing == "annual" }?.let { h -> products().first { it.id == h.order.productId }.annualAddonDiscountBps } ?: 10000
        order(call, payer, StubBackend.str(body, "provider")) { id ->
            PayOrder(id, payer, call.header("Idempotency-Key"), "addon", null, null, "加购时长 $points 分钟", points,
                (points * a.unitMicros / 10_000 * bps / 10_000).toInt(), null)
        }
    }

    authed("GET", "/translate/v1/pay/orders") { call, payer ->
        val page = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = call.query("pageSize")?.toIntOrNull()?.coerceIn(1, 50) ?: 10
        val mine = orders.values.filter { it.payer == payer }.sortedByDescending { it.createdAt }
        StubBackend.json(200, buildJsonObject {
            putJsonArray("orders") { for (o in mine.drop((page - 1) * size).take(size)) add(o.json()) }
            put("page", page)
            put("pageSize", size)
            put("total", mine.size)
        })
    }

    authed("GET", "/translate/v1/pay/orders/([A-Za-z0-9-]+)") { call, payer ->
        val o = orders[call.params[0]]?.takeIf { it.payer == payer }
            ?: return@authed StubBackend.json(404, wrapped("NOT_FOUND", "no such order"))
        StubBackend.json(200, o.json())
    }

    authed("POST", "/translate/v1/pay/orders/([A-Za-z0-9-]+)/cancel") { call, payer ->
        val o = orders[call.params[0]]?.takeIf { it.payer == payer }
            ?: return@authed StubBackend.json(404, wrapped("NOT_FOUND", "no such order"))
        if (o.status != "created") return@authed StubBackend.json(409, wrapped("ORDER_NOT_CANCELLABLE", "order is ${o.status}"))
        o.status = "cancelled"
        StubBackend.json(200, o.json())
    }

    /** A refund or invoice request: only for the payer's paid order, and one of each an order. */
    fun request(call: StubBackend.Call, payer: String, held: MutableMap<String, *>, save: (String, JsonObject) -> Unit): MockResponse {
        val body = body(call) ?: return StubBackend.json(400, wrapped("BAD_MESSAGE", "body required"))
        val o = orders[StubBackend.str(body, "orderId").orEmpty()]?.takeIf { it.payer == payer }
            ?: return StubBackend.json(404, wrapped("NOT_FOUND", "no such order"))
        if (o.status != "paid") return StubBackend.json(409, wrapped("ORDER_NOT_PAID", "order is ${o.status}"))
        if (held.containsKey(o.id)) return StubBackend.json(409, wrapped("BAD_MESSAGE", "a request for this order is pending"))
        save(o.id, body)
        return StubBackend.json(200, buildJsonObject { put("orderId", o.id); put("status", "pending") })
    }

    authed("POST", "/translate/v1/pay/refund-requests") { call, payer ->
        request(call, payer, refunds) { id, body -> refunds[id] = StubBackend.str(body, "reason").orEmpty() }
    }

    authed("POST", "/translate/v1/pay/invoice-requests") { call, payer ->
        val body = body(call)
        val missing = listOf("title", "taxId", "email").filter { StubBackend.str(body, it).isNullOrBlank() }
        if (missing.isNotEmpty()) return@authed StubBackend.json(400, wrapped("BAD_MESSAGE", "missing $missing"))
        request(call, payer, invoices) { id, b -> invoices[id] = b }
    }

    // The pay page the URLs name. Nothing is paid here.
    route("GET", "/translate/pay/([A-Za-z0-9-]+)") { call ->
        val o = orders[call.params[0]] ?: return@route StubBackend.json(404, wrapped("NOT_FOUND", "no such order"))
        StubBackend.text(200, "text/html; charset=utf-8",
            "<html><body><h1>${o.title}</h1><p>¥${"%.2f".format(o.amountCents / 100.0)}</p>" +
                "<p>本机的支付页替身：这里不收款，订单保持待支付。</p></body></html>")
    }
}

/** A tier of the catalog; prices in cents, the annual add-on discount in basis points. */
class PayProduct(
    val id: String,
    val title: String,
    val minutes: Int,
    val amountCents: Int,
    val annualTotalCents: Int,
    val annualAddonDiscountBps: Int,
    val badge: String?,
    val unlimited: Boolean = false,
) {
    fun json(): JsonObject = buildJsonObject {
        put("id", id)
        put("title", title)
        put("points", minutes)
        put("minutes", minutes)
        put("amountCents", amountCents)
        put("currency", "CNY")
        put("sellable", !unlimited)
        put("annualMonthCents", annualTotalCents / 12)
        put("annualTotalCents", annualTotalCents)
        put("annualAddonDiscountBps", annualAddonDiscountBps)
        put("badge", badge)
        put("priceComingSoon", unlimited)
        put("unlimited", unlimited)
    }
}

/** The add-on terms: the smallest buy, the step and the largest buy in minutes, the price a minute in µ¥. */
class PayAddon(val startPoints: Int, val stepPoints: Int, val unitMicros: Long, val maxPoints: Int)

/** An order as the stub keeps it; [status] is "created", "paid", "cancelled" or "refunded". */
class PayOrder(
    val id: String,
    val payer: String,
    val key: String?,
    val kind: String,
    val productId: String?,
    val billing: String?,
    val title: String,
    val minutes: Int,
    val amountCents: Int,
    val changeKind: String?,
) {
    val createdAt: String = Instant.now().toString()
    val expiresAt: String = Instant.now().plus(30, ChronoUnit.MINUTES).toString()
    @Volatile
    var status = "created"
    @Volatile
    var paidAt: String? = null

    fun json(): JsonObject = buildJsonObject {
        put("orderId", id)
        put("title", title)
        put("minutes", minutes)
        put("amountCents", amountCents)
        put("currency", "CNY")
        put("status", status)
        paidAt?.let { put("paidAt", it) }
        put("createdAt", createdAt)
        put("expiresAt", expiresAt)
        changeKind?.let { put("changeKind", it) }
    }
}

private class Held(val order: PayOrder, val start: Instant, val end: Instant, val booked: PayOrder?)

private class Quote(
    val changeType: String,
    val targetCents: Int,
    val creditCents: Int?,
    val amountCents: Int?,
    val usedPercent: Int,
    val effectiveAt: String?,
)

/** The error shape the app's pay client reads: {"error": {"code", "message"}}. */
private fun wrapped(code: String, message: String): JsonObject = buildJsonObject { put("error", StubBackend.error(code, message)) }

private fun body(call: StubBackend.Call): JsonObject? = runCatching { Json.parseToJsonElement(call.body).jsonObject }.getOrNull()
