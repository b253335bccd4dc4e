package stubs.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.robolectric.Shadows.shadowOf

/** Lets the main looper run until the screen settles. */
fun settle() {
    repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
}

/** Every text that the activity's compositions show, in tree order. */
fun texts(activity: Activity): List<String> = semantics(activity) { c ->
    c.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + listOfNotNull(c.getOrNull(SemanticsProperties.EditableText)?.text)
}

/** Every content description that the activity's compositions carry, in tree order. */
fun descriptions(activity: Activity): List<String> = semantics(activity) { c ->
    c.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
}

private fun semantics(activity: Activity, pick: (SemanticsConfiguration) -> List<String>): List<String> {
    val out = mutableListOf<String>()
    fun node(n: SemanticsNode) {
        out += pick(n.config)
        n.children.forEach(::node)
    }
    fun view(v: View) {
        if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
        if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
    }
    view(activity.window.decorView)
    return out
}

/** Draws the activity's window into a PNG file. */
fun screenshot(activity: Activity, file: File) {
    val v = activity.window.decorView
    val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
    v.draw(Canvas(bitmap))
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
