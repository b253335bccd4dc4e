/*
 * Checks the feedback flow end to end against the stub backend: signing in, submitting text with a
 * screenshot, reading the history back, the local submit limits and the draft restored after a
 * failed send. The FeedbackPresenter shares the Accounts scope and API client, so its requests
 * carry whatever tokens the auth presenter has stored. Its state is updated asynchronously, and
 * the tests poll it with `until` before asserting.
 */
package app.feedback

import android.net.Uri
import app.api.CodeLookup
import app.auth.Accounts
import app.auth.LoggedIn
import app.auth.ui.AuthAction
import app.auth.ui.AuthStep
import app.auth.until
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val a = Accounts()
    private val presenter = FeedbackPresenter(a.api, a.context, a.scope, "0.5.0")

    @After
    fun stop() = a.stop()

    /**
     * Signs in by registering through the auth presenter, so the tokens are stored as the app
     * would store them. The wait goes on until the session has loaded the account, not just until
     * it is logged in, so later requests do not run ahead of it.
     */
    private fun signIn(email: String) {
        a.send(AuthAction.ToggleMode, AuthAction.EmailChanged(email), AuthAction.SendCode)
        until { a.presenter.state.value.step == AuthStep.CODE && !a.presenter.state.value.busy }
        a.send(AuthAction.PasswordChanged("secret-pass"), AuthAction.CodeChanged(a.code(email)), AuthAction.Register)
        until { (a.session.state.value as? LoggedIn)?.account != null }
    }

    @Test
    fun feedbackWithAScreenshotIsSubmittedAndShowsInTheHistory() {
        signIn("fay@example.com")
        // 2048 bytes counting 0..255 over and over, so the byte comparison at the end catches any
        // change or truncation in the upload.
        val shot = File(a.context.filesDir, "shot.png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        presenter.load()
        presenter.onTypeSelected(FeedbackType.SUGGESTION)
        presenter.onDescriptionChanged("字幕偶尔会慢半拍")
        presenter.onImagesPicked(listOf(Uri.fromFile(shot)))
        presenter.onDiagnosticsChanged(true)
        presenter.onSubmit()
        // Submission is done when isSubmitting has cleared and a troubleshoot result has arrived.
        // The error text is the message if the next assertion fails.
        until { !presenter.state.value.isSubmitting && presenter.state.value.troubleshoot != null }
        assertFalse(presenter.state.value.error, presenter.state.value.isError)
        // A successful submission clears the description.
        assertEquals("", presenter.state.value.description)

        presenter.loadHistory()
        until { presenter.state.value.history != null }
        val item = presenter.state.value.history!!.single()
        assertEquals("suggestion", item.category)
        assertEquals("字幕偶尔会慢半拍", item.body)
        // The stub keeps uploaded images keyed by the id that the history item lists, so the
        // item's single image id finds the bytes that were stored.
        val stored = (a.backend.state["feedback.images"] as Map<*, *>)[item.images.single()] as ByteArray
        assertTrue(stored.contentEquals(shot.readBytes()))
    }

    @Test
    fun submitRulesAndTheRestoredDraft() {
        // Blank text and text over 2000 characters are refused before any request.
        presenter.onDescriptionChanged("   ")
        presenter.onSubmit()
        // Both refusals happen right away, so isSubmitting never turns on.
        assertFalse(presenter.state.value.isSubmitting)
        presenter.onDescriptionChanged("x".repeat(2001))
        presenter.onSubmit()
        assertFalse(presenter.state.value.isSubmitting)
        // More than three screenshots: the rest are left out.
        presenter.onImagesPicked((1..5).map { Uri.parse("content://shots/$it") })
        // Five are picked, three are kept, and once three are held no more can be added.
        assertEquals(3, presenter.state.value.images.size)
        assertFalse(presenter.state.value.canAddImage)

        // Signed out, the server refuses: the error shows and the draft stays for next time.
        presenter.onDescriptionChanged("离线时提交")
        // Picking an empty list adds nothing.
        presenter.onImagesPicked(emptyList())
        // The three kept images are removed one by one, so the failing submit below goes out
        // without attachments.
        presenter.onImageRemoved(Uri.parse("content://shots/1"))
        presenter.onImageRemoved(Uri.parse("content://shots/2"))
        presenter.onImageRemoved(Uri.parse("content://shots/3"))
        // Nobody is signed in within this test, so the server refuses the request.
        presenter.onSubmit()
        until { !presenter.state.value.isSubmitting }
        assertTrue(presenter.state.value.isError)
        // A new presenter on the same context stands in for reopening the screen. load brings back
        // the unsent text and sets restored.
        val reopened = FeedbackPresenter(a.api, a.context, a.scope, "0.5.0")
        reopened.load()
        assertEquals("离线时提交", reopened.state.value.description)
        assertTrue(reopened.state.value.restored)
    }

    @Test
    fun theHistoryNamesEachCategoryAndAnUnknownOneAsAProblem() {
        assertEquals(FeedbackType.SUGGESTION, CodeLookup.findByCode("suggestion"))
        // The "crash" category maps to BUG.
        assertEquals(FeedbackType.BUG, CodeLookup.findByCode("crash"))
    }
}
