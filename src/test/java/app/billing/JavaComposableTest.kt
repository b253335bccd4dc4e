package app.billing

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.host.settle
import stubs.host.texts

@RunWith(RobolectricTestRunner::class)
class JavaComposableTest {
    @Test
    fun javaLabelWrittenWithObfuscatedNamesShowsItsText() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { CancelAccountLabel.INSTANCE.invoke(currentComposer, 0) }
        settle()
        assertTrue(texts(activity).toString(), "注销账号" in texts(activity))
    }
}
