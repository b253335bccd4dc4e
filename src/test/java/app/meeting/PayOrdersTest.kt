/*
 * Exercises PayApiClient and LiveApiConfig through a Shop, which starts its own stub backend and
 * registers one buyer, so each test gets a fresh backend that the After method stops. The tests
 * create, cancel, invoice and refund orders through the client, and read the client's error-code
 * fields after a call returns null or false. The stub never pays an order by itself, so markPaid
 * edits the stored order to mark it paid.
 */
package app.meeting

import app.billing.PayUrlExtractor
import app.billing.PlanChangeType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayOrdersTest {
    /**
     * A new Shop per test method, each with its own backend and address.
     */
    private val shop = Shop()

    @After
    fun stop() = shop.stop()

    @Test
    fun anOrderGetsAPayUrlOnThisMachineAndStaysUnpaid() = runBlocking {
        val order = shop.pay.createOrder("standard", "monthly", "wechat", "key-1")!!
        assertTrue(order.payUrl, PayUrlExtractor.isValidHttpsUrl(order.payUrl))
        // The pay URL points back at the stub's own address, with https in place of http, under
        // /translate/pay/.
        assertTrue(order.payUrl, order.payUrl.startsWith(shop.address.replace("http://", "https://") + "/translate/pay/"))
        // Nothing pays the order, so its status stays created.
        assertEquals("created", shop.pay.queryOrderStatus(order.orderId))
        // The same idempotency key gives the same order.
        assertEquals(order, shop.pay.createOrder("standard", "monthly", "wechat", "key-1"))
        // The repeated key added no second order, so the first page of ten counts one.
        assertEquals(1, shop.pay.listOrders(1, 10)!!.total)
    }

    @Test
    fun aThirdUnpaidOrderIsRefusedUntilOneIsCancelled() = runBlocking {
        val first = shop.pay.createOrder("lite", "monthly", "alipay", "a")!!
        // The second unpaid order is a 120-minute add-on, and it counts toward the same unpaid
        // limit as plan orders.
        shop.pay.createOrder(120, "alipay")!!
        // The third unpaid order returns null; the code is read from groupErrorCode and the
        // readable message from inviteErrorCode.
        assertNull(shop.pay.createOrder("pro", "annual", "wechat", "c"))
        assertEquals("PAY_TOO_MANY_UNPAID", shop.pay.groupErrorCode)
        assertTrue(shop.pay.inviteErrorCode!!.contains("未支付订单"))
        // Cancelling frees a slot, and a second cancel of the same order returns false.
        assertTrue(shop.pay.cancelOrder(first.orderId))
        assertEquals("cancelled", shop.pay.queryOrderStatus(first.orderId))
        assertFalse(shop.pay.cancelOrder(first.orderId))
        // Key "c" now succeeds, and the success clears the error code.
        assertNotEquals(null, shop.pay.createOrder("pro", "annual", "wechat", "c"))
        assertNull(shop.pay.groupErrorCode)
    }

    @Test
    fun addOnMinutesGoFromTheStartInStepsUpToTheLimit() = runBlocking {
        // 600 minutes is accepted, while 660, 150 and 60 are each refused below; 120 passed in the
        // test above.
        assertNotEquals(null, shop.pay.createOrder(600, "wechat"))
        assertNull(shop.pay.createOrder(660, "wechat"))
        assertEquals("BAD_MESSAGE", shop.pay.groupErrorCode)
        assertNull(shop.pay.createOrder(150, "wechat"))
        assertNull(shop.pay.createOrder(60, "wechat"))
    }

    @Test
    fun refundAndInvoiceAreTakenOnceForAPaidOrderOnly() = runBlocking {
        val order = shop.pay.createOrder("standard", "annual", "wechat", "k")!!
        // An invoice request for an unpaid order is refused.
        assertFalse(shop.pay.requestInvoice(order.orderId, "某某公司", "91310000MA1K000000", "a@example.com"))
        // markPaid sets paidAt and the paid status on the stored order.
        shop.markPaid(order.orderId)
        assertTrue(shop.pay.requestInvoice(order.orderId, "某某公司", "91310000MA1K000000", "a@example.com"))
        // A second invoice for the same order is refused, with its code in invoiceErrorCode.
        assertFalse(shop.pay.requestInvoice(order.orderId, "某某公司", "91310000MA1K000000", "a@example.com"))
        assertEquals("BAD_MESSAGE", shop.pay.invoiceErrorCode)
        assertTrue(shop.pay.requestRefund(order.orderId, "退款 10 元：重复购买"))
        // A refund is taken once; the second request fails and sets refundErrorCode.
        assertFalse(shop.pay.requestRefund(order.orderId, "again"))
        assertEquals("BAD_MESSAGE", shop.pay.refundErrorCode)
        // A paid order can no longer be cancelled.
        assertFalse(shop.pay.cancelOrder(order.orderId))
    }

    @Test
    fun quotesFollowThePlanHeld() = runBlocking {
        // With no plan held, no quote comes back for pro.
        assertNull(shop.billing.fetchPrice("pro", "monthly"))
        val order = shop.pay.createOrder("standard", "monthly", "alipay", "p")!!
        shop.markPaid(order.orderId)
        val status = shop.billing.fetchQuota()
        assertEquals("standard", status.plan!!.id)
        assertEquals("monthly", status.plan!!.billing)
        val up = shop.billing.fetchPrice("pro", "monthly")!!
        assertEquals(PlanChangeType.UPGRADE, up.changeType)
        // The upgrade charge is the target price minus the credit, so a target of 5000 with a
        // credit of 1200 would charge 3800.
        assertEquals(up.targetPriceCents!! - up.creditCents!!, up.amountCents)
        val down = shop.billing.fetchPrice("lite", "monthly")!!
        assertEquals(PlanChangeType.DOWNGRADE, down.changeType)
        // The downgrade takes effect at the end of the current cycle.
        assertEquals(status.plan!!.cycleEnd, down.effectiveAt)
        // The same plan and cycle continue without payment.
        assertEquals(PlanChangeType.CONTINUE_NO_PAY, shop.billing.fetchPrice("standard", "monthly")!!.changeType)
        // Without the token, fetchQuota still returns a status, but with no plan.
        shop.signedIn = false
        assertNull(shop.billing.fetchQuota().plan)
    }
}
