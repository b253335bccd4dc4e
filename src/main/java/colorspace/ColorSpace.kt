/*
 * A base for color spaces identified by name, model and id; subclasses supply component ranges,
 * packing and conversion. The constructor rejects an empty name and any id outside -1..63. equals
 * and hashCode both use those same three fields, so spaces that compare equal also hash alike.
 */
package colorspace

abstract class ColorSpace(
    /** 色彩空间的可读名称。 */
    val name: String,
    val model: Model,
    val id: Int
) {
    init {
        require(name.isNotEmpty()) { "The name of a color space cannot be null and must contain at least 1 character" }
        require(id in -1..63) { "The id must be between -1 and 63" }
    }

    /** 返回指定 [component] 的最小值。 */
    abstract fun componentMin(component: Int): Float

    /** 返回指定 [component] 的最大值。 */
    abstract fun componentMax(component: Int): Float

    /** 是否为 RGB 色彩空间；默认 false，子类按需覆写。 */
    open val isRgb: Boolean
        get() = false

    /** 把 [r]、[g]、[b] 三个分量打包成一个 [ULong]。 */
    abstract fun packColor(r: Float, g: Float, b: Float): ULong

    /** 由 [r]、[g]、[b] 三个分量算出一个分量值。 */
    abstract fun toComponent(r: Float, g: Float, b: Float): Float

    /**
     * 判定两个色彩空间是否语义等价——id、model、name 三字段全一致才返回 true。
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because javaClass is compared, spaces of different subclasses are never equal, even when
        // their name, model and id all match.
        if (other == null || javaClass != other.javaClass) return false
        other as ColorSpace
        return id == other.id && name == other.name && model == other.model
    }

    /**
     * 把本空间中的 [r]、[g]、[b]、[alpha] 转换为 [destination] 空间中的颜色。
     */
    abstract fun transformTo(r: Float, g: Float, b: Float, alpha: Float, destination: ColorSpace): ULong

    override fun hashCode(): Int {
        // Name, model and id are combined with multiplier 31 in that fixed order, matching the
        // fields that equals compares.
        var result = name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + id
        return result
    }

    /**
     * 返回一个人类可读的描述：名称 + `id` + `model`。
     */
    override fun toString(): String {
        return "$name (id=$id, model=$model)"
    }
}
