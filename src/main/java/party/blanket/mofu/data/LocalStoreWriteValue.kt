/*
 * Encodes a value to JSON under a name in the store's directory, holding the same mutex that read
 * takes.
 */
package party.blanket.mofu.data

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer

// Writes to a temporary file first, then moves it over the target.
suspend fun <T> FileStore.write(
    name: String,
    serializer: KSerializer<T>,
    value: T,
) {
    withContext(Dispatchers.IO) {
        mutex.lock()
        try {
            val target = File(dir, name)
            val temp = File(dir, "$name.tmp")
            temp.writeText(MofuJson.encodeToString(serializer, value))
            // Where renameTo won't replace an existing file, the old target is deleted and the
            // rename is tried once more.
            if (!temp.renameTo(target)) {
                target.delete()
                temp.renameTo(target)
            }
        } finally {
            mutex.unlock()
        }
    }
}
