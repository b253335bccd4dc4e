package app.history

/**
 * Transcript export formats: plain text or Markdown.
 */
enum class ExportFormat { TEXT, MARKDOWN }
