/*
 * Tests UpdatesScreen composed straight into MainActivity against one StubServer for the class,
 * signing in a fresh user before each test. show clears the activity's ViewModelStore before
 * setting content, so each composition starts with a new view model rather than one left by an
 * earlier setContent. The callbacks record what they receive into navigations: an id and chapter
 * pair, a single value, or browse. Rows are found by their summary text of chapter count and
 * range.
 */
package party.blanket.mofu.ui.updates

import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import kotlinx.coroutines.runBlocking
import mofu.stub.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import party.blanket.mofu.MainActivity
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.theme.MofuTheme

/** The Updates tab against the stub: chapters of the library's works from the last 45 days. */
@RunWith(RobolectricTestRunner::class)
class UpdatesTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val container get() = rule.activity.container
    private val navigations = mutableListOf<Any>()

    @Before
    fun signIn() = runBlocking {
        container.session.save(container.api.register("watcher${++users}", "secret1"))
    }

    private fun show() = rule.runOnUiThread {
        // Without this clear, setContent would pick up the view model a previous show left in the
        // activity's store.
        rule.activity.viewModelStore.clear()
        rule.activity.setContent {
            MofuTheme(false) {
                CompositionLocalProvider(LocalAppContainer provides container) {
                    UpdatesScreen({ id, n -> navigations += id to n }, { navigations += it }, { navigations += "browse" })
                }
            }
        }
    }

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun libraryChaptersByDayRefreshAndOpen() {
        // Work 1 has an English chapter every 7 days, the last one a day ago.
        runBlocking { container.api.addToLibrary(1) }
        show()
        // Work 1's newest chapter is 24 and the one before is 23, a week apart, so each gets its
        // own row; the count text reads 1 chapters, with no singular form.
        waitFor("1 chapters · 24–24")
        rule.onNodeWithText("1 chapters · 23–23").assertExists()

        // Chapter 25 is added only on the stub, so the refresh that the swipe starts must find it.
        stub.addChapter(1, 25.0, title = "Homecoming")
        rule.onNode(hasScrollToIndexAction()).performTouchInput { swipeDown() }
        waitFor("Checking sites for new chapters…")
        waitFor("1 chapters · 25–25")
        // Tapping the row shows its chapter with the title, and tapping that calls the chapter
        // callback with the pair (1, 25.0).
        rule.onNodeWithText("1 chapters · 25–25").performClick()
        waitFor("Ch. 25 · Homecoming")
        rule.onNodeWithText("Ch. 25 · Homecoming").performClick()
        assertEquals(listOf<Any>(1 to 25.0), navigations)
    }

    @Test
    fun titlesUpdatedOnOneDayGetARowEach() {
        runBlocking { container.api.addToLibrary(3); container.api.addToLibrary(6) }
        // Three chapters are added with no date given, across two works; each work gets its own
        // row with its own count and range.
        stub.addChapter(3, 16.0)
        stub.addChapter(3, 17.0)
        stub.addChapter(6, 11.0)
        show()
        waitFor("2 chapters · 16–17")
        rule.onNodeWithText("1 chapters · 11–11").assertExists()
    }

    @Test
    fun emptyLibraryIsAllCaughtUp() {
        // With an empty library the screen shows All caught up, and its Browse button calls the
        // browse callback.
        show()
        waitFor("All caught up")
        rule.onNodeWithText("Browse").performClick()
        assertEquals(listOf<Any>("browse"), navigations)
    }

    /**
     * One stub for the class; users keeps registrations unique.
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
