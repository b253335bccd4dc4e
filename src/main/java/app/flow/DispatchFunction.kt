/*
 * Serves as one Function2 whose kind picks the job. Kind 0 is a fold step over a coroutine context
 * that counts elements matching the collector's collect context and rejects emissions from a
 * foreign job. Kind 1 stores a new quota state on the auth session and logs it. Other kinds store
 * a ShopTierForPay built from a tier and an annual flag.
 */
package app.flow

import F5.Job
import K5.ScopeCoroutine
import M.MutableState
import X2.AppContainer
import app.meeting.ShopTierForPay
import c4.CoroutineContext
import app.auth.QuotaState
import app.billing.ShopTier

/**
 * Two-argument function whose behaviour is chosen by [kind], working on [target].
 */
class DispatchFunction(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                var count = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectElement = (target as SafeCollector<*>).collectContext[key]
                // For the Job key, identity is not required: the emitting job passes if its chain
                // of scope coroutines leads up to the collecting job.
                if (key === Job.Key) {
                    val collectJob = collectElement as Job?
                    var emissionParent = element as Job?
                    // walk up through scope coroutines until the collecting job or another job is reached
                    while (true) {
                        if (emissionParent == null) {
                            break
                        }
                        // The walk skips ScopeCoroutine parents through their parent handle and
                        // stops at the collecting job, at any other job, or at null.
                        if (emissionParent === collectJob || emissionParent !is ScopeCoroutine<*>) {
                            break
                        }
                        emissionParent = emissionParent.parentHandle?.parent
                    }
                    if (emissionParent !== collectJob) {
                        error(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                "$emissionParent, expected child of $collectJob" +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // Int.MIN_VALUE keeps later increments in the same fold far below any real
                    // element count.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                return count
            }
            1 -> {
                val purchaseUrl = p1 as String?
                val quota = p2 as Long?
                val session = (target as AppContainer).authSession()
                val quotaState = session.quotaState
                // A null quota is stored as 0, and a null purchaseUrl keeps the URL already in the
                // state.
                val newState = QuotaState(
                    quota = quota ?: 0L,
                    purchaseUrl = purchaseUrl ?: quotaState.value.purchaseUrl,
                    updatedAt = session.clock.now()
                )
                quotaState.value = newState
                session.logger.log(
                    "AuthSession",
                    "\u989d\u5ea6\u5df2\u7528\u5b8c\uff08purchaseUrl " +
                        (if (!purchaseUrl.isNullOrBlank()) "\u5df2\u7ed9\u51fa" else "\u7f3a\u5931") + "\uff09"
                )
            }
            else -> {
                val tier = p1 as ShopTier
                val annual = p2 as Boolean
                // A missing credit count becomes 0, and the Boolean picks the annual or monthly
                // billing period.
                val credits = tier.credits ?: 0
                val billingPeriod = if (annual) "annual" else "monthly"
                (target as MutableState<ShopTierForPay>).value = ShopTierForPay(
                    tier.id,
                    tier.name,
                    credits,
                    tier.price,
                    tier.productId,
                    tier.offerId,
                    billingPeriod
                )
            }
        }
        // Kinds 1 and 2 return Unit, and kind 0 has already returned its count.
        return Unit
    }
}
