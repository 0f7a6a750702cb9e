/*
 * Tests the You tab, Stats, Settings with its sub-screens, and the update gate inside
 * MainActivity. `show` swaps the activity's content for one screen, wrapped in the theme and the
 * app container. Navigation callbacks append to `navigations` so the test can check which links
 * fired. One stub serves the class: `offline` stops it around a block, and release and upgrade
 * flags set on it are cleared in `finally` so later tests see a plain server.
 */
package party.blanket.mofu.ui.account

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import mofu.stub.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import party.blanket.mofu.AppContainer
import party.blanket.mofu.MainActivity
import party.blanket.mofu.MofuApp
import party.blanket.mofu.data.ComicKind
import party.blanket.mofu.data.ReadingMode
import party.blanket.mofu.data.ReadingSession
import party.blanket.mofu.data.SessionStore
import party.blanket.mofu.data.ThemeMode
import party.blanket.mofu.data.Work
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.MofuRoot
import party.blanket.mofu.ui.UpdateGate
import party.blanket.mofu.ui.theme.MofuTheme
import party.blanket.mofu.update.AppUpdater
import party.blanket.mofu.update.InstallResultReceiver

/** The You tab, Stats, Settings and its sub-screens, and the update gate, against the stub. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val container get() = rule.activity.container
    /**
     * Every test instance bumps the shared counter, so each test registers its own username on the
     * class-wide stub.
     */
    private val name = "reader${++users}"
    /**
     * Records each navigation callback in the order it fired.
     */
    private val navigations = mutableListOf<Any>()

    @Before
    fun signIn() = runBlocking {
        container.session.save(container.api.register(name, "secret1"))
    }

    private fun show(content: @Composable () -> Unit) {
        // Runs on the UI thread because setContent and clearing the view model store must happen
        // there.
        rule.runOnUiThread {
            // A fresh screen gets fresh view models.
            rule.activity.viewModelStore.clear()
            rule.activity.setContent {
                MofuTheme(false) { CompositionLocalProvider(LocalAppContainer provides container) { content() } }
            }
        }
    }

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun readFor(workId: Int, minutes: Long, pages: Int) = runBlocking {
        // The same timestamp makes the session id, and the minutes become milliseconds: 25 minutes
        // is 1,500,000.
        val now = System.currentTimeMillis()
        // Writes through the container's stats, so the screens and the server both see this
        // reading session.
        container.stats.record(ReadingSession("s$now", workId, LocalDate.now().toString(), minutes * 60_000, pages, now))
    }

    /** Stops the stub for [block], then starts it again on the same port. */
    private fun offline(block: () -> Unit) {
        // The port is kept so the restarted stub answers at the same base URL.
        val port = stub.port
        stub.stop()
        try {
            block()
        } finally {
            // Replaces the companion's stub so stopStub stops the running one.
            stub = StubServer(port).start()
        }
    }

    @Test
    fun youShowsNameAndSummaryAndSignOutClearsLocalData() {
        readFor(1, 25, 10)
        runBlocking { container.library.add(Work(1, "Hoshi no Kioku")) }
        show { AccountScreen({ navigations += "stats" }, { navigations += "settings" }, { navigations += "about" }) }
        // The 25 minutes read above show as "25m" once the summary has loaded.
        waitFor("25m")
        rule.onNodeWithText(name).assertExists()
        rule.onNodeWithText("Stats").performClick()
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("About").performClick()
        assertEquals(listOf("stats", "settings", "about"), navigations)

        // Signing out clears the session, the cached stats and the library entries. Afterwards the
        // root shows the sign-in flow again.
        rule.onNodeWithText("Sign out").performClick()
        rule.waitUntil(10_000) { container.session.state.value == null }
        rule.waitUntil(10_000) { container.stats.stats.value == null }
        assertTrue(container.library.entries.value.isEmpty())
        show { MofuRoot() }
        waitFor("Create an account")
    }

    @Test
    fun statsShowServerFiguresOpenTopWorkAndStayCachedOffline() {
        readFor(1, 30, 12)
        show { StatsScreen({}) { navigations += it } }
        waitFor("Hoshi no Kioku")
        rule.onNodeWithText("12").assertExists()
        // The 30 minutes recorded above show up in four places on the Stats screen.
        assertEquals(4, rule.onAllNodesWithText("30m").fetchSemanticsNodes().size)
        rule.onNodeWithText("Hoshi no Kioku").performScrollTo().performClick()
        assertEquals(listOf<Any>(1), navigations)

        offline {
            show { StatsScreen({}) {} }
            waitFor("Can't reach the Mofu server.")
            rule.onNodeWithText("Hoshi no Kioku").assertExists()
        }
    }

    @Test
    fun settingsHideAdultConnectionUpdateRowAndLinks() {
        show { SettingsScreen({}, { navigations += "appearance" }, { navigations += "reading" }) }
        // Both rows fill in from the server, so the test waits for each one.
        waitFor("Connected")
        waitFor("Up to date")
        rule.onNodeWithText("Theme").performClick()
        rule.onNodeWithText("Manga").performClick()
        assertEquals(listOf("appearance", "reading"), navigations)
        // The only toggleable node is the adult-content switch. It is scrolled into view before
        // the click.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        rule.waitUntil(10_000) { runBlocking { container.api.settings().hideAdult } }
        // A new container shares no memory with the first, so its refreshed value shows the
        // setting was stored on the server.
        val fresh = AppContainer(rule.activity.application as MofuApp)
        runBlocking { fresh.accountSettings.refresh() }
        assertTrue(fresh.accountSettings.settings.value.hideAdult)

        offline {
            show { SettingsScreen({}, {}, {}) }
            waitFor("Can't reach it")
        }
    }

    @Test
    fun appearanceReadingAndAboutPersistTheirChoices() {
        show { AppearanceScreen {} }
        rule.onNodeWithText("Dark").performClick()
        // A new store with the same name reads the choice back, so it was persisted and not just
        // held on screen.
        assertEquals(ThemeMode.Dark, SessionStore(rule.activity, "appearance").state.value)

        show { ReadingScreen {} }
        // The second "Left to right" is the webtoon default's.
        rule.onAllNodesWithText("Left to right")[1].performScrollTo().performClick()
        assertEquals(ReadingMode.PagedLeftToRight, SessionStore(rule.activity, "reading").saved(ComicKind.Webtoon))

        show { AboutScreen {} }
        // Only checks that the About screen draws the credited name.
        rule.onNodeWithText("Sam Lark").assertExists()
    }

    @Test
    fun gateShowsReleaseAndInstallCommitsASession() {
        stub.setRelease(99, "1.0.0", "Faster pages")
        try {
            // With release 99 on the stub, the updater's state becomes Available and carries that
            // release.
            runBlocking { container.updater.check() }
            val release = (container.updater.state.value as AppUpdater.State.Available).release
            show { UpdateGate(release) }
            rule.onNodeWithText("Version 1.0.0 is ready to install.").assertExists()
            rule.onNodeWithText("Faster pages").assertExists()
            rule.onNodeWithText("Install").performClick()
            // The shadow answers a committed session through its PendingIntent to the receiver.
            rule.waitUntil(10_000) {
                shadowOf(rule.activity.application).broadcastIntents
                    .any { it.component?.className == InstallResultReceiver::class.java.name }
            }
        } finally {
            // Cleared even when the test fails, so later tests never see a pending update.
            stub.clearRelease()
        }
    }

    @Test
    fun upgradeRequiredBringsUpTheGate() {
        stub.setRelease(27, "0.9.2")
        // The flag is reset in finally, because it would otherwise affect every later request to
        // the class-wide stub.
        stub.upgradeRequired = true
        try {
            // The call's failure is ignored. The test only needs the app to react and bring up the
            // gate over the activity's own content.
            runBlocking { runCatching { container.api.me() } }
            waitFor("Update Mofu")
        } finally {
            stub.upgradeRequired = false
            stub.clearRelease()
        }
    }

    companion object {
        lateinit var stub: StubServer
        /**
         * Counts registrations across the class, so each test gets a distinct username.
         */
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
