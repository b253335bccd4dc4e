/*
 * Immutable value of four flags for one member's menu. It is compared and hashed on all four
 * fields, so instances with equal flags are interchangeable as keys.
 */
package app.meeting.ui;

public final class MemberMenuState {
    public final boolean canRequest;
    public final boolean pendingForThis;
    public final boolean approvedForThis;
    public final boolean canCancel;

    public MemberMenuState(boolean canRequest, boolean pendingForThis, boolean approvedForThis, boolean canCancel) {
        this.canRequest = canRequest;
        this.pendingForThis = pendingForThis;
        this.approvedForThis = approvedForThis;
        this.canCancel = canCancel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MemberMenuState)) {
            return false;
        }
        MemberMenuState memberMenuState = (MemberMenuState) obj;
        // Equality checks the same four fields that hashCode mixes, so equal objects always hash
        // alike.
        return this.canRequest == memberMenuState.canRequest && this.pendingForThis == memberMenuState.pendingForThis && this.approvedForThis == memberMenuState.approvedForThis && this.canCancel == memberMenuState.canCancel;
    }

    @Override
    public final int hashCode() {
        // Folds canRequest, pendingForThis and approvedForThis in that order with hashCombine
        // using 31, then adds the hash of canCancel last.
        return Boolean.hashCode(this.canCancel) + Y0.OutlinedSteps.hashCombine(Y0.OutlinedSteps.hashCombine(Boolean.hashCode(this.canRequest) * 31, 31, this.pendingForThis), 31, this.approvedForThis);
    }

    @Override
    public final String toString() {
        // The text begins with MemberMenu rather than the class name.
        return "MemberMenu(canRequest=" + this.canRequest + ", pendingForThis=" + this.pendingForThis + ", approvedForThis=" + this.approvedForThis + ", canCancel=" + this.canCancel + ")";
    }
}
