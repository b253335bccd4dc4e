package app.glossary.ui

/**
 * Panes of the assistant screen, in tab order.
 */
enum class AssistantTab { TERMS, CONTEXT, AUTO_SUMMARY }
