/*
 * Renders Java-written composable objects inside a Robolectric ComponentActivity and checks what
 * they show through the stubs.host helpers: `texts` collects the visible text and `descriptions`
 * the content descriptions. Each object is called directly through its invoke method with the
 * current composer and a zero flag argument. `settle` runs pending work before anything is read.
 */
package app.billing

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.currentComposer
import app.history.ClearSearchIcon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.host.descriptions
import stubs.host.settle
import stubs.host.texts

@RunWith(RobolectricTestRunner::class)
class JavaComposableTest {
    @Test
    fun javaLabelWrittenWithObfuscatedNamesShowsItsText() {
        // setup() takes the activity through its lifecycle to resumed, so setContent has a live
        // window to compose into.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { CancelAccountLabel.INSTANCE.invoke(currentComposer, 0) }
        settle()
        // The collected texts are the assertion message, so a failure shows what was actually on
        // screen.
        assertTrue(texts(activity).toString(), "注销账号" in texts(activity))
    }

    @Test
    fun javaIconAndThemedLabelShow() {
        // An icon getter and a typography field read, both rewritten into calls.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Column {
                ClearSearchIcon.INSTANCE.invoke(currentComposer, 0)
                // A typography-styled label wrapping the given text, shown in the same Column as
                // the icon.
                TypographyTextLabel("正文").invoke(currentComposer, 0)
            }
        }
        settle()
        assertTrue(texts(activity).toString(), "正文" in texts(activity))
        // The icon has only a content description and no text, so it is found through
        // descriptions, and it must be the only described node.
        assertEquals(listOf("清除搜索"), descriptions(activity))
    }
}
