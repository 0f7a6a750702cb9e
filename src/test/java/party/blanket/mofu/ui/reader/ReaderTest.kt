/*
 * Drives ReaderScreen against one StubServer for the class, with native Robolectric graphics so
 * taps and swipes land on laid-out content of real size. open imitates navigation: it clears the
 * previous entry's ViewModelStore and composes ReaderScreen under a fresh owner. Reopening a work
 * therefore builds a new ReaderViewModel, and anything that survives a reopen must come from
 * stored state. Waits allow 30 seconds and run waitForIdle between checks. Tests read the screen,
 * the container's library progress, the stub's recorded requests and, once, the view model's ui
 * state.
 */
package party.blanket.mofu.ui.reader

import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import kotlinx.coroutines.runBlocking
import mofu.stub.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import party.blanket.mofu.MainActivity
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.theme.MofuTheme

/** The reader against the stub: work 1 is Japanese (paged right to left), work 2 Korean (vertical). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val container get() = rule.activity.container
    /**
     * Holds the current entry so the next open can clear it and a test can reach the
     * ReaderViewModel the screen is using.
     */
    private var owner: ViewModelStoreOwner? = null

    @Before
    fun signIn() = runBlocking {
        container.session.save(container.api.register("reader${++users}", "secret1"))
    }

    /** Opens the reader as the NavHost would: a fresh view-model store per entry, the old one cleared. */
    private fun open(workId: Int, chapter: Double) {
        // Clearing the old store clears its view models, as leaving a screen would, before the new
        // entry is built.
        owner?.viewModelStore?.clear()
        val entry = object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
        owner = entry
        rule.runOnUiThread {
            rule.activity.setContent {
                MofuTheme(false) {
                    CompositionLocalProvider(LocalAppContainer provides container, LocalViewModelStoreOwner provides entry) {
                        ReaderScreen(workId, chapter) {}
                    }
                }
            }
        }
    }

    private fun waitFor(matcher: SemanticsMatcher) = await { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for [condition], letting the main looper run meanwhile. */
    private fun await(condition: () -> Boolean) = rule.waitUntil(30_000) {
        rule.waitForIdle()
        condition()
    }

    /**
     * Taps at a fraction of the root's width, at mid height; 0.1 lands near the left edge and 0.5
     * in the centre.
     */
    private fun tapAt(xFraction: Float) =
        rule.onRoot().performTouchInput { click(Offset(width * xFraction, centerY)) }

    /**
     * Matches any node with a vertical scroll range, which the tests read as vertical mode being
     * shown.
     */
    private val vertical = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    @Test
    fun pagedByDefaultTapTurnsAndChosenModeStays() {
        open(1, 1.0)
        waitFor(hasContentDescription("Page 1"))
        // Right to left: the left third turns forward, to the spread of pages 2 and 3.
        tapAt(0.1f)
        // A spread shows two pages, so seeing Page 3 confirms the turn went past page 2.
        waitFor(hasContentDescription("Page 3"))
        // A centre tap shows the bar with its page counter.
        tapAt(0.5f)
        waitFor(hasText("3 / 5"))
        // The page bar runs right to left too: dragging to its left end turns to the last page.
        val bar = rule.onNode(hasText("3 / 5")).fetchSemanticsNode().boundsInRoot.bottom + 16f
        rule.onRoot().performTouchInput { swipe(Offset(width * 0.5f, bar), Offset(0f, bar)) }
        waitFor(hasText("5 / 5"))

        // The chosen mode must outlast the view model: after reopening with a fresh store, the
        // reader is still vertical.
        rule.onNode(hasText("Mode")).performClick()
        rule.onNode(hasText("Vertical")).performClick()
        waitFor(vertical)

        open(1, 1.0)
        waitFor(vertical)
    }

    @Test
    fun lastPageOffersNextChapterAndReadingReachesServer() {
        // Work 2 is Korean, so it opens in vertical mode without any choice made.
        open(2, 1.0)
        waitFor(vertical)
        rule.onNode(vertical).performScrollToNode(hasText("End of chapter"))
        waitFor(hasText("Next: Ch. 2"))
        // Reaching the end marks chapter 1 read in the container's library, and the progress PUT
        // must then reach the stub.
        await { container.library.progress.value[2]?.readChapters == listOf(1.0) }
        await { "PUT /v1/progress/2" in stub.requests }

        // Leaving the screen records the reading session and sends it.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        await { "POST /v1/stats/sessions" in stub.requests }
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)

        rule.onNode(hasText("Next: Ch. 2")).performClick()
        // A centre tap shows the header with the chapter and source.
        tapAt(0.5f)
        waitFor(hasText("Ch. 2 · Kumo Comics"))
    }

    @Test
    fun failingSourceSwitchesToAnother() {
        // Work 5's first source, Yami Mirror, serves no page images.
        open(5, 1.0)
        // The reader must fall back to another source, whose page requests carry hoshi in their
        // path.
        await { stub.requests.any { it.startsWith("GET /v1/pages/5/en/1/hoshi/") } }
        waitFor(hasContentDescription("Page 1"))
        tapAt(0.5f)
        waitFor(hasText("Ch. 1 · Hoshi Scans"))
    }

    @Test
    fun nextChapterOpenedWhileTheModeReloadsKeepsItsOwnPages() {
        open(1, 1.0)
        waitFor(hasContentDescription("Page 1"))
        tapAt(0.5f)
        waitFor(hasText("Mode"))
        // The reload that a new mode starts is answered late, after the next chapter has opened.
        stub.delayNext(2_000)
        rule.onNode(hasText("Mode")).performClick()
        rule.onNode(hasText("Vertical")).performClick()
        rule.onNode(hasText("Next")).performClick()
        // ViewModelProvider on the same owner returns the view model the screen already created,
        // not a new one.
        val vm = ViewModelProvider(owner!!)[ReaderViewModel::class.java]
        await { vm.ui.value.chapter == 2.0 && vm.ui.value.pages.isNotEmpty() }
        // Sleeping past the 2 second delay lets the late reply arrive; after that, every page must
        // still belong to chapter 2.
        Thread.sleep(2_500)
        rule.waitForIdle()
        assertTrue(vm.ui.value.pages.all { "/en/2/" in it.toString() })
    }

    /**
     * users is private here, but it serves the same purpose as in the other suites: a new user
     * name per test.
     */
    companion object {
        lateinit var stub: StubServer
        private var users = 0

        @JvmStatic @BeforeClass
        fun startStub() {
            stub = StubServer().start()
            System.setProperty("mofu.api", stub.baseUrl)
        }

        @JvmStatic @AfterClass
        fun stopStub() = stub.stop()
    }
}
