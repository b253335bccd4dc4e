/*
 * A read-only list backed by an array of enum constants. contains and indexOf run in constant time
 * because they look only at the slot at the element's ordinal and check that the same constant
 * sits there.
 */
package app.enums

import java.io.Serializable

/**
 * 直接持有枚举常量数组（按声明顺序）的只读列表；
 * 元素命中 = 数组内 ordinal 位置上恰是同一个常量。
 */
class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int get() = entries.size
    override fun contains(element: T): Boolean =
        entries.getOrNull(element.ordinal) === element
    override fun get(index: Int): T {
        val size = entries.size
        if (index !in 0 until size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val index = element.ordinal
        return if (entries.getOrNull(index) === element) index else -1
    }

    /**
     * This uses the same ordinal-slot check, so it returns that ordinal or -1, never a second
     * position.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
