package app.history

/**
 * Transcript export formats: CSV or Markdown.
 */
enum class ExportFormat { CSV, MARKDOWN }
