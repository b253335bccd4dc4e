/*
 * Adapts a typed five-argument submit callback to one whose last three parameters are Any?,
 * casting them back before forwarding. Passing a wrong type throws ClassCastException.
 */
package app.live.ui

class TermSubmitAdapter(private val delegate: Function5<String?, String, String, List<String>, Boolean?, Unit>) :
    (String?, String, Any?, Any?, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(s: String?, name: String, context: Any?, terms: Any?, enabled: Any?) {
        val context2 = context as String
        val terms2 = terms as List<String>
        // A null enabled value is forwarded as null rather than rejected.
        val enabled2 = enabled as Boolean?
        delegate(s, name, context2, terms2, enabled2)
    }
}
