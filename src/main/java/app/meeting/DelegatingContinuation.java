/*
 * Holds the PurchaseRepository given at construction. Each resume stores the value in result, sets
 * the sign bit of label and returns whatever ensurePurchaseInfoRefresh$csInfo returns for this
 * object.
 */
package app.meeting;

/** 挂起续体：恢复时重新进入 PurchaseRepository 的挂起方法。 */
public final class DelegatingContinuation extends e4.c_2 {
    public Object result;
    public int label;
    public final PurchaseRepository owner;

    public DelegatingContinuation(PurchaseRepository purchaseRepository, c4.d_2 continuation) {
        super(continuation);
        this.owner = purchaseRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.ensurePurchaseInfoRefresh$csInfo(this);
    }
}
