package party.blanket.mofu.data

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The one local JSON store: a file per name under [dir], guarded by [mutex].
 * read and write are in LocalStoreReadValue.kt and LocalStoreWriteValue.kt.
 */
class FileStore(val dir: File) {
    val mutex = Mutex()

    init {
        dir.mkdirs()
    }

    /** True when the file existed and is gone. */
    suspend fun delete(name: String): Boolean = withContext(Dispatchers.IO) {
        mutex.withLock { File(dir, name).delete() }
    }
}
