package app.ui

/**
 * Language picker mode: one pair one way, one pair both ways, or several languages at once.
 */
enum class ModelOption { ONE_WAY, TWO_WAY, MULTI }

typealias SelectionMode = ModelOption
