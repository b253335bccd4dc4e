/*
 * Immutable pair of flags, wechat and alipay, with value equality. equals, hashCode and toString
 * all use the same two fields, so equal instances hash alike.
 */
package app.billing;

public final class PayProviders {
    public final boolean wechat;
    public final boolean alipay;

    public PayProviders(boolean z, boolean z2) {
        this.wechat = z;
        this.alipay = z2;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PayProviders)) {
            return false;
        }
        PayProviders other = (PayProviders)obj;
        if (this.wechat != other.wechat) {
            return false;
        }
        if (this.alipay != other.alipay) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        // The hash is 31 * hash(wechat) + hash(alipay). Boolean.hashCode gives 1231 for true and
        // 1237 for false, so (true, false) yields 38161 + 1237 = 39398.
        int hashCode = Boolean.hashCode(this.wechat) * 31;
        int hashCode2 = Boolean.hashCode(this.alipay);
        return hashCode2 + hashCode;
    }
    @Override
    public final String toString() {
        return "PayProviders(wechat=" + this.wechat + ", alipay=" + this.alipay + ")";
    }
}
