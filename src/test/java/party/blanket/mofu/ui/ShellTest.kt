/*
 * Drives the whole app through MainActivity on a small 400×860 dp screen. It signs in, moves
 * between tabs, opens a work from a Discover search, reads it and goes back. The two helpers keep
 * the flow steady: `waitFor` idles Compose until a matching node exists, and `click` targets only
 * the clickable node that has a given text. A single stub serves the whole class.
 */
package party.blanket.mofu.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import mofu.stub.StubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import party.blanket.mofu.MainActivity
import party.blanket.mofu.startWorkManager

/** The shell's NavHost from the start: tabs, a work from Discover, its reader, and back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h860dp")
class ShellTest {
    /**
     * Launches MainActivity, whose container the tests use to sign in directly without going
     * through the sign-in screen.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Up to 30 s. It idles Compose on every check so pending loads and navigation get applied
     * before the nodes are queried.
     */
    private fun waitFor(matcher: SemanticsMatcher) = rule.waitUntil(30_000) {
        rule.waitForIdle()
        rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()

    /**
     * Typing "Quiet" in the search field narrows the results. The helper then waits for the work
     * screen's "Start reading" before it returns.
     */
    private fun openQuietTeaHouseFromDiscover() {
        click("Discover")
        rule.onNode(hasSetTextAction()).performTextInput("Quiet")
        waitFor(hasText("Quiet Tea House") and hasClickAction())
        click("Quiet Tea House")
        waitFor(hasText("Start reading"))
    }

    @Test
    fun tabsOpenAWorkAndItsReader() {
        startWorkManager()
        val container = rule.activity.container
        runBlocking { container.session.save(container.api.register("shell", "secret1")) }
        // The You tab shows up once the saved session has switched the root to the shell.
        waitFor(hasText("You") and hasClickAction())
        openQuietTeaHouseFromDiscover()
        // The button sits below the small test screen's fold, in a list still settling.
        rule.onNode(hasText("Start reading") and hasClickAction()).performScrollTo()
            .performSemanticsAction(SemanticsActions.OnClick)
        waitFor(hasContentDescription("Page 1"))
        // A system back press pops the reader and returns to the work screen.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor(hasText("Start reading"))
        click("You")
        // The You tab shows the registered username.
        waitFor(hasText("shell"))
    }

    @Test
    fun aRestoredTabStackKeepsItsTitlesTab() {
        startWorkManager()
        val container = rule.activity.container
        runBlocking {
            container.session.save(container.api.register("tabs", "secret1"))
            container.api.addToLibrary(1)
            // Refreshing here means the library already holds work 1 when the shell first draws
            // it.
            container.library.refresh()
        }
        waitFor(hasText("Hoshi no Kioku") and hasClickAction())
        openQuietTeaHouseFromDiscover()
        click("Library")
        click("Hoshi no Kioku")
        waitFor(hasText("Start reading"))
        // Going back to Discover brings back its own stack, still on the work opened there, and
        // Discover stays the selected tab.
        click("Discover")
        waitFor(hasText("Quiet Tea House"))
        rule.waitForIdle()
        rule.onNode(hasText("Discover") and hasClickAction()).assertIsSelected()
    }

    companion object {
        lateinit var stub: StubServer

        @JvmStatic @BeforeClass
        fun startStub() {
            // The api base URL is set before the activity rule creates the app, so the container
            // points at this stub.
            stub = StubServer().start()
            System.setProperty("mofu.api", stub.baseUrl)
        }

        @JvmStatic @AfterClass
        fun stopStub() = stub.stop()
    }
}
