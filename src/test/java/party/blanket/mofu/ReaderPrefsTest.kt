/*
 * Checks that ReaderPrefs keeps a reading mode for each work id and that a fresh instance over the
 * same folder sees those modes.
 */
package party.blanket.mofu

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import party.blanket.mofu.data.FileStore
import party.blanket.mofu.data.ReadingMode

class ReaderPrefsTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun keepsModePerWork() = runBlocking {
        val prefs = ReaderPrefs(FileStore(folder.root))
        prefs.set(1, ReadingMode.PagedLeftToRight)
        prefs.set(2, ReadingMode.Vertical)

        // A second instance over the same folder must read back both modes, and work 3, which was
        // never set, gives null.
        val reopened = ReaderPrefs(FileStore(folder.root))
        assertEquals(ReadingMode.PagedLeftToRight, reopened.mode(1))
        assertEquals(ReadingMode.Vertical, reopened.mode(2))
        assertNull(reopened.mode(3))
    }
}
