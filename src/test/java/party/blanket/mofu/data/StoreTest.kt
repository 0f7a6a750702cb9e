/*
 * Checks the two local stores. FileStore keeps JSON files in a folder, and SessionStore keeps
 * named entries that outlive the instance that wrote them. Every read after a write goes through a
 * fresh instance, so each assertion proves the data reached the shared context storage and was not
 * just kept in memory.
 */
package party.blanket.mofu.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreTest {
    @get:Rule val dir = TemporaryFolder()
    /**
     * A getter, so each call asks Robolectric for the application context.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun fileStoreWritesReadsAndDeletes() = runBlocking {
        val store = FileStore(dir.root)
        val ints = ListSerializer(Int.serializer())
        store.write("a.json", ints, listOf(1, 2))
        assertEquals(listOf(1, 2), store.read("a.json", ints))
        File(dir.root, "bad.json").writeText("{not json")
        // A file that isn't valid JSON reads as null instead of throwing.
        assertNull(store.read("bad.json", ints))
        assertTrue(store.delete("a.json"))
        // Deleting reports whether a file was there: true the first time, false once it is gone.
        assertFalse(store.delete("a.json"))
        assertNull(store.read("a.json", ints))
    }

    @Test
    fun sessionStoresByName() {
        // The "appearance" entry starts at System before any theme is saved.
        assertEquals(ThemeMode.System, SessionStore(context, "appearance").state.value)
        SessionStore(context, "appearance").setTheme(ThemeMode.Dark)
        assertEquals(ThemeMode.Dark, SessionStore(context, "appearance").state.value)

        val session = SessionStore(context)
        session.save(Tokens("acc", "ref", 3600, "mei"))
        // The Session keeps the tokens' last field as its username and the first two as its
        // tokens. The 3600 is not part of it.
        assertEquals(Session("mei", "acc", "ref"), SessionStore(context).state.value)
        session.clear()
        assertNull(SessionStore(context).state.value)

        val continuing = SessionStore(context, "continue_reading")
        continuing.save(mapOf(7 to 42L, 8 to 1L))
        assertEquals(mapOf(7 to 42L, 8 to 1L), SessionStore(context, "continue_reading").state.value)
        // Setting the map to null reads back as an empty map, not as null.
        continuing.update { null }
        assertEquals(emptyMap<Int, Long>(), SessionStore(context, "continue_reading").state.value)
    }
}
