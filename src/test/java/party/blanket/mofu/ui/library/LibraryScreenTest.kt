/*
 * Tests LibraryScreen on its own, composed straight into MainActivity in a 1000dp by 2000dp
 * window, against one StubServer for the class. seed registers a fresh user, adds works to their
 * server library, runs any extra API setup and refreshes the container's library. show then
 * replaces the activity's content with LibraryScreen inside MofuTheme and the app container. The
 * screen's navigation lambdas append strings to navigations, so tests can assert where a tap leads
 * without a NavHost. Waits match an exact node count, which lets a test wait for a title to appear
 * once or twice.
 */
package party.blanket.mofu.ui.library

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import kotlinx.coroutines.runBlocking
import mofu.stub.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import party.blanket.mofu.MainActivity
import party.blanket.mofu.data.LibraryEntry
import party.blanket.mofu.data.Progress
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.theme.MofuTheme

/** The library tab against the stub: shelf and refresh, category tabs, search, the rail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h2000dp")
class LibraryScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val container get() = rule.activity.container
    private val api get() = container.api
    /**
     * Each callback appends one string; opening work 2, for example, records work 2.
     */
    private val navigations = mutableListOf<String>()

    /** Signs a new user in with [works] in their library on the server, and runs [more] on the API. */
    private fun seed(vararg works: Int, more: suspend () -> Unit = {}) = runBlocking {
        container.session.save(api.register("reader${++users}", "secret1"))
        works.forEach { api.addToLibrary(it) }
        more()
        container.library.refresh()
    }

    /**
     * setContent replaces MainActivity's own UI with only LibraryScreen, and it has to run on the
     * UI thread.
     */
    private fun show() = rule.runOnUiThread {
        rule.activity.setContent {
            MofuTheme(false) {
                CompositionLocalProvider(LocalAppContainer provides container) {
                    // The five callbacks are positional, and their strings show which is which:
                    // work, read with chapter, categories, discover with a query, and plain
                    // discover.
                    LibraryScreen(
                        { navigations += "work $it" }, { id, chapter -> navigations += "read $id $chapter" },
                        { navigations += "categories" }, { navigations += "discover $it" }, { navigations += "discover" },
                    )
                }
            }
        }
    }

    private fun count(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().size

    /**
     * Passes only on an exact count, so n = 2 waits for both the rail's card and the shelf's tile.
     */
    private fun waitFor(text: String, n: Int = 1) = rule.waitUntil(10_000) { count(text) == n }

    @Test
    fun shelfShowsTheServersWorksAndPullToRefreshPicksUpChanges() {
        seed(1, 2)
        show()
        waitFor("Hoshi no Kioku")
        waitFor("Tower of Mornings")
        // Work 3 is added on the server only, so the screen can learn of it only through the
        // refresh below.
        runBlocking { api.addToLibrary(3) }
        // A downward swipe on the scrollable shelf is the pull-to-refresh gesture.
        rule.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        waitFor("Jade River Chronicles")
        rule.onNodeWithText("Tower of Mornings").performClick()
        // Only the tap is recorded; the refresh adds nothing to navigations.
        assertEquals(listOf("work 2"), navigations)
    }

    @Test
    fun tabsFilterByCategoryAndHiddenCategoriesWaitForShowHidden() {
        // Work 2 goes into Faves, and work 1 into Secret, which is marked hidden before work 1 is
        // put in it.
        seed(1, 2) {
            api.setWorkCategories(2, listOf(api.createCategory("Faves").id))
            val secret = api.createCategory("Secret").id
            api.updateCategory(secret, null, true)
            api.setWorkCategories(1, listOf(secret))
        }
        show()
        // With Secret hidden, All titles counts only work 2 and work 1 does not show at all.
        waitFor("All titles · 1")
        assertEquals(0, count("Hoshi no Kioku"))
        rule.onNodeWithText("Faves").performClick()
        waitFor("Faves · 1")
        // Here More options is found by its text, not by a content description.
        rule.onNodeWithText("More options").performClick()
        rule.onNodeWithText("Show hidden categories").performClick()
        rule.onNodeWithText("Secret").performClick()
        waitFor("Secret · 1")
        waitFor("Hoshi no Kioku")
    }

    @Test
    fun searchFindsAnAlternateTitleAndOffersDiscoverWhenNothingMatches() {
        seed(1, 2)
        show()
        waitFor("Tower of Mornings")
        // The double space is part of the input, and the test expects work 1 to match through an
        // alternate title anyway.
        rule.onNode(hasSetTextAction()).performTextInput("memories  of")
        waitFor("Matching your library · 1")
        assertEquals(1, count("Hoshi no Kioku"))
        assertEquals(0, count("Tower of Mornings"))
        // The trailing space does not reach Discover: the callback records zebra with no space.
        rule.onNode(hasSetTextAction()).performTextReplacement("zebra ")
        waitFor("Not in your library")
        rule.onNodeWithText("Search Discover").performClick()
        assertEquals(listOf("discover zebra"), navigations)
    }

    @Test
    fun railResumesAtTheSavedChapterAndHidesWithUndo() {
        // Work 1 is given progress timestamped now. The rail resumes at 3.0, the first argument,
        // with chapters 1 and 2 read.
        seed(1) { api.putProgress(1, Progress(3.0, 2, listOf(1.0, 2.0), System.currentTimeMillis())) }
        show()
        // Two nodes are expected: the rail's card and the shelf's tile.
        waitFor("Hoshi no Kioku", 2)
        // The rail's card comes before the shelf's tile.
        rule.onAllNodesWithText("Hoshi no Kioku")[0].performClick()
        assertEquals(listOf("read 1 3.0"), navigations)
        // Hiding removes the rail card, leaving only the shelf tile, and offers Undo.
        rule.onNodeWithText("Hide").performClick()
        waitFor("Hoshi no Kioku is hidden until you read it again")
        assertEquals(1, count("Hoshi no Kioku"))
        // The hide is kept in continueReading's session map, keyed by work id.
        assertEquals(setOf(1), (container.continueReading.session.value as Map<*, *>).keys)
        rule.onNodeWithText("Undo").performClick()
        waitFor("Hoshi no Kioku", 2)
        // Undo empties that map again and brings the rail card back.
        assertEquals(emptyMap<Int, Long>(), container.continueReading.session.value)
    }

    @Test
    fun caughtUpShowsOverTheLastReadChapter() {
        // Chapter 2.5 was being read before it was listed; every listed chapter is read.
        val entry = LibraryEntry(workId = 1, chapterNumbers = listOf(1.0, 2.0))
        // Composes LibraryItemsContent alone, with a hand-built item and no server data.
        rule.runOnUiThread {
            rule.activity.setContent {
                MofuTheme(false) {
                    CompositionLocalProvider(LocalAppContainer provides container) {
                        LibraryItemsContent(LibraryItem(entry, Progress(2.5, 3, listOf(1.0, 2.0), 0)), {}, mutableStateOf(null))
                    }
                }
            }
        }
        waitFor("Caught up")
    }

    /**
     * One stub for the class; users keeps every registered name new across tests.
     */
    companion object {
        lateinit var stub: StubServer
        var users = 0

        @JvmStatic @BeforeClass
        fun startStub() {
            stub = StubServer().start()
            System.setProperty("mofu.api", stub.baseUrl)
        }

        @JvmStatic @AfterClass
        fun stopStub() = stub.stop()
    }
}
