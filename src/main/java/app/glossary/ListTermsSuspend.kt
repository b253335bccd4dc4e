/*
 * Streams repository.flow() into source, republishing a copied, growing list every time an item
 * arrives.
 */
package app.glossary

import androidx.compose.runtime.MutableState

suspend fun listTerms(
    repository: TermRepository,
    source: MutableState<List<Any?>>,
) {
    val items = ArrayList<Any?>()
    repository.flow().collect { item ->
        items.add(item)
        source.value = items.toList()
    }
}
