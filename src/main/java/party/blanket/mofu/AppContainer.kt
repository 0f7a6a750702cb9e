package party.blanket.mofu

import android.content.Context

import coil3.ImageLoader
import coil3.disk.DiskCache
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.crossfade

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import okio.Path.Companion.toOkioPath

import java.io.File

import party.blanket.mofu.data.AccountSettingsRepository
import party.blanket.mofu.data.ChapterLanguages
import party.blanket.mofu.data.FileStore
import party.blanket.mofu.data.LibraryRepository
import party.blanket.mofu.data.MofuApi
import party.blanket.mofu.data.ReadingStats
import party.blanket.mofu.data.Session
import party.blanket.mofu.data.SessionStore
import party.blanket.mofu.data.UpdatesRepository
import party.blanket.mofu.data.WorkRepository
import party.blanket.mofu.download.DownloadRepository
import party.blanket.mofu.update.AppUpdater

/** Hand-rolled dependency graph. */
class AppContainer(app: MofuApp) {
    val appContext: Context = app.applicationContext

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others launched on this
     * shared scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val session = SessionStore(appContext)
    val api = MofuApi(session)

    // One local store under files/mofu, shared by every repository below.
    private val store = FileStore(File(appContext.filesDir, "mofu"))

    val library = LibraryRepository(api, store, scope)
    /**
     * The lambda reads library when invoked, so library must stay declared above works.
     */
    val works = WorkRepository(api, store) { slug, chapters ->
        library.rememberChapters(slug, chapters)
    }
    /**
     * Declared after works, which it receives.
     */
    val updates = UpdatesRepository(
        api = api,
        store = store,
        works = works,
        scope = scope,
    )
    val readerPrefs = ReaderPrefs(store)
    val downloads = DownloadRepository(appContext, File(appContext.filesDir, "downloads"))
    val stats = ReadingStats(api, store)
    val accountSettings = AccountSettingsRepository(api, store)
    /**
     * The upgrade hook is assigned only after the updater exists, because api is built earlier.
     */
    val updater = AppUpdater(appContext, api, scope).also {
        api.onUpgradeRequired = it::onUpgradeRequired
    }
    val appearance = SessionStore(appContext, "appearance")
    val readingDefaults = SessionStore(appContext, "reading")
    val languages = ChapterLanguages(appContext)
    val continueReading = SessionStore(appContext, "continue_reading")

    /**
     * One app-wide Coil loader fed by the API's OkHttpClient, with a 768MB disk cache
     * under cache/images and a 200ms crossfade.
     */
    val imageLoader: ImageLoader =
        ImageLoader.Builder(appContext)
            .components { add(OkHttpNetworkFetcherFactory(callFactory = { api.client })) }
            .diskCache {
                // 768 * 1024 * 1024 = 805,306,368 bytes.
                DiskCache.Builder()
                    .directory(appContext.cacheDir.resolve("images").toOkioPath())
                    .maxSizeBytes(768L * 1024 * 1024)
                    .build()
            }
            .crossfade(200)
            .build()

    /** Loads the signed-in user's data; the root calls it whenever the signed-in user changes. */
    fun onSessionChanged(session: Session?) {
        if (session == null) return
        scope.launch {
            // The shelf from disk; sign-in and MainActivity.onResume already refresh it from the server.
            runCatching { library.load() }
            runCatching { accountSettings.refresh() }.onFailure { runCatching { accountSettings.load() } }
        }
    }

    /**
     * End the session and drop every cached per-session artifact. A failure to flush
     * pending stats is ignored.
     */
    suspend fun signOut() {
        // Flushing runs before logout and session.clear, while the session is still present;
        // runCatching keeps a flush failure from stopping sign-out.
        runCatching { stats.flush() }
        api.logout()
        session.clear()
        library.clearLocal()
        updates.clearLocal()
        stats.clearLocal()
        accountSettings.clearLocal()
        // Saving an empty map overwrites any stored continue-reading entries.
        continueReading.save(emptyMap())
        // Downloads are not cleared.
    }
}
