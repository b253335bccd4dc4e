package app.ui

/**
 * Maps a list index to its transformed item. An index outside items throws
 * IndexOutOfBoundsException.
 */
class IndexedItemMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>,
    private val kind: Int
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        // Every kind maps the same way: the item at the index through the transform
        return when (kind) {
            0 -> transform(items[index])
            1 -> transform(items[index])
            2 -> transform(items[index])
            3 -> transform(items[index])
            else -> transform(items[index])
        }
    }
}
