/*
 * Defines a marker whose instances all compare equal, hash alike and print as tail_rev, since each
 * uses only the fixed tag.
 */
package app.meeting2

/** 以固定标签 "tail_rev" 判等的标记值。 */
class TailRevisionData {
    val tag: String = "tail_rev"
    override fun equals(other: Any?): Boolean = other is TailRevisionData && tag == other.tag
    override fun hashCode(): Int = tag.hashCode()
    override fun toString(): String = tag

    companion object {
        init {
            U5.A_2.K(TailRevisionData())
        }
    }
}
