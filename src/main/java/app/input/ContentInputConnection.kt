/*
 * Forwards rich content that an input method commits to a view's content-receiving path before the
 * wrapped connection sees it. commitContent wraps the InputContentInfo and builds a
 * ContentInfoCompat from its URI, description and link. It offers that to the view obtained
 * through state, and only content the view leaves, or a failed read-permission step, reaches the
 * wrapped connection.
 */
package app.input

import A3.p_2
import C.Z_2
import C.a0_2
import X3.b_2
import android.content.ClipData
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputContentInfo
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat

/**
 * Passing false makes the wrapper immutable, so its target cannot be replaced after construction.
 */
class ContentInputConnection(
    targetConnection: Z_2?,
    private val state: p_2,
) : InputConnectionWrapper(targetConnection, false) {
    override fun commitContent(
        inputContentInfo: InputContentInfo?,
        flags: Int,
        opts: Bundle?,
    ): Boolean {
        val contentInfo =
            inputContentInfo?.let {
                b_2(15, b_2(it))
            }
        val listener = state.p as a0_2
        var extras = opts
        if ((flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            // 先申请 URI 读取权限；失败时直接交给被包装的连接处理。
            try {
                (contentInfo!!.q as b_2).N()
            } catch (e: Exception) {
                e.toString()
                return super.commitContent(inputContentInfo, flags, opts)
            }
            val info = (contentInfo!!.q as b_2).q as InputContentInfo
            // Copies opts instead of writing into the caller's Bundle, and starts an empty one
            // when opts is null; without the grant flag the extras stay the caller's opts
            // unchanged.
            extras = if (opts == null) Bundle() else Bundle(opts)
            extras.putParcelable(
                "EXTRA_INPUT_CONTENT_INFO",
                info,
            )
        }
        val content = (contentInfo!!.q as b_2).q as InputContentInfo
        val payload = ContentInfoCompat.Builder(
            ClipData(
                content.description,
                ClipData.Item(content.contentUri),
            ),
            ContentInfoCompat.SOURCE_INPUT_METHOD,
        ).setLinkUri(content.linkUri).setExtras(extras).build()
        // The listener's view takes the content; only what it leaves goes to the wrapped connection.
        if (ViewCompat.performReceiveContent(listener.a as View, payload) == null) return true
        return super.commitContent(inputContentInfo, flags, opts)
    }
}
