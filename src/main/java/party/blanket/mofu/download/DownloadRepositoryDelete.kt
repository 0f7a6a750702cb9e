package party.blanket.mofu.download

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import party.blanket.mofu.data.chapterKey

suspend fun DownloadRepository.delete(workId: Int, number: Double): Int = withContext(Dispatchers.IO) {
        // Unique work is cancelled by name, so this must match the name used when the download was
        // enqueued.
        workManager.cancelUniqueWork("dl-$workId-${chapterKey(number)}")
        chapterDir(workId, number).deleteRecursively()
        // Observers watch work info, not files, so a deletion bumps the tick
        // to make them rescan the disk. Yields the tick's previous value.
        diskTick.value++
    }
