/*
 * Drives the library's category screens through the whole MainActivity shell in a 400dp by 860dp
 * window, against one StubServer started for the class. Before each test, signIn registers a fresh
 * user, puts work 1 in their server library and refreshes the container's library so the UI has it
 * to show. Each test then acts through the shell's overflow menu and the per-category options
 * menus. Results are checked twice: on screen with waitFor and waitGone, and on the server with
 * serverCategories, which reads the API directly.
 */
package party.blanket.mofu.ui.library

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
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
import org.robolectric.annotation.Config
import party.blanket.mofu.MainActivity
import party.blanket.mofu.startWorkManager

/**
 * The Categories screen and the category picker against the stub, through MainActivity's shell
 * in a phone-size window.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h860dp")
class CategoriesTest {
    /**
     * The rule launches MainActivity itself, and container and api are getters, so each access
     * reads them from the activity the rule holds at that moment.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val container get() = rule.activity.container
    private val api get() = container.api

    /** Signs a new user in with Hoshi no Kioku in their library. */
    @Before
    fun signIn() = runBlocking {
        startWorkManager()
        // users is a class-wide counter, so the shared stub sees a new name per test, e.g. sorter1
        // then sorter2.
        container.session.save(api.register("sorter${++users}", "secret1"))
        api.addToLibrary(1)
        // Refreshing after addToLibrary makes the container's library match the server before the
        // UI first reads it.
        container.library.refresh()
    }

    /** Opens the shell's library menu item [item]. */
    private fun libraryMenu(item: String) {
        // The overflow button may not be composed yet when a test begins, so the test waits for it
        // before clicking.
        waitFor("More options")
        rule.onNodeWithContentDescription("More options").performClick()
        rule.onNodeWithText(item).performClick()
    }

    /**
     * Polls for up to 10 seconds, and runs waitForIdle inside the condition so pending composition
     * and main-looper work happen between checks; waitGone does not.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.waitForIdle()
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitGone(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /**
     * Reads categories through the API rather than the container's library, so a passing check
     * means the change reached the server.
     */
    private fun serverCategories() = runBlocking { api.library().categories }

    /**
     * Each category row's options button is found by its Options for <name> text.
     */
    private fun menu(category: String, item: String) {
        rule.onNodeWithText("Options for $category").performClick()
        rule.onNodeWithText(item).performClick()
    }

    @Test
    fun createRenameHideMoveAndDeleteAfterConfirming() {
        libraryMenu("Reorganize")
        // Add starts disabled while the name field is empty.
        rule.onNodeWithText("Add").assertIsNotEnabled()
        for (name in listOf("Faves", "Later")) {
            // Later is typed into the same field, so the test expects the field to be empty again
            // after each Add.
            rule.onNode(hasSetTextAction()).performTextInput(name)
            rule.onNodeWithText("Add").performClick()
            waitFor("Options for $name")
        }
        menu("Faves", "Rename")
        // The dialog ancestor is needed because the Add field is still on screen and also has a
        // set-text action, so hasSetTextAction alone would match two nodes.
        val field = rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
        // A name of only a space must leave Save disabled, just as an empty one does.
        field.performTextReplacement(" ")
        rule.onNodeWithText("Save").assertIsNotEnabled()
        field.performTextReplacement("Favourites")
        rule.onNodeWithText("Save").assertIsEnabled().performClick()
        waitFor("Options for Favourites")
        menu("Favourites", "Hide")
        // The row's subtitle shows the hidden flag, with 0 titles because work 1 was never put in
        // this category.
        waitFor("0 titles · Hidden")
        menu("Later", "Move up")
        // The new order is polled for rather than asserted at once.
        rule.waitUntil(10_000) { serverCategories().map { it.name } == listOf("Later", "Favourites") }
        // The hidden flags follow the new order: Later is visible and Favourites is hidden.
        assertEquals(listOf(false, true), serverCategories().map { it.hidden })
        menu("Later", "Delete")
        // Delete first asks for confirmation. Once the menu closes, the only Delete text left is
        // the dialog's button, which the next line clicks.
        rule.onNodeWithText("Delete Later?").assertExists()
        rule.onNodeWithText("Delete").performClick()
        waitGone("Options for Later")
        assertEquals(listOf("Favourites"), serverCategories().map { it.name })
    }

    @Test
    fun pickerPutsAWorkInTwoCategoriesOnTheServer() {
        // Both categories are created straight on the server and the library is refreshed so the
        // picker lists them; ids keeps their creation order for the last assert.
        val ids = runBlocking {
            listOf(api.createCategory("Faves").id, api.createCategory("Later").id).also { container.library.refresh() }
        }
        waitFor("Hoshi no Kioku")
        rule.onNodeWithText("Hoshi no Kioku").performClick()
        waitFor("Start reading")
        rule.onNodeWithContentDescription("More options").performClick()
        rule.onNodeWithText("Move to category").performClick()
        // Matching only toggleable nodes picks the picker's rows and not some other text with the
        // same name.
        rule.onNode(hasText("Faves") and isToggleable()).performClick()
        rule.onNode(hasText("Later") and isToggleable()).performClick()
        rule.onNodeWithText("Save").performClick()
        // The picker counts as closed once its Save button is gone.
        waitGone("Save")
        // The single library entry must carry both ids, in creation order.
        assertEquals(ids, runBlocking { api.library().entries.single().categoryIds })
        // Going back from the work screen returns to the library, where the Later tab should count
        // the one work.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Later").performClick()
        waitFor("Later · 1")
    }

    /**
     * The stub and users are shared by every test in the class, so users keeps climbing and
     * registrations never repeat a name.
     */
    companion object {
        lateinit var stub: StubServer
        var users = 0

        @JvmStatic @BeforeClass
        fun startStub() {
            stub = StubServer().start()
            // Points mofu.api at the stub before any test's activity is created.
            System.setProperty("mofu.api", stub.baseUrl)
        }

        @JvmStatic @AfterClass
        fun stopStub() = stub.stop()
    }
}
