package app.translate.ui

/** A subtitle line's state: a [Draft] still being revised, or its [Final]; both carry the text shown. */
sealed interface Draft2 {
    val text: String
}
