/*
 * One selectable model, pairing ASR and MT names with an optional required group.
 */
package app.meeting

data class ModelOption(
  val id: Long,
  val name: String,
  val displayName: String,
  val category: String,
  val perfNote: String,
  val asrModel: String,
  val mtModel: String,
  val requiredGroup: Long?,
)
