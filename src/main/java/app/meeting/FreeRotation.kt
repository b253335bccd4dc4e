/*
 * A singleton orientation policy whose label and count depend on whether it equals PortraitLock or
 * FreeRotation. Equality is by type, and the hash and name are fixed.
 */
package app.meeting

public object FreeRotation : OrientationPolicy {
    override val label: String
        get() = if ((this as LabeledItem) == PortraitLock) {
            "手机：维持锁竖屏（字幕列宽稳定、旋转不会让懒加载列表整页重排）"
        } else if (this == FreeRotation) {
            "平板/折叠屏展开态：放开旋转（横向持握、接键盘时需要横向空间）"
        } else {
            throw NoWhenBranchMatchedException()
        }

    /**
     * Returns 1 when equal to PortraitLock and -1 when equal to FreeRotation. Any other case
     * throws.
     */
    override val count: Int
        get() = if ((this as LabeledItem) == PortraitLock) {
            1
        } else if (this == FreeRotation) {
            -1
        } else {
            throw NoWhenBranchMatchedException()
        }

    override fun equals(other: Any?): Boolean = this === other || other is FreeRotation

    override fun hashCode(): Int = -787936424

    override fun toString(): String = "FREE_ROTATION"
}
