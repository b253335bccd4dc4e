package app.meeting

import java.io.File

/** The file an export last wrote: where, the name shown, its format ("csv", "md") and its text. */
data class LastExport(val file: File, val fileName: String, val format: String, val text: String)

typealias ExportedFile = LastExport

typealias PendingExport = LastExport

/** The result line of a summary export. */
typealias AddonInfo = app.ui.StatusMessage
