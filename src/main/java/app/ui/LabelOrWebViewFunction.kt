/*
 * A function object whose behavior is fixed by kind. Kind 0 passes the stored string with a
 * semantics receiver. Any other kind builds a WebView from a Context, with JavaScript off, and
 * loads the string as a URL.
 */
package app.ui

import android.content.Context
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class LabelOrWebViewFunction(
    private val value: String,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(t: Any?): Any {
        // The argument is cast without a check, so a mismatched type throws.
        return when (kind) {
            0 -> { val semantics = t as SemanticsPropertyReceiver; D0.t_2.f(semantics, value); Unit }
            else -> { val securityLevelVal = value; val contextVal = t as Context; WebView(contextVal).apply { settings.javaScriptEnabled = false; loadUrl(securityLevelVal) } }
        }
    }
}
