/*
 * Portrait-lock policy object: its label and requested orientation switch over the
 * OrientationPolicy cases, and as this object it yields the phone text and 1.
 */
package app.meeting

/** 手机默认：维持锁竖屏。 */
data object LOCK_PORTRAIT : OrientationPolicy {
    /** 设置项说明文案 */
    override val label: String
        get() = when (this as OrientationPolicy) {
            LOCK_PORTRAIT -> "手机：维持锁竖屏（字幕列宽稳定、旋转不会让懒加载列表整页重排）"
            FreeRotation -> "平板/折叠屏展开态：放开旋转（横向持握、接键盘时需要横向空间）"
        }

    /** 请求的屏幕方向：1 = 竖屏，-1 = 不指定 */
    override val requestedOrientation: Int
        get() = when (this as OrientationPolicy) {
            LOCK_PORTRAIT -> 1
            FreeRotation -> -1
        }
}
