package party.blanket.mofu

import kotlinx.serialization.KSerializer
import party.blanket.mofu.data.FileStore
import party.blanket.mofu.data.ReadingMode
import party.blanket.mofu.data.read
import party.blanket.mofu.data.write

/** The reading mode chosen per work, one small file per work in the local store. */
class ReaderPrefs(private val store: FileStore) {

    /** The saved mode for [workId], or null when none was chosen. */
    suspend fun mode(workId: Int): ReadingMode? = store.read(file(workId), serializer)

    suspend fun set(workId: Int, mode: ReadingMode) = store.write(file(workId), serializer, mode)

    private fun file(workId: Int) = "reader-$workId.json"

    private companion object {
        @Suppress("UNCHECKED_CAST")
        val serializer = ReadingMode.Companion.serializer() as KSerializer<ReadingMode>
    }
}
