/*
 * Tests the Discover screen alone, shown inside MainActivity with the app container. It covers
 * trending, search by alternate title and by author, the country filter, paging, the server-down
 * state, and a query handed in from outside. The handed query and its consume callback are test
 * state: `handed` is Compose state, so clearing it recomposes the screen, and `consumed` counts
 * how often the callback ran.
 */
package party.blanket.mofu.ui.discover

import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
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
import party.blanket.mofu.MainActivity
import party.blanket.mofu.data.Work
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.theme.MofuTheme

/** The Discover tab against the stub (8 works, 4 per page). */
@RunWith(RobolectricTestRunner::class)
class DiscoverTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val container get() = rule.activity.container
    private val opened = mutableListOf<Work>()
    /**
     * Compose state, so the screen recomposes when the consume callback sets it to null.
     */
    private var handed by mutableStateOf<String?>(null)
    /**
     * Counts calls to the consume callback, so a handed query can be shown to be used only once.
     */
    private var consumed = 0

    @Before
    fun signIn() = runBlocking {
        // Every test instance registers a new user on the shared stub.
        container.session.save(container.api.register("finder${++users}", "secret1"))
    }

    private fun show() = rule.runOnUiThread {
        rule.activity.viewModelStore.clear()
        rule.activity.setContent {
            MofuTheme(false) {
                CompositionLocalProvider(LocalAppContainer provides container) {
                    // Opening a work records it, and consuming the handed query clears it and
                    // counts the call.
                    DiscoverScreen({ opened += it }, handed) { handed = null; consumed++ }
                }
            }
        }
    }

    private fun waitUntil(done: () -> Boolean) = rule.waitUntil(10_000, done)

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = waitUntil { shown(text) }

    private fun search(query: String) = rule.onNode(hasSetTextAction()).performTextReplacement(query)

    @Test
    fun trendingSearchTypeAndOpen() {
        show()
        waitFor("Hoshi no Kioku")
        // A search by alternate title still finds the work by its main title and drops the other
        // trending works.
        search("Memories of the Stars")
        waitUntil { shown("Hoshi no Kioku") && !shown("Tower of Mornings") }
        // A search by author name keeps only that author's work.
        search("Chen Mei")
        waitUntil { shown("Jade River Chronicles") && !shown("Hoshi no Kioku") }
        // A query that matches nothing shows the empty state.
        search("zzqx")
        waitFor("No matches")

        // An empty query goes back to trending.
        search("")
        waitFor("Hoshi no Kioku")
        rule.onNodeWithText("Manhwa").performClick()
        waitUntil { shown("Tower of Mornings") && !shown("Hoshi no Kioku") }
        // The Manhwa filter is sent to the server as country=KR on the trending request.
        assertTrue(stub.requests.any { it.startsWith("GET /v1/catalog/trending") && "country=KR" in it })
        rule.onNodeWithText("Tower of Mornings").performClick()
        assertEquals(listOf(2), opened.map { it.id })
        // Opening a work from the list also puts it into the container's works cache.
        assertEquals("Tower of Mornings", container.works.works[2]?.title)
    }

    @Test
    fun scrollingLoadsTheNextPage() {
        show()
        waitFor("Hoshi no Kioku")
        val secondPages = { stub.requests.count { it.startsWith("GET /v1/catalog/trending?page=2") } }
        val before = secondPages()
        // Four works fill the first page, so a swipe reaches the end of the list and asks for page
        // 2.
        rule.onNode(hasScrollToIndexAction()).performTouchInput { swipeUp() }
        waitUntil { secondPages() > before }
        // That work only arrives with page 2, so the list must be able to scroll to it.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Paper Lanterns"))
    }

    @Test
    fun serverDownShowsTheErrorState() {
        val port = stub.port
        // Stopped before show, so the first trending load already fails.
        stub.stop()
        try {
            show()
            waitFor("Couldn't search")
            rule.onNodeWithText("Can't reach the Mofu server.").assertExists()
        } finally {
            // Restarted on the same port, so the "mofu.api" property stays valid for the other
            // tests.
            stub = StubServer(port).start()
        }
    }

    @Test
    fun handedQueryIsSearchedAndConsumedOnce() {
        // Set before show, so the screen receives the query on its first composition.
        handed = "Aoi Tanaka"
        show()
        waitFor("Paper Lanterns")
        rule.onNodeWithText("Aoi Tanaka").assertExists()
        rule.waitForIdle()
        // The callback ran once and the query is gone, so recomposing after the null does not
        // search again.
        assertEquals(1, consumed)
        assertEquals(null, handed)
        // Exactly one search request went out for the handed author name.
        assertEquals(1, stub.requests.count { it.startsWith("GET /v1/catalog/search?q=Aoi") })
    }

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
