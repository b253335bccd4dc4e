/*
 * Runs the glossary, default-context and scene jobs against the application's own container and a
 * StubBackend shared by the whole class, so a signed-in account can carry over from one test to
 * the next. signIn therefore logs out any earlier account and waits for accountKey to read out
 * before signing the next one in. Each test uses its own account, which keeps its terms and scenes
 * apart from the others'. Results are read back through the container: terms as the first emission
 * of the entries flow, scenes from its scenes state and sceneCache.
 */
package app.meeting

import androidx.compose.runtime.mutableStateOf
import app.auth.LoggedIn
import app.auth.signInOnAccountScreen
import app.auth.until
import app.cache.RevisionCache
import app.glossary.ui.ImportRow
import app.glossary.ui.Notice
import app.glossary.ui.importRows
import com.privitro.translate.app.TranslateApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.SceneRecord
import stubs.backend.StubBackend

/** The glossary's terms, the default context and the scenes, through the container, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class GlossaryJobsTest {
    private val container = (RuntimeEnvironment.getApplication() as TranslateApp).container
    /**
     * The jobs write their result messages here; tests check its message and isSuccess.
     */
    private val notice = mutableStateOf<Notice?>(null)

    private fun signIn(email: String) {
        if (container.session.state.value.isSignedIn) {
            container.session.logout()
            until { container.accountKey == "out" }
        }
        signInOnAccountScreen(container, backend, email)
    }

    /**
     * first() takes one emission of the flow, so each call gives a fresh snapshot.
     */
    private fun terms() = runBlocking { container.glossary().entries.observe().first() }

    @Test
    fun termsAreSavedEditedDeletedAndImportedFromCsvThatExportsBackUnchanged() {
        signIn("ann@example.com")
        val saved = mutableListOf<String>()
        // Each finished save appends to saved, so the test waits on its size.
        val save = TermTranslationLauncher(CoroutineScope(Dispatchers.Default), container) { saved += it }
        save(null, "DNA", "脱氧核糖核酸")
        until { saved.size == 1 }
        // Saving with DNA as the old term edits that entry rather than adding a second one, so one
        // pair remains, with the new translation.
        save("DNA", "DNA", "脱氧核糖核酸（遗传物质）")
        until { saved.size == 2 }
        assertEquals(listOf("DNA" to "脱氧核糖核酸（遗传物质）"), terms().map { it.term to it.translation })
        runBlocking { container.glossary().entries.delete("DNA") }
        assertTrue(terms().isEmpty())

        // One translation holds a quoted comma and one term is in Cyrillic, so the round trip
        // covers CSV quoting and non-Latin text.
        val csv = "term,translation\nmRNA,\"信使核糖核酸, 信使RNA\"\nинбридинг,近交\n"
        var rows = emptyList<ImportRow>()
        // importRows hands the parsed rows to the callback, which keeps them for the import job.
        importRows(mutableStateOf(csv), { rows = it }, { notice.value = it }, mutableStateOf(null), mutableStateOf(true))
        runBlocking { importEntriesJob(rows, container, null, notice) }
        assertEquals("已导入 2 条", notice.value?.message)
        // Exporting the current terms must give back the input exactly, header and trailing
        // newline included.
        assertEquals(csv, TermsCsvProvider(mutableStateOf(terms()), 0).invoke())
    }

    @Test
    fun defaultContextIsSavedForTheSignedInAccountAndCleared() {
        runBlocking { ContextStatusUpdate(container, "遗传学课堂", notice) }
        assertFalse("signed out, nothing is saved", notice.value!!.isSuccess)

        signIn("bob@example.com")
        runBlocking { ContextStatusUpdate(container, "遗传学课堂", notice) }
        assertEquals("默认上下文已保存（下次翻译生效）", notice.value?.message)
        assertEquals("遗传学课堂", container.session.defaultContext())
        // An empty context clears the saved value, which then reads null.
        runBlocking { ContextStatusUpdate(container, "", notice) }
        assertEquals("默认上下文已清空", notice.value?.message)
        assertEquals(null, container.session.defaultContext())
    }

    @Test
    fun sceneIsCreatedEditedEnrichedAndDeletedAndListedForThePicker() = runBlocking {
        signIn("cai@example.com")
        // A null id creates the scene; with the last flag false the picker's subtitle names it as
        // created by you, and with it true it reads as AI-maintained.
        assertTrue(container.saveScene(null, "遗传学", "", listOf("DNA"), false))
        val id = container.scenes.value.single().id
        assertEquals("你创建的场景", container.findSceneItem(id)?.subtitle)

        assertTrue(container.saveScene(id, "遗传学", "近亲繁殖 与 基因", listOf("DNA", "RNA"), true))
        assertEquals(SceneDetail(id, "遗传学", "近亲繁殖 与 基因", listOf("DNA", "RNA"), true), container.scenes.value.single())
        assertEquals("AI 自动维护", container.findSceneItem(id)?.subtitle)

        // The stub's AI adds the words of the scene's own name and context.
        val (context, terms) = container.completeScene("遗传学", "近亲繁殖 与 基因", listOf("DNA")).getOrThrow()
        assertEquals("近亲繁殖 与 基因", context)
        assertEquals(listOf("DNA", "遗传学", "近亲繁殖", "基因"), terms)

        assertTrue(container.deleteScene(id))
        assertTrue(container.scenes.value.isEmpty())
        // Deleting an id that is already gone returns false.
        assertFalse(container.deleteScene(id))
    }

    @Test
    fun sceneListIsTakenFromTheCacheForFiveMinutesAndOnlyForItsAccount() = runBlocking {
        signIn("dan@example.com")
        container.saveScene(null, "课堂", "", emptyList(), false)
        // A scene the server gets meanwhile shows only once the list is fetched again.
        @Suppress("UNCHECKED_CAST")
        val server = (backend.state["glossary.scenes"] as Map<String, MutableMap<String, SceneRecord>>).getValue(container.accountKey!!.removePrefix("in:"))
        server["s-other"] = SceneRecord("s-other", "讲座", "", emptyList(), false)
        container.refreshSceneList()
        // The cached list is still fresh, so the scene added on the server is not seen yet.
        assertEquals(1, container.scenes.value.size)

        val cached = container.sceneCache.entries.getValue("scenes")
        // Back-dating storedAt by 300000 ms, five minutes, makes the entry stale, so the next
        // refresh fetches and sees both scenes.
        container.sceneCache.entries["scenes"] = RevisionCache.Entry(cached.revision, cached.value, cached.storedAt - 300_000L)
        container.refreshSceneList()
        assertEquals(2, container.scenes.value.size)

        // An entry stored under the previous account's revision is not served to the next one.
        signIn("eve@example.com")
        // The entry is freshly stamped but carries the earlier account's revision; the new account
        // still sees no scenes, so freshness alone does not get it served.
        container.sceneCache.entries["scenes"] = RevisionCache.Entry(cached.revision, cached.value, System.currentTimeMillis())
        container.refreshSceneList()
        assertTrue(container.scenes.value.isEmpty())
    }

    companion object {
        /** Started before this class's tests, with the app pointed at it. */
        @ClassRule
        @JvmField
        val backend = StubBackend()
    }
}
