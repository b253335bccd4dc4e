package app.meeting

/** Screen orientation by device size: [PortraitLock] on phones, [FreeRotation] on tablets. */
sealed interface OrientationPolicy : LabeledItem {
    val label: String

    /** The requested orientation: 1 portrait, -1 unspecified. */
    val requestedOrientation: Int get() = count
    val count: Int get() = requestedOrientation

    override fun label(): String = label
    override fun count(): Int = count
    fun orientation(): Int = requestedOrientation
}

typealias PortraitLock = LOCK_PORTRAIT
