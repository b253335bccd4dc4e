package app.meeting

/**
 * Saves one glossary term with its fixed translation, in place of the term [key] when that is
 * given, then tells [onDone] it is saved.
 */
class GroupInfoLoader(
    private val host: SceneRepository,
    private val key: String?,
    private val term: String,
    private val translation: String,
    private val onDone: (String) -> Unit,
) {
    suspend operator fun invoke() {
        host.glossary().entries.insert(key, term, translation)
        onDone("已保存")
    }
}
