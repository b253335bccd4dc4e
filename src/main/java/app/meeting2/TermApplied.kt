/*
 * Records a term, its translation and a source; the empty companion lets extension functions
 * attach to TermApplied.
 */
package app.meeting2

data class TermApplied(val term: String, val translation: String, val source: String) {
    companion object
}
