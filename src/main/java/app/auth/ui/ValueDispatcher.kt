/*
 * Turns a callback's raw argument into the value the callback expects, choosing the conversion by
 * index. Indexes 0, 2 and 4 forward a(), 1, 3 and 5 wrap a string as password, code and email
 * events, and 6 passes a nullable string.
 */
package app.auth.ui

import android.net.Uri
import d0.r_2

internal class ValueDispatcher(
    private val index: Int,
    private val callback: (Any?) -> Unit,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Any other index stringifies a non-null Uri and skips the callback on null; a value of
        // the wrong type throws ClassCastException.
        when (index) {
            0 -> callback((value as r_2).a())
            1 -> callback(AuthEvent.PasswordChanged(value as String))
            2 -> callback((value as r_2).a())
            3 -> callback(AuthEvent.CodeChanged(value as String))
            4 -> callback((value as r_2).a())
            5 -> callback(AuthEvent.EmailChanged(value as String))
            6 -> callback(value as String?)
            else -> (value as Uri?)?.let { callback(it.toString()) }
        }
    }
}
