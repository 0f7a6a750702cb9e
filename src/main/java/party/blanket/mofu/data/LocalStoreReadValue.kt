/*
 * Decodes a named JSON file in the store's directory while holding the store's mutex, so it
 * doesn't overlap with write.
 */
package party.blanket.mofu.data

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer

// Unreadable or missing files yield null.
suspend fun <T> FileStore.read(
    name: String,
    serializer: KSerializer<T>,
): T? = withContext(Dispatchers.IO) {
    mutex.lock()
    try {
        val target = File(dir, name)
        if (!target.exists()) {
            null
        } else {
            // runCatching also catches serializer errors, so a file whose JSON no longer matches T
            // reads as null.
            runCatching {
                MofuJson.decodeFromString(serializer, target.readText())
            }.getOrNull()
        }
    } finally {
        mutex.unlock()
    }
}
