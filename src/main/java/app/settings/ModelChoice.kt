/*
 * Immutable value holding a choice's id, name, asrModel, mtModel and nullable requiredGroup.
 */
package app.settings

data class ModelChoice(
    val id: Long,
    val name: String,
    val asrModel: String,
    val mtModel: String,
    val requiredGroup: Long?
)
