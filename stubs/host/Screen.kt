package stubs.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * Lets the main looper run until the screen settles, laying the windows out each time, as a phone
 * does on its next frame (Robolectric runs no layout pass of its own after a change, and content
 * measured lazily, such as a lazy list's rows, has no semantics until then).
 */
fun settle() {
    repeat(5) {
        shadowOf(Looper.getMainLooper()).idle()
        // Paused frames (the start's) come with the clock: up to a second of them, until none is due.
        var frames = 0
        while (ShadowChoreographer.isPaused() && ShadowChoreographer.getNextVsyncTimeNanos() != 0L && frames++ < 60) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
        }
        rootViews().forEach(::layOut)
    }
}

/** Measures and lays out the window of [root] at its size. */
private fun layOut(root: View) {
    fun force(v: View) {
        v.forceLayout()
        if (v is ViewGroup) for (i in 0 until v.childCount) force(v.getChildAt(i))
    }
    force(root)
    root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
    root.layout(root.left, root.top, root.right, root.bottom)
}

private fun textsOf(c: SemanticsConfiguration): List<String> =
    c.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + listOfNotNull(c.getOrNull(SemanticsProperties.EditableText)?.text)

/** Every text that the activity's compositions show, in tree order, dialogs last. */
fun texts(activity: Activity): List<String> = semantics(activity, ::textsOf)

/** Every content description that the activity's compositions carry, in tree order. */
fun descriptions(activity: Activity): List<String> = semantics(activity) { c ->
    c.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
}

/** The first semantics node of the activity's windows, dialogs last, that passes [test]; fails when there is none. */
fun node(activity: Activity, test: (SemanticsNode) -> Boolean): SemanticsNode {
    fun find(n: SemanticsNode): SemanticsNode? = n.takeIf(test) ?: n.children.firstNotNullOfOrNull(::find)
    return roots(activity).firstNotNullOf(::find)
}

/** Clicks the innermost clickable element that shows [text] (or, as an icon, is described by it); fails when there is none. */
fun click(activity: Activity, text: String) {
    fun labels(c: SemanticsConfiguration) = textsOf(c) + c.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    fun find(n: SemanticsNode): SemanticsNode? {
        n.children.forEach { c -> find(c)?.let { return it } }
        val shows = text in labels(n.config) || n.children.any { text in labels(it.config) }
        return n.takeIf { shows && n.config.getOrNull(SemanticsActions.OnClick) != null }
    }
    val node = roots(activity).firstNotNullOfOrNull(::find) ?: error("nothing clickable shows \"$text\"")
    node.config[SemanticsActions.OnClick].action!!.invoke()
    settle()
}

private fun semantics(activity: Activity, pick: (SemanticsConfiguration) -> List<String>): List<String> {
    val out = mutableListOf<String>()
    fun node(n: SemanticsNode) {
        out += pick(n.config)
        n.children.forEach(::node)
    }
    roots(activity).forEach(::node)
    return out
}

/** The activity's window, then each dialog shown over it, then each popup (a menu) over these. */
private fun windows(activity: Activity): List<View> {
    val shown = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
    val tokens = shown.mapNotNull { it.applicationWindowToken }
    return shown + rootViews().filter { (it.layoutParams as? WindowManager.LayoutParams)?.token in tokens }
}

/** The root view of every window shown in this sandbox (popups are no dialogs, so only the window manager knows them). */
private fun rootViews(): List<View> = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.map(g::getRootView) }

/** The root semantics node of every composition in the activity's windows. */
private fun roots(activity: Activity): List<SemanticsNode> {
    val out = mutableListOf<SemanticsNode>()
    fun view(v: View) {
        if (v is ViewRootForTest) out += v.semanticsOwner.unmergedRootSemanticsNode
        if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
    }
    windows(activity).forEach(::view)
    return out
}

/** Draws the activity's window, any dialog centred over it and any popup where it lies, into a PNG file. */
fun screenshot(activity: Activity, file: File) {
    val v = activity.window.decorView
    val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    v.draw(canvas)
    for (d in windows(activity).drop(1)) {
        canvas.save()
        val at = IntArray(2).also(d::getLocationOnScreen)
        val popup = (d.layoutParams as WindowManager.LayoutParams).type in WindowManager.LayoutParams.FIRST_SUB_WINDOW..WindowManager.LayoutParams.LAST_SUB_WINDOW
        if (popup) canvas.translate(at[0].toFloat(), at[1].toFloat()) else canvas.translate((v.width - d.width) / 2f, (v.height - d.height) / 2f)
        d.draw(canvas)
        canvas.restore()
    }
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** Where the first element that shows [text] lies in its window; fails when there is none. */
fun bounds(activity: Activity, text: String): androidx.compose.ui.geometry.Rect {
    fun find(n: SemanticsNode): SemanticsNode? =
        n.takeIf { text in textsOf(n.config) } ?: n.children.firstNotNullOfOrNull(::find)
    return (roots(activity).firstNotNullOfOrNull(::find) ?: error("nothing shows \"$text\"")).boundsInWindow
}

/**
 * Frees Compose's main dispatcher when a test before this one ended while it had a frame or a
 * dispatch scheduled: its flags then stay set in this sandbox and no frame runs again.
 */
fun unstickComposeDispatcher() {
    val main = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor] as androidx.compose.ui.platform.AndroidUiDispatcher
    for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
        androidx.compose.ui.platform.AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(main, false)
    }
    main.dispatch(kotlin.coroutines.EmptyCoroutineContext, Runnable {})
}
