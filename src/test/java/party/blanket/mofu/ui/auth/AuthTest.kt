/*
 * Runs the sign-in and sign-up screens in MainActivity against a class-wide stub. It starts signed
 * out, then creates an account, or signs in with a wrong password. The text fields are found by
 * their set-text action, in order: username first, then password.
 */
package party.blanket.mofu.ui.auth

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import mofu.stub.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import party.blanket.mofu.MainActivity
import party.blanket.mofu.data.Session

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Relies on the username field coming before the password field in the semantics tree.
     */
    private fun fill(username: String, password: String) {
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(username)
        fields[1].performTextInput(password)
    }

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun submit(text: String) = rule.onNode(hasText(text) and hasClickAction())

    @Test
    fun startsSignedOutAndCreatesAnAccount() {
        // The app opens on the sign-in form when no session is saved.
        submit("Sign in").assertExists()
        rule.onNodeWithText("Create an account").performClick()
        fill("reader1", "secret1")
        submit("Create account").performClick()
        // The root swaps to the shell with its tab bar once the session is saved.
        waitForText("You")
        assertEquals("reader1", (rule.activity.container.session.state.value as Session).username)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndShortNameKeepsSubmitOff() {
        stub.createUser("sam", "secret1")
        fill("sa", "secret1")
        // With a two-letter name, Sign in stays disabled.
        submit("Sign in").assertIsNotEnabled()
        // performTextInput adds to what is already there, so the name becomes the three-letter
        // user created above. The password becomes "secret1x", which is wrong.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("m")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("x")
        submit("Sign in").performClick()
        waitForText("Wrong username or password")
        // The username stays in its field after the server rejects the password.
        rule.onNodeWithText("sam").assertExists()
    }

    companion object {
        lateinit var stub: StubServer

        @JvmStatic @BeforeClass
        fun startStub() {
            // Set before the activity rule starts the app, so its container talks to this stub.
            stub = StubServer().start()
            System.setProperty("mofu.api", stub.baseUrl)
        }

        @JvmStatic @AfterClass
        fun stopStub() = stub.stop()
    }
}
