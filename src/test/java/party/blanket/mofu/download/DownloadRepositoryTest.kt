/*
 * Checks the download repository from end to end. It drives WorkManager through the work screen's
 * model, reads the saved pages offline in the reader, and maps raw WorkInfo lists into per-chapter
 * DownloadState. A single stub serves the whole class and may be restarted on the same port. The
 * Robolectric main looper is idled by hand so view models and workers make progress between
 * checks.
 */
package party.blanket.mofu.download

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.workDataOf
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mofu.stub.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import party.blanket.mofu.MofuApp
import party.blanket.mofu.startWorkManager
import party.blanket.mofu.ui.reader.ReaderViewModel
import party.blanket.mofu.ui.work.WorkViewModel

@RunWith(RobolectricTestRunner::class)
class DownloadRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<MofuApp>()
    /**
     * The container's download repository. Every test shares it with the view models built from
     * the same app.
     */
    private val downloads = app.container.downloads

    @Test
    fun downloadsChapterThenDeletesIt() = runBlocking {
        startWorkManager()
        app.container.session.save(app.container.api.register("reader", "secret1"))
        download(1.0)
        // The states map uses "1" as the key for chapter 1.0.
        assertEquals(mapOf("1" to DownloadState.Done), downloads.states(1).first())
        // The chapter kept as many local pages as the server lists for it.
        assertEquals(app.container.api.pages(1, 1.0).pages.size, downloads.localPages(1, 1.0)?.size)

        downloads.delete(1, 1.0)
        assertNull(downloads.localPages(1, 1.0))
        assertEquals(emptyMap<String, DownloadState>(), downloads.states(1).first())
    }

    @Test
    fun downloadedChapterReadsOfflineAndDownloadsFailWithoutTheServer() = runBlocking {
        startWorkManager()
        app.container.session.save(app.container.api.register("offline", "secret1"))
        download(1.0)
        // From here on every network call fails, so the reader can only use the files downloaded
        // above.
        stub.stop()
        try {
            val reader = ReaderViewModel(app.container, 1, 1.0)
            idleUntil { reader.ui.value.pages.isNotEmpty() }
            // The reader shows exactly the local pages and marks itself offline.
            assertEquals(downloads.localPages(1, 1.0), reader.ui.value.pages)
            assertTrue(reader.ui.value.offline)

            download(2.0)
            // Without the stub, the download worker fails and carries the api's unreachable-server
            // message into the state.
            assertEquals(DownloadState.Failed("Can't reach the Mofu server."), downloads.states(1).first()["2"])
        } finally {
            // The same port keeps the "mofu.api" property valid for later tests. The companion
            // field is replaced so stopStub stops the new server.
            stub = StubServer(stub.port).start()
        }
    }

    /** Downloads a chapter of work 1 from the work screen's model and runs WorkManager until it has finished. */
    private fun download(number: Double) {
        // The model must have loaded the work and its chapter index before `download` can pick a
        // chapter.
        val work = WorkViewModel(app.container, 1)
        idleUntil { work.ui.value.work != null && work.ui.value.index != null }
        work.download(work.ui.value.index!!.chapters.single { it.number == number })
        // The unique work name is "dl-", then the work id, then this key, so the wait below
        // watches only this chapter.
        val key = party.blanket.mofu.data.chapterKey(number)
        idleUntil {
            // Finished covers succeeded, failed and cancelled, so this also ends when the download
            // fails, as in the offline test.
            downloads.workManager.getWorkInfosForUniqueWork("dl-1-$key").get().let { it.isNotEmpty() && it.all { info -> info.state.isFinished } }
        }
    }

    /**
     * Checks up to 200 times, idling the main looper and sleeping 50 ms while not done, for
     * roughly 10 s in all. It never throws on timeout, so the caller's next assertion reports the
     * failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            if (!done()) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }
    }

    @Test
    fun mapsWorkInfosUnderFinishedChapters() {
        // A chapter folder with a manifest counts as downloaded. Chapter 1.0 of work 7 therefore
        // maps to Done, even though its WorkInfo says FAILED.
        File(downloads.chapterDir(7, 1.0), "manifest.json").apply { parentFile!!.mkdirs() }.writeText("{}")
        // Chapter 6.0 has a page file but no manifest and no WorkInfo, so it gets no entry.
        File(downloads.chapterDir(7, 6.0), "0000.img").apply { parentFile!!.mkdirs() }.writeText("")
        fun info(key: String, state: WorkInfo.State, output: Data = Data.EMPTY, progress: Data = Data.EMPTY) =
            WorkInfo(UUID.randomUUID(), state, setOf("work:7", "chapter:$key"), output, progress)

        // Running keeps its "done" and "total" progress as 3 of 10, and blocked work maps to
        // Queued. A failure carries its "error" output, and the SUCCEEDED chapter 5, with no
        // manifest on disk, is left out.
        val states = downloads.chapterStates(
            7,
            listOf(
                info("1", WorkInfo.State.FAILED),
                info("2", WorkInfo.State.RUNNING, progress = workDataOf("done" to 3, "total" to 10)),
                info("3", WorkInfo.State.BLOCKED),
                info("4", WorkInfo.State.FAILED, output = workDataOf("error" to "No source could provide this chapter")),
                info("5", WorkInfo.State.SUCCEEDED),
            ),
        )
        assertEquals(
            mapOf(
                "1" to DownloadState.Done,
                "2" to DownloadState.Running(3, 10),
                "3" to DownloadState.Queued,
                "4" to DownloadState.Failed("No source could provide this chapter"),
            ),
            states,
        )
    }


    companion object {
        /**
         * One stub for every test in the class, started before the app container is first used.
         */
        private lateinit var stub: StubServer

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StubServer().start()
            System.setProperty("mofu.api", stub.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
