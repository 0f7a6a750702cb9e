package party.blanket.mofu.download

import android.content.Context
import androidx.work.WorkManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import party.blanket.mofu.data.chapterKey

/**
 * Downloaded chapters under [rootDir]/{workId}/{chapterKey}, written by [DownloadWorker].
 * delete and chapterStates are in DownloadRepositoryDelete.kt and DownloadRepositoryStates.kt.
 */
class DownloadRepository(context: Context, val rootDir: File) {

    // Taken on first use: WorkManager starts from its provider, after the app's container exists.
    val workManager: WorkManager by lazy { WorkManager.getInstance(context) }

    /** Bumped when files change outside WorkManager's records, so [states] rescans the disk. */
    val diskTick = MutableStateFlow(0)

    fun chapterDir(workId: Int, number: Double): File =
        File(File(rootDir, workId.toString()), chapterKey(number))

    /** The page files of a downloaded chapter in reading order, or null when it isn't on disk. */
    fun localPages(workId: Int, number: Double): List<String>? {
        val dir = chapterDir(workId, number)
        if (!File(dir, "manifest.json").exists()) return null
        return dir.listFiles { file -> file.name.endsWith(".img") }
            ?.sortedBy { it.name }
            ?.map { it.absolutePath }
    }

    /** Download state per chapter key of [workId]. */
    fun states(workId: Int): Flow<Map<String, DownloadState>> =
        combine(workManager.getWorkInfosByTagFlow("work:$workId"), diskTick) { infos, _ ->
            chapterStates(workId, infos)
        }.flowOn(Dispatchers.IO)
}
