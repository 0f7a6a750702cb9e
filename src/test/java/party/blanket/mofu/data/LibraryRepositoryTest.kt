/*
 * Checks how the library repository merges local files with the stub server, rolls back failed
 * edits, queues progress the server refused, and works out which works a hidden category conceals.
 * Each test seeds state through the FileStore in a temporary folder, or through the signed-in api
 * straight against the stub. It then drives the repository and reads back its `progress`,
 * `entries` or `concealed` flows, or the files it wrote.
 */
package party.blanket.mofu.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import mofu.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibraryRepositoryTest {
    @get:Rule val dir = TemporaryFolder()
    /**
     * JUnit builds a new instance for every test, so each test gets its own freshly started stub,
     * and tearDown stops it.
     */
    private val stub = StubServer().start()
    /**
     * Holds the repository's background work. SupervisorJob keeps one failed child from cancelling
     * the rest, and tearDown cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var api: MofuApi
    private lateinit var store: FileStore
    private lateinit var repo: LibraryRepository

    @Before
    fun setUp() = runBlocking {
        // The property is set before the api is built, so the api and every repository below talk
        // to this test's stub.
        System.setProperty("mofu.api", stub.baseUrl)
        val session = SessionStore(ApplicationProvider.getApplicationContext<Application>())
        api = MofuApi(session)
        // Registering returns tokens, and saving them signs the session in before any library call
        // is made.
        session.save(api.register("reader", "secret1"))
        store = FileStore(dir.root)
        repo = LibraryRepository(api, store, scope)
    }

    @After
    fun tearDown() {
        // Cancelled before the stub stops, so no background sync outlives the test.
        scope.cancel()
        stub.stop()
    }

    @Test
    fun refreshKeepsNewerPositionAndUnionsReadChapters() = runBlocking {
        // On disk, work 1 is at chapter 2.0 with last field 1,000, and work 2 is at chapter 5.0
        // with last field 9,000.
        store.write(
            "progress.json",
            MapSerializer(Int.serializer(), Progress.serializer()),
            mapOf(1 to Progress(2.0, 4, listOf(1.0, 2.0), 1_000), 2 to Progress(5.0, 0, listOf(5.0), 9_000)),
        )
        api.addToLibrary(1)
        api.addToLibrary(2)
        api.putProgress(1, Progress(3.0, 1, listOf(3.0), 2_000))
        api.putProgress(2, Progress(1.0, 1, listOf(1.0), 1_000))
        // For work 1 the server's 2,000 beats the local 1,000, so the server's chapter 3.0 and
        // page 1 win. The read chapters become the union {1,2} ∪ {3}.
        repo.refresh()
        assertEquals(Progress(3.0, 1, listOf(1.0, 2.0, 3.0), 2_000), repo.progress.value[1])
        // For work 2 the local 9,000 beats the server's 1,000, so chapter 5.0 stays. The union
        // comes out ascending as [1.0, 5.0], even though the local list held 5.0 and the server's
        // held 1.0.
        assertEquals(Progress(5.0, 0, listOf(1.0, 5.0), 9_000), repo.progress.value[2])
    }

    @Test
    fun failedAddAndRemoveRollBack() = runBlocking {
        val work = api.work(1)
        // The test expects the next request to the stub to answer 503, so the add below fails.
        stub.failNext(503)
        assertTrue(runCatching { repo.add(work) }.isFailure)
        // The failed add leaves no entry behind.
        assertEquals(emptyList<LibraryEntry>(), repo.entries.value)

        api.addToLibrary(2)
        repo.refresh()
        // Here the 503 hits the removal, after work 2 is already in the loaded library.
        stub.failNext(503)
        assertTrue(runCatching { repo.remove(2) }.isFailure)
        // The failed remove puts work 2 back.
        assertEquals(listOf(2), repo.entries.value.map { it.workId })
    }

    @Test
    fun progressSavedWhileServerFailsStaysPendingUntilSynced() = runBlocking {
        api.addToLibrary(1)
        stub.failNext(503)
        // Returns before the PUT is known to have run, so the next line polls the stub's request
        // log for up to 5 s.
        repo.saveProgress(1, 3.0, 5, finished = true)
        withTimeout(5_000) { while (stub.requests.none { it == "PUT /v1/progress/1" }) delay(10) }
        assertEquals(null, api.library().entries.single().progress)
        // The refused save is remembered by work id in the pending file.
        assertEquals(listOf(1), store.read("pending-progress.json", ListSerializer(Int.serializer())))

        // Replays the pending list. Afterwards the server holds chapter 3.0 and the pending file
        // is an empty list, not deleted.
        repo.syncPending()
        assertEquals(3.0, api.library().entries.single().progress?.chapterNumber)
        assertEquals(emptyList<Int>(), store.read("pending-progress.json", ListSerializer(Int.serializer())))
    }

    @Test
    fun categoryEditsBeforeAnyLoadKeepTheStoredLibrary() = runBlocking {
        api.addToLibrary(1)
        repo.refresh()
        suspend fun stored() = store.read("library.json", ListSerializer(LibraryEntry.serializer()))?.map { it.workId }
        // Each repository here starts as the app does, with the files on disk not yet read.
        val faves = LibraryRepository(api, store, scope).createCategory("Faves")
        // A repository that has not read library.json yet must not write an empty library over it
        // when it saves a new category.
        assertEquals(listOf(1), stored())
        LibraryRepository(api, store, scope).deleteCategory(faves.id)
        assertEquals(listOf(1), stored())
    }

    @Test
    fun hiddenCategoryConcealsItsWorksUnlessShown() = runBlocking {
        api.addToLibrary(1)
        api.addToLibrary(2)
        repo.refresh()
        val secret = repo.createCategory("Secret")
        repo.setCategories(1, listOf(secret.id))
        repo.setCategoryHidden(secret.id, true)
        // Work 1 is in the hidden category, so it alone is concealed. Work 2 has no category and
        // stays visible.
        withTimeout(5_000) { repo.concealed.first { it == setOf(1) } }
        repo.showHiddenState.value = true
        withTimeout(5_000) { repo.concealed.first { it.isEmpty() } }
        // A test method must return void, and without this line runBlocking would return the Set
        // from the wait above.
        Unit
    }
}
