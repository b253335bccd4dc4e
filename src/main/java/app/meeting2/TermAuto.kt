/*
 * Holds a term, its translation and an origin; the empty companion lets extension functions attach
 * to TermAuto.
 */
package app.meeting2

data class TermAuto(val term: String, val translation: String, val origin: String) {
    companion object
}
