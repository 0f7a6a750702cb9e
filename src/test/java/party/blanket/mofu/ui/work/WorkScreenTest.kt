/*
 * Tests WorkScreen composed straight into MainActivity in a 1000dp by 2000dp window, against a
 * StubServer bound to one fixed port. open starts WorkManager, registers a fresh user, shows the
 * work and waits for its chapter count text, so each test begins with the chapter list loaded. The
 * two callbacks record back and read followed by the chapter key. Checks read the screen, the
 * server through the API, the container's library and the download files on disk, and one test
 * stops and restarts the stub partway through.
 */
package party.blanket.mofu.ui.work

import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import mofu.stub.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import party.blanket.mofu.MainActivity
import party.blanket.mofu.startWorkManager
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.theme.MofuTheme

/** The work screen against the stub: facts, chapters, library, read marks, order, errors, downloads. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h2000dp")
class WorkScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val container get() = rule.activity.container
    private val api get() = container.api
    private val navigations = mutableListOf<String>()

    /** Signs a new user in and shows work [id] once its [chapters] chapters have arrived. */
    private fun open(id: Int, chapters: Int) {
        startWorkManager()
        runBlocking { container.session.save(api.register("reader${++users}", "secret1")) }
        rule.runOnUiThread {
            rule.activity.setContent {
                MofuTheme(false) {
                    CompositionLocalProvider(LocalAppContainer provides container) {
                        WorkScreen(id, { navigations += "back" }, { navigations += "read ${it.key}" })
                    }
                }
            }
        }
        // The count text, e.g. 8 chapters for work 4, appears only once the list has arrived, so
        // rows are clickable afterwards.
        waitFor("$chapters chapters")
    }

    private fun count(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().size

    /**
     * Exact count, so n = 0 waits until the text is gone.
     */
    private fun waitFor(text: String, n: Int = 1) = rule.waitUntil(10_000) { count(text) == n }

    private fun menu(chapter: String, item: String) {
        // Chapter actions are reached by a long press on the row.
        rule.onNodeWithText(chapter).performTouchInput { longClick() }
        rule.onNodeWithText(item).performClick()
    }

    @Test
    fun showsFactsAndChaptersAndOpensOne() {
        open(4, chapters = 8)
        listOf("Quiet Tea House", "Mori Haruka", "Manga · 2016", "Finished · 8 chapters", "2 sites", "Start reading")
            .forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Ch. 3").performClick()
        // The read callback records the chapter's key, which for Ch. 3 prints as 3.
        assertEquals(listOf("read 3"), navigations)
    }

    @Test
    fun addingPutsTheWorkInTheLibrary() {
        open(3, chapters = 15)
        rule.onNodeWithText("Add to library").performClick()
        waitFor("In library")
        // The entry shows at once; the server call follows it.
        rule.waitUntil(5_000) { runBlocking { api.library() }.entries.any { it.workId == 3 } }
        // The container's library must hold the entry as well as the server.
        assertTrue(container.library.entries.value.any { it.workId == 3 })
    }

    @Test
    fun readMarksReachTheServer() {
        open(8, chapters = 7)
        // Work 8 is added on the server after the screen opens, and entries.single() below relies
        // on it being the only entry.
        runBlocking { api.addToLibrary(8) }
        menu("Ch. 2", "Mark as read")
        // Mark previous as read on Ch. 5 marks through 5 itself. With 2 already read, the server
        // should end with 1.0 to 5.0 once each, and Ch. 5 then offers Mark as unread.
        menu("Ch. 5", "Mark previous as read")
        rule.waitUntil(10_000) {
            runBlocking { api.library() }.entries.single().progress?.readChapters == listOf(1.0, 2.0, 3.0, 4.0, 5.0)
        }
        rule.onNodeWithText("Ch. 5").performTouchInput { longClick() }
        rule.onNodeWithText("Mark as unread").assertExists()
    }

    @Test
    fun orderToggles() {
        open(7, chapters = 6)
        // Collects the text of every node containing Ch., in screen order, so first() is the top
        // row.
        fun rows() = rule.onAllNodesWithText("Ch. ", substring = true).fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }.map { it.text }
        // The list starts newest first, so Ch. 6 heads it; the toggle's label then switches to
        // Oldest first and Ch. 1 leads.
        assertEquals("Ch. 6", rows().first())
        rule.onNodeWithText("Newest first").performClick()
        waitFor("Oldest first")
        assertEquals("Ch. 1", rows().first())
    }

    @Test
    fun serverDownShowsTryAgainThenRecovers() {
        open(2, chapters = 30)
        // Stopping the stub makes the next request fail; starting it again on the same port lets
        // Try again succeed.
        stub.stop()
        rule.onNodeWithContentDescription("More options").performClick()
        rule.onNodeWithText("Check for new chapters").performClick()
        waitFor("Try again")
        rule.onNodeWithText("Can't reach the Mofu server.").assertExists()
        stub.start()
        rule.onNodeWithText("Try again").performClick()
        waitFor("Try again", 0)
    }

    @Test
    fun downloadsAChapterThenDeletesIt() {
        open(4, chapters = 8)
        // A row's download state is read from a content description on a node that also has the
        // Ch. 1 text.
        fun shown(state: String) = rule.onAllNodes(hasText("Ch. 1") and hasContentDescription(state))
            .fetchSemanticsNodes().isNotEmpty()
        rule.onNode(hasContentDescription("Download") and hasParent(hasText("Ch. 1"))).performClick()
        rule.waitUntil(20_000) { shown("Downloaded") }
        val dir = File(rule.activity.filesDir, "downloads/4/1")
        assertTrue(File(dir, "manifest.json").exists())
        menu("Ch. 1", "Delete download")
        rule.waitUntil(10_000) { !shown("Downloaded") }
        assertFalse(dir.exists())
    }

    companion object {
        private var users = 0
        private lateinit var stub: StubServer

        @BeforeClass
        @JvmStatic
        fun startStub() {
            // A fixed port, so the stub can stop and start again where the app expects it.
            stub = StubServer(ServerSocket(0).use { it.localPort }).start()
            System.setProperty("mofu.api", stub.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
