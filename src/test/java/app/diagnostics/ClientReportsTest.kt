/*
 * Checks the client reports against the stub: crash reports and logs are uploaded with the
 * installation id once a reporter is attached to the logger, and consent is saved only for known
 * purposes. Both tests register first, because the uploads and the consent call go out under the
 * signed-in account's tokens. Uploads are read back from the stub's "auth.uploads" list, where
 * each entry starts with its kind and the user id.
 */
package app.diagnostics

import app.auth.Accounts
import app.log.AppLogger
import app.logging.LogBuffer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClientReportsTest {
    private val a = Accounts()

    @After
    fun stop() = a.stop()

    @Test
    fun crashAndLogAreUploadedWithTheInstallationIdOnceEnabled() {
        runBlocking {
            a.api.sendVerificationCode("ida@example.com", "register")
            a.repo.register("ida@example.com", a.code("ida@example.com"), "secret-pass")
        }
        val logger = AppLogger(LogBuffer(7))
        // Logged before any reporter is attached, so this line has to be missing from the uploaded
        // log.
        logger.i("Before", "not reported")
        val reporter = CrashReporter(a.context, a.api, logger)
        // From here on, log calls also reach the reporter. The warning below is what the crash
        // report should carry as recent log.
        logger.reporter = reporter
        logger.w("Live", "reconnecting", null)
        // Calls the handler's uncaughtException directly, so the crash is queued without a thread
        // dying. The reporter's queue directory is passed in as the place it writes to.
        CrashHandler(reporter, null, reporter.queue!!).uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        // Sends everything queued. Afterwards the queue directory must be empty.
        runBlocking { reporter.flushPending(true) }

        @Suppress("UNCHECKED_CAST")
        val uploads = a.backend.state["auth.uploads"] as List<String>
        // u1 is the id the stub gave the only user registered in this test. single fails if there
        // is no crash upload or more than one.
        val crash = uploads.single { it.startsWith("crash u1 ") }
        assertTrue(crash, "\"installationId\":\"inst-u1\"" in crash && "boom" in crash && "warn/Live: reconnecting" in crash)
        val log = uploads.single { it.startsWith("log u1 ") }
        assertTrue(log, "reconnecting" in log && "not reported" !in log)
        assertEquals(0, reporter.queue!!.listFiles()!!.size)
    }

    @Test
    fun consentIsWrittenForKnownPurposesOnly() {
        runBlocking {
            a.api.sendVerificationCode("jo@example.com", "register")
            a.repo.register("jo@example.com", a.code("jo@example.com"), "secret-pass")
        }
        val saved = runBlocking { a.api.saveConsent("live_audio_text", "2026-11-01", true) }.value!!
        assertEquals(listOf("live_audio_text", "2026-11-01", true), listOf(saved.purpose, saved.version, saved.granted))
        // An unknown purpose is refused by the server with BAD_REQUEST.
        assertEquals("BAD_REQUEST", runBlocking { a.api.saveConsent("ads", "1", true) }.error!!.code)
    }
}
