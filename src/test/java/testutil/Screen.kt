package testutil

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

/** Lets the main looper run until the screen settles. */
fun settle() {
    repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
}

/** Every text that the activity's compositions show, in tree order. */
fun texts(activity: Activity): List<String> {
    val out = mutableListOf<String>()
    fun node(n: SemanticsNode) {
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        n.children.forEach(::node)
    }
    fun view(v: View) {
        if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
        if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
    }
    view(activity.window.decorView)
    return out
}

/** Every content description that the activity's compositions carry, in tree order. */
fun descriptions(activity: Activity): List<String> {
    val out = mutableListOf<String>()
    fun node(n: SemanticsNode) {
        n.config.getOrNull(SemanticsProperties.ContentDescription)?.let { out += it }
        n.children.forEach(::node)
    }
    fun view(v: View) {
        if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
        if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
    }
    view(activity.window.decorView)
    return out
}
