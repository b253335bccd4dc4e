/*
 * Exercises the shop's billing paths through the app container against a stub backend that starts
 * once for the class: the plan catalog and its screen, purchases and add-on payments with their
 * payment polling, cancellation, refunds, invoices, plan-change quotes and the catalog snapshot
 * used when the server can't be reached. The tests act as the payer and the billing service by
 * reading and editing the stub's shared state map, mostly the orders kept under "shop.orders".
 * Each test signs in its own email after the orders map has been emptied, so single() finds only
 * that test's orders. Polls that wait seconds between tries run in virtual time through quick.
 */
package app.meeting

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.billing.AddonScreen
import app.billing.OrdersUiState
import app.billing.PaymentMethod
import app.billing.PaymentState
import app.billing.PlanChangeType
import app.billing.Ready
import app.billing.ReadyState
import app.billing.ShopBadge
import app.billing.ShopScreen
import com.privitro.translate.app.PayWebActivity
import com.privitro.translate.app.TranslateApp
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.PayOrder
import stubs.backend.StubBackend
import stubs.host.settle
import stubs.host.texts

/** The shop's jobs as the container does them for the shop route, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {
    private val app = RuntimeEnvironment.getApplication() as TranslateApp
    private val container = app.container

    /**
     * Read anew on each access, so it sees orders the container creates during a test; the cast
     * assumes the stub keeps PayOrder values under string keys.
     */
    @Suppress("UNCHECKED_CAST")
    private val orders get() = (backend.state["shop.orders"] as Map<String, PayOrder>).values

    /**
     * The backend is a class rule whose state outlives single tests, so the orders left by the
     * previous test are dropped here.
     */
    @Before
    fun noOrdersYet() = (backend.state["shop.orders"] as MutableMap<*, *>).clear()

    /**
     * Sending the code makes the stub store it under "auth.code.<email>", which register then
     * reads back, so these calls must run in this order before onRegistered.
     */
    private fun signIn(email: String) = runBlocking {
        container.authApiClient.sendVerificationCode(email, "register")
        container.authRepo.value.register(email, backend.state["auth.code.$email"] as String, "secret-pass")
        container.onRegistered(email)
    }

    /** Whether the element that shows [text] is disabled. */
    private fun disabled(v: View, text: String): Boolean {
        // Searches the children before the node itself, so it returns the deepest node that has a
        // direct child showing the text; that is the element holding the label, such as a button,
        // not the text node, and the Disabled flag is read from it.
        fun find(n: SemanticsNode): SemanticsNode? =
            n.children.firstNotNullOfOrNull(::find) ?: n.takeIf { n.children.any { text in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } } }
        // A Compose root is searched in its unmerged tree; if the text isn't there, the view may
        // still be a ViewGroup whose children are searched below.
        if (v is ViewRootForTest) find(v.semanticsOwner.unmergedRootSemanticsNode)?.let { return SemanticsProperties.Disabled in it.config }
        // Walks the plain view hierarchy and gives false when no view anywhere shows the text.
        return v is ViewGroup && (0 until v.childCount).any { disabled(v.getChildAt(it), text) }
    }

    /** Runs [block] with its delays passing at once, so a hundred polls 3 s apart take no time. */
    private fun <T> quick(block: suspend () -> T): T {
        // Delays on this scheduler are virtual: advanceUntilIdle moves the clock past them, so a
        // hundred 3 s waits cost nothing.
        val scheduler = TestCoroutineScheduler()
        val job = CoroutineScope(StandardTestDispatcher(scheduler)).async { block() }
        // The block also suspends on real network calls whose results come back from other
        // threads, so the scheduler can be idle before the job is done; the loop keeps advancing
        // and sleeps briefly to let those results arrive.
        while (!job.isCompleted) {
            scheduler.advanceUntilIdle()
            Thread.sleep(1)
        }
        // Returns the block's value, or rethrows the exception it failed with.
        return job.getCompleted()
    }

    /** What the billing service does once the payer has paid; the stub never does it. */
    private fun paid(order: PayOrder) {
        // Edits the stub's stored order object in place, so the next poll or order load sees it as
        // paid.
        order.paidAt = Instant.now().toString()
        order.status = "paid"
    }

    private fun standardMonthly() = runBlocking {
        // minutes!! fails at once if the standard tier has no minute quota.
        val tier = (container.loadPlanStatus("me") as ReadyState).tiers.first { it.id == "standard" }
        ShopTierForPay(tier.id, tier.name, tier.minutes!!, tier.price, tier.annualPrice, tier.annualTotalPrice, "monthly")
    }

    @Test
    fun aPurchaseReachesThePayPageStaysUnpaidAndIsCancelledAddOnMinutesGoToTheLimitAndAPaidOrderGetsAnInvoice() {
        signIn("ann@example.com")
        val tiers = (runBlocking { container.loadPlanStatus("me") } as ReadyState).tiers
        // The catalog order matters: tiers[1] and tiers[3] are picked by position.
        assertEquals(listOf("lite", "standard", "pro", "team"), tiers.map { it.id })
        val standard = tiers[1]
        assertEquals(listOf("15 小时", "¥49.00", ShopBadge.BEST_SELLER, "¥468.00"),
            listOf(standard.quantityLabel, standard.price, standard.badge, standard.annualTotalPrice))
        // The last tier is unlimited and cannot be bought.
        assertTrue(tiers[3].unlimited && !tiers[3].canPurchase)
        val shop = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The screen gets the loaded tiers and no-op callbacks, so only what it renders is
        // checked; the assertion message prints every text shown when one is missing.
        shop.setContent { ShopScreen(ReadyState(tiers), "ann@example.com", {}, { _, _ -> }) }
        settle()
        assertTrue(texts(shop).toString(), texts(shop).containsAll(
            listOf("15 小时", "最畅销", "每月额度 · 标准版", "年付 ¥468.00/年 · 每月 ¥39.00", "¥49.00/月", "敬请期待", "加购时长"),
        ))

        // Nobody pays, so polling gives up and the order stays unpaid.
        val product = standardMonthly()
        // With the polling delays run in virtual time, the give-up path returns IDLE at once.
        assertEquals(PaymentState.IDLE, quick { container.purchase(app, product, "monthly", PaymentMethod.WECHAT, "r-1", false) })
        // The purchase opened the pay page as a new activity, which Robolectric records and hands
        // out here.
        val page = shadowOf(app).nextStartedActivity
        assertEquals(PayWebActivity::class.java.name, page.component!!.className)
        // The order the container lists is the one the stub holds, and the pay page's URL ends
        // with its id.
        val order = (runBlocking { container.loadOrders(1) } as Ready).page.orders.single()
        assertEquals(orders.single().id, order.orderId)
        assertTrue(page.getStringExtra("pay_url")!!.endsWith("/translate/pay/" + order.orderId))
        assertEquals("created", order.status)
        // Cancelling an unpaid order moves it to "cancelled" on the next load.
        runBlocking { container.cancelOrder(order) }
        assertEquals("cancelled", (runBlocking { container.loadOrders(1) } as Ready).page.orders.single().status)

        val addon = runBlocking { container.loadAddonParams() }
        // Starting at the maximum puts the stepper at its upper limit.
        val points = addon.maxPoints
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        screen.setContent {
            AddonScreen(points, addon.stepPoints, addon.maxPoints, addon.unitMicros, PaymentMethod.WECHAT, PaymentState.IDLE,
                null, {}, {}, {}, {})
        }
        settle()
        // At the limit the stepper goes down only.
        assertTrue(disabled(screen.window.decorView, "+"))
        assertFalse(disabled(screen.window.decorView, "−"))
        assertTrue("¥45.00" in texts(screen))
        assertEquals(PaymentState.IDLE, quick { container.payAddon(points, PaymentMethod.WECHAT, false) })
        // Paying for the maximum add-on leaves an unpaid "addon" order that records 600 minutes.
        val minutes = orders.single { it.kind == "addon" }
        assertEquals(600, minutes.minutes)

        // The order is marked paid first, and then it can be invoiced.
        paid(minutes)
        runBlocking {
            val bought = (container.loadOrders(1) as Ready).page.orders.first { it.orderId == minutes.id }
            // requestInvoice answers with a message and does not throw: it accepts the first
            // request and refuses a second one for the same order.
            assertEquals("发票申请已提交，等待人工处理", container.requestInvoice(bought, "某某公司", "91310000MA1K000000", "ann@example.com"))
            assertEquals("这张订单已经申请过发票了", container.requestInvoice(bought, "某某公司", "91310000MA1K000000", "ann@example.com"))
        }
    }

    /**
     * Runs the purchase on Dispatchers.Default with real polling delays while this thread acts as
     * the billing service by editing the stub's orders.
     */
    @Test
    fun pollingEndsInSuccessOnceTheOrderIsPaid() = runBlocking {
        signIn("bob@example.com")
        val product = standardMonthly()
        // A payment that fails ends the wait at the next poll, not a hundred polls on.
        val failing = async(Dispatchers.Default) { container.purchase(app, product, "monthly", PaymentMethod.ALIPAY, "r-1", true) }
        // One 10 s deadline bounds both waits for an order to appear.
        val end = System.currentTimeMillis() + 10_000
        // Waits until the purchase has created its order in the stub before changing it.
        while (orders.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        orders.single().status = "failed"
        // withTimeout makes the test fail if the failed order did not end the polling promptly.
        assertEquals(PaymentState.IDLE, withTimeout(10_000) { failing.await() })

        // A second purchase with a new request id creates a second order.
        val buying = async(Dispatchers.Default) { container.purchase(app, product, "monthly", PaymentMethod.ALIPAY, "r-2", true) }
        while (orders.size < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
        // The failed order is no longer "created", so this picks the new one.
        paid(orders.single { it.status == "created" })
        assertEquals(PaymentState.SUCCESS, buying.await())
        // After the success, the container's prices report the standard plan as held.
        assertEquals("standard", container.loadPrices().plan?.id)
    }

    @Test
    fun quotesAreAskedForTheTiersOnSaleAndFollowThePlanHeld() = runBlocking {
        signIn("cy@example.com")
        // Before any plan is held, loadQuotes returns no quotes.
        container.loadPlanStatus("me")
        assertEquals(emptyMap<String, Any>(), container.loadQuotes())
        val product = standardMonthly()
        // The purchase returns once polling gives up in virtual time; marking the order paid
        // afterwards is enough for the next plan load to show the plan as owned.
        quick { container.purchase(app, product, "monthly", PaymentMethod.WECHAT, "r-3", false) }
        paid(orders.single())
        assertTrue((container.loadPlanStatus("me") as ReadyState).tiers.single { it.owned }.id == "standard")
        val quotes = container.loadQuotes()
        // Quotes are keyed "id|cycle" for the three tiers on sale in both cycles, which makes six
        // keys; the team tier, which can't be bought, has none.
        assertEquals(setOf("lite", "standard", "pro").flatMap { listOf("$it|monthly", "$it|annual") }.toSet(), quotes.keys)
        // From standard monthly, pro is an upgrade, lite a downgrade, and standard annual counts
        // as an upgrade.
        assertEquals(PlanChangeType.UPGRADE, quotes.getValue("pro|monthly").changeType)
        assertEquals(PlanChangeType.DOWNGRADE, quotes.getValue("lite|monthly").changeType)
        assertEquals(PlanChangeType.UPGRADE, quotes.getValue("standard|annual").changeType)
    }

    @Test
    fun orderActionsTellWhyTheyFail() = runBlocking {
        signIn("dee@example.com")
        // With no orders at all, the list state is Empty and not a Ready page.
        assertEquals(OrdersUiState.Empty, container.loadOrders(1))
        quick { container.payAddon(120, PaymentMethod.WECHAT, false) }
        val order = (container.loadOrders(1) as Ready).page.orders.single()
        // A refund for an unpaid order is refused with a message and no exception.
        assertEquals("提交失败，请稍后再试", container.requestRefund(order, "退款 9 元：买错了"))
        paid(orders.single())
        // Cancelling a paid order throws, and the exception's message gives the reason.
        val e = runCatching { container.cancelOrder(order) }.exceptionOrNull()
        assertEquals("取消失败，请稍后再试", e?.message)
        // The same order, once paid, accepts a refund request; a second request is refused while
        // the first is pending.
        assertEquals("申请已提交，等待人工处理", container.requestRefund(order, "退款 9 元：买错了"))
        assertEquals("这个订单已经有一条待处理申请", container.requestRefund(order, "again"))
    }

    @Test
    fun afterARestartWithTheServerOutOfReachTheShopShowsTheCatalogLastFetched() = runBlocking {
        // The start's own fetch ends first, so this one alone writes the snapshot.
        while (container.lastCatalogFetchAt == 0L || container.catalogRefreshing) delay(10)
        // Fetches again while the stub can be reached, writing the snapshot that a restart reads.
        container.fetchCatalog(true)
        val tiers = (container.loadPlanStatus(null) as ReadyState).tiers
        // The server address points at a closed local port only while the new repository is built,
        // and finally restores it so later tests still reach the stub.
        val server = System.getProperty("translate.server")
        System.setProperty("translate.server", "http://127.0.0.1:1")
        val restarted = try { SceneRepository(app) } finally { System.setProperty("translate.server", server) }
        // The restarted repository shows the same tiers from the stored snapshot.
        assertEquals(tiers.map { it.id }, (restarted.loadPlanStatus(null) as ReadyState).tiers.map { it.id })
        // A fetch that cannot reach the server still returns a result, marked stale.
        assertTrue(restarted.fetchCatalog(false)!!.stale)
    }

    companion object {
        /** Started before this class's tests, with the app pointed at it. */
        @ClassRule
        @JvmField
        val backend = StubBackend()
    }
}
