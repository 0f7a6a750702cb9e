/*
 * Checks how MofuApi handles expired and revoked tokens and how it turns HTTP errors and an
 * unreachable server into ApiException messages. Each test registers a user against its own stub
 * and saves the tokens into a SessionStore. The api reads and updates that store when it refreshes
 * or signs out.
 */
package party.blanket.mofu.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import mofu.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MofuApiTest {
    private val stub = StubServer().start()
    private lateinit var session: SessionStore
    private lateinit var api: MofuApi

    @Before
    fun setUp() = runBlocking {
        System.setProperty("mofu.api", stub.baseUrl)
        session = SessionStore(ApplicationProvider.getApplicationContext<Application>())
        api = MofuApi(session)
        session.save(api.register("reader", "secret1"))
    }

    @After
    fun tearDown() = stub.stop()

    /**
     * Runs the call and returns what it threw, cast to ApiException. A call that succeeds gives
     * null, so the cast throws and the test fails.
     */
    private suspend fun failure(call: suspend () -> Unit) =
        runCatching { call() }.exceptionOrNull() as ApiException

    @Test
    fun staleTokenRefreshesOnceAndRefusedRefreshSignsOut() = runBlocking {
        assertEquals("reader", api.me().username)
        val before = (session.state.value as Session).accessToken
        // After this the stub refuses the current access token, so the next call has to refresh.
        stub.expireAccessTokens()
        assertEquals("reader", api.me().username)
        // The retried `me()` took exactly one refresh, and the saved session holds a new token.
        assertEquals(1, stub.requests.count { it == "POST /v1/auth/refresh" })
        assertNotEquals(before, (session.state.value as Session).accessToken)

        // Now the refresh is refused too. The call fails with 401 and the session is cleared,
        // which signs the user out.
        stub.revokeSessions()
        assertEquals(401, failure { api.me() }.status)
        assertNull(session.state.value)
    }

    @Test
    fun sendMapsErrors() = runBlocking {
        // An error body's detail becomes the message. A bare 404 gets "Not found", and a 503 keeps
        // its status and gets a friendly text.
        stub.failNext(409, """{"detail":"Name taken"}""")
        assertEquals("Name taken", failure { api.me() }.message)
        stub.failNext(404)
        assertEquals("Not found", failure { api.me() }.message)
        stub.failNext(503)
        val down = failure { api.me() }
        assertEquals(503, down.status)
        assertEquals("The Mofu server is having a moment. Try again shortly.", down.message)
        // With no release set on the stub, the release check gives null rather than throwing.
        assertNull(api.latestRelease())
        // With the stub stopped there is no HTTP status at all, so `status` is null and the
        // message says the server can't be reached.
        stub.stop()
        val unreachable = failure { api.me() }
        assertNull(unreachable.status)
        assertEquals("Can't reach the Mofu server.", unreachable.message)
    }
}
