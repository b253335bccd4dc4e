/*
 * Checks the plain-text helpers for the shop screen: which quote is picked for a plan, the note
 * shown under a plan change, the pending-switch line and the pay-link extraction. All amounts are
 * integers in hundredths of the currency unit, so 4400 is shown as ¥44.00. The helpers are pure
 * functions, so each case is a direct call and an assertion with no set-up.
 */
package app.billing

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ShopTextTest {
    /**
     * Builds a quote with the defaults charge 4400, target 5900 and credit 1500. Since 5900 − 1500
     * = 4400, the default parts add up to the charge.
     */
    private fun quote(
        change: PlanChangeType,
        billing: String = "monthly",
        amount: Int? = 4400,
        target: Int? = 5900,
        credit: Int? = 1500,
        prepaid: Int = 0,
        effectiveAt: String? = null,
    ) = PayQuote("pro", billing, change, target, credit, prepaid, null, null, amount, 1200, null, 0, effectiveAt, null, "CNY")

    @Test
    fun monthlyQuoteIsPickedUnlessItIsMissingOrUnsupported() {
        val monthly = quote(PlanChangeType.DOWNGRADE)
        val annual = quote(PlanChangeType.UPGRADE, billing = "annual")
        // Quotes are keyed "plan|billing". The monthly one wins when it is present and supported.
        assertSame(monthly, pickQuote("pro", mapOf("pro|monthly" to monthly, "pro|annual" to annual)))
        val unsupported = quote(PlanChangeType.UNSUPPORTED)
        // An UNSUPPORTED monthly quote is passed over in favor of the annual one, and the annual
        // one is also used when there is no monthly entry at all.
        assertSame(annual, pickQuote("pro", mapOf("pro|monthly" to unsupported, "pro|annual" to annual)))
        assertSame(annual, pickQuote("pro", mapOf("pro|annual" to annual)))
        // No key for the asked plan gives null.
        assertNull(pickQuote("lite", mapOf("pro|annual" to annual)))
    }

    @Test
    fun upgradeNoteShowsTheTopUpAndItsPartsWhenTheyAddUp() {
        assertEquals("补差 ¥44.00（目标 ¥59.00 − 剩余价值 ¥15.00）·立即生效", changeNote(quote(PlanChangeType.UPGRADE), "monthly"))
        // Annual upgrade: 5900 − 1500 − 400 prepaid = 4000, so all three parts are listed, worded
        // as annual fee, remaining monthly fee and prepayment.
        assertEquals(
            "补差 ¥40.00（年费 ¥59.00 − 剩余月费 ¥15.00 − 预付款 ¥4.00）·立即生效",
            changeNote(quote(PlanChangeType.UPGRADE, billing = "annual", amount = 4000, prepaid = 400), "monthly"),
        )
        // Parts that do not add up to the charge are left out.
        assertEquals("补差 ¥44.00·立即生效", changeNote(quote(PlanChangeType.UPGRADE, credit = 1000), "monthly"))
        // A quote with no charge amount gives no note at all.
        assertNull(changeNote(quote(PlanChangeType.UPGRADE, amount = null), "monthly"))
    }

    @Test
    fun scheduledSwitchNoteNamesWhenItTakesEffect() {
        val date = LocalDate.of(2027, 3, 16)
        // An ISO-8601 timestamp at UTC noon, so the day cannot shift whatever zone the note is
        // formatted in.
        val at = date.atTime(12, 0).atOffset(java.time.ZoneOffset.UTC).toString()
        assertEquals("¥44.00 · 3 月 16 日生效，本周期不变", changeNote(quote(PlanChangeType.DOWNGRADE, effectiveAt = at), "monthly"))
        // When the current billing is annual, the note adds that the switch comes once the annual
        // term ends.
        assertEquals("¥44.00 · 年付到期后 3 月 16 日生效，本周期不变", changeNote(quote(PlanChangeType.DOWNGRADE, effectiveAt = at), "annual"))
        // An effectiveAt that cannot be parsed as a time falls back to "takes effect next cycle".
        assertEquals("¥44.00 · 下个周期生效，本周期不变", changeNote(quote(PlanChangeType.DOWNGRADE, effectiveAt = "soon"), "monthly"))
    }

    @Test
    fun currentAndUnsupportedChangesGetTheirNotes() {
        assertEquals("已有", changeNote(quote(PlanChangeType.CONTINUE_NO_PAY), "monthly"))
        // An unsupported change offered as monthly while the user is on annual says that annual
        // users can only change by upgrading through an annual fee. Otherwise the general "not
        // supported" text is used.
        assertEquals("年付只能通过年费升级", changeNote(quote(PlanChangeType.UNSUPPORTED), "annual"))
        assertEquals("当前套餐暂不支持这个变更", changeNote(quote(PlanChangeType.UNSUPPORTED, billing = "annual"), "annual"))
    }

    @Test
    fun pendingSwitchLineNamesTheTargetAndTheDate() {
        val pending = PendingPlanView("lite", "入门版", "2027-03-16T12:00:00Z", "monthly")
        // Only the date part of the timestamp is shown, together with the target's display name.
        assertEquals("已预约 2027-03-16 切换为 入门版；升级更高档可直接购买并抵扣预付款", switchMessage(pending))
        assertEquals(
            "已预约 切换为 lite；升级更高档可直接购买并抵扣预付款",
            switchMessage(PendingPlanView("lite", " ", null, "monthly")),
        )
        assertNull(switchMessage(null))
    }

    @Test
    fun payUrlIsTheFirstHttpsValueInKeyOrder() {
        // The expected result is the value of payH5Url although url comes first in the JSON, so
        // the keys are tried in a fixed order of the extractor's and not in document order. Plain
        // http values are skipped.
        val json = """{"url":"https://pay.example/u","h5Url":"http://pay.example/h5","payH5Url":"https://pay.example/h5"}"""
        assertEquals("https://pay.example/h5", PayUrlExtractor.extractPayUrl(json))
        // A non-https scheme is skipped and the next key's https value is taken.
        assertEquals("https://pay.example/u", PayUrlExtractor.extractPayUrl("""{"payUrl":"alipays://x","url":"https://pay.example/u"}"""))
        // An https value with no host is refused, and null input gives null.
        assertNull(PayUrlExtractor.extractPayUrl("""{"payUrl":"https:///nohost"}"""))
        assertNull(PayUrlExtractor.extractPayUrl(null))
    }
}
