/*
 * Checks that the callback UiEventHandler builds trims the submitted text, saves it as the note of
 * session "s1" in the container's meeting note store, and closes the editor by clearing the
 * editing state.
 */
package app.meeting

import androidx.compose.runtime.mutableStateOf
import com.privitro.translate.app.TranslateApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The merged callbacks' submitted text: a session's note, through the container. */
@RunWith(RobolectricTestRunner::class)
class UiEventHandlerTest {
    private val container = (RuntimeEnvironment.getApplication() as TranslateApp).container

    @Test
    fun submittedTextIsSavedAsTheSessionsNoteAndClosesTheEditor() {
        // A non-null editing value, here the session id, stands for an open editor.
        val editing = mutableStateOf<Any?>("s1")
        // The handler is called directly like a function, using runBlocking's scope for its work.
        runBlocking { UiEventHandler(this, container, "s1", editing, 0)(" 周会 ") }
        assertEquals(mapOf("s1" to "周会"), runBlocking { container.meetingNoteRepo.observeMeetingNotes().first() })
        assertNull(editing.value)
    }
}
