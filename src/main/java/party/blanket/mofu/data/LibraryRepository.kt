/*
 * Keeps a local copy of the user's library entries, reading progress and categories in state
 * flows, mirrors them to four JSON files through FileStore, and reconciles them with the server
 * through MofuApi. Each method changes this state only while holding one mutex, and loadLocked
 * reads the files once before the first change. Progress edits are saved locally first, and their
 * work ids are queued in pending to be pushed later. Adding and removing works is applied at once
 * and undone on IOException, while category edits apply only after the server answers. refresh
 * pulls the server copy, merges progress, then drains the queue.
 */
package party.blanket.mofu.data

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

class LibraryRepository(
  private val api: MofuApi,
  private val store: FileStore,
  private val scope: CoroutineScope,
) {
  /**
   * Guards every state flow, pending, loaded and the file writes. Mutex is not reentrant, so push
   * and syncPending, which lock it themselves, are called only after a withLock block ends.
   */
  private val mutex = Mutex()
  private val entriesState = MutableStateFlow<List<LibraryEntry>>(emptyList())
  private val progressState = MutableStateFlow<Map<Int, Progress>>(emptyMap())
  private val categoriesState = MutableStateFlow<List<Category>>(emptyList())
  /**
   * Public and mutable, not persisted; it only feeds concealed and is reset by clearLocal.
   */
  val showHiddenState = MutableStateFlow(false)
  /**
   * Set only by loadLocked; clearLocal does not reset it.
   */
  private var loaded = false
  /**
   * Work ids whose local progress the server has not yet confirmed, persisted so they survive a
   * restart; as a set, repeated edits queue an id once.
   */
  private val pending = mutableSetOf<Int>()

  val entries: StateFlow<List<LibraryEntry>> = entriesState.asStateFlow()
  val progress: StateFlow<Map<Int, Progress>> = progressState.asStateFlow()
  val categories: StateFlow<List<Category>> = categoriesState.asStateFlow()
  val showHidden: StateFlow<Boolean> = showHiddenState.asStateFlow()
  // Derived, not stored: recomputed whenever the entries, the categories or
  // the show-hidden flag change.
  val concealed: StateFlow<Set<Int>> =
    combine(entriesState, categoriesState, showHiddenState, concealedFilter)
      .stateIn(scope, SharingStarted.Eagerly, emptySet())

  /**
   * Scans the whole entry list again on every emission of entries.
   */
  fun isInLibrary(workId: Int): Flow<Boolean> = entries.map { list -> list.any { it.workId == workId } }

  /**
   * Emits null for works with no progress record.
   */
  fun progress(workId: Int): Flow<Progress?> = progress.map { it[workId] }

  /**
   * Only the first call of load, or of any locked method, reads the files; later calls do nothing.
   */
  suspend fun load() =
    mutex.withLock {
      loadLocked()
    }

  suspend fun refresh() {
    // Fetched before taking the lock, so other operations are not blocked while the network call
    // runs.
    val response = api.library()
    mutex.withLock {
      // Loading first makes the merge start from stored progress rather than the empty initial
      // map.
      loadLocked()
      val nextProgress = progressState.value.toMutableMap()
      response.entries.forEach { entry ->
        val apiProgress = entry.progress ?: return@forEach
        val current = nextProgress[entry.workId]
        nextProgress[entry.workId] =
          if (current == null) {
            apiProgress.copy(readChapters = (current?.readChapters.orEmpty() + apiProgress.readChapters).distinct().sorted())
          } else if (apiProgress.updatedAt >= current.updatedAt) {
            apiProgress.copy(readChapters = (current.readChapters + apiProgress.readChapters).distinct().sorted())
          } else {
            current.copy(readChapters = (current.readChapters + apiProgress.readChapters).distinct().sorted())
          }
      }
      // Entries and categories are replaced outright by the server copy; only the progress map is
      // merged.
      entriesState.value = response.entries
      categoriesState.value = response.categories
      progressState.value = nextProgress
      persistLocked()
    }
    // Runs outside the lock, since push takes the mutex itself.
    syncPending()
  }

  suspend fun add(work: Work) {
    val now = System.currentTimeMillis()
    var inserted = false
    mutex.withLock {
      loadLocked()
      // An entry already present is neither duplicated nor rolled back later.
      if (entriesState.value.none { it.workId == work.id }) {
        inserted = true
        // Reuses progress recorded before the work was added; the new entry goes to the front.
        val progress = progressState.value[work.id]
        entriesState.update {
          listOf(
            LibraryEntry(
              workId = work.id,
              addedAt = now,
              updatedAt = now,
              work = work,
              progress = progress,
            ),
          ) + it
        }
        persistLocked()
      }
    }
    try {
      api.addToLibrary(work.id)
    } catch (error: IOException) {
      // Only an IOException undoes the insert, and the error is still rethrown; an entry that was
      // already there stays.
      if (inserted) mutex.withLock {
        entriesState.update { entries -> entries.filterNot { it.workId == work.id } }
        persistLocked()
      }
      throw error
    }
    // Launched so add returns without waiting for the background refresh.
    scope.launch { refresh() }
  }

  suspend fun remove(workId: Int) {
    // The removed entry is kept so it can be restored; restoring puts it at the front, not at its
    // old position.
    val removed =
      mutex.withLock {
        loadLocked()
        val entry = entriesState.value.firstOrNull { it.workId == workId }
        entriesState.update { entries -> entries.filterNot { it.workId == workId } }
        persistLocked()
        entry
      }
    try {
      api.removeFromLibrary(workId)
    } catch (error: IOException) {
      if (removed != null) {
        mutex.withLock {
          entriesState.update { listOf(removed) + it }
          persistLocked()
        }
      }
      throw error
    }
  }

  // Marks or unmarks the given chapters as read; works with no progress yet
  // get one, starting at the highest chapter given.
  suspend fun setChaptersRead(
    workId: Int,
    chapterNumbers: List<Double>,
    read: Boolean,
  ) {
    // Also needed because max() below throws on an empty list.
    if (chapterNumbers.isEmpty()) return
    mutex.withLock {
      loadLocked()
      val existing = progressState.value[workId]
      val next = existing?.readChapters.orEmpty().toMutableSet()
      if (read) {
        next += chapterNumbers
      } else {
        next -= chapterNumbers.toSet()
      }
      // A new record gets page 0 and the highest chapter given; for [1.5, 3.0] the chapter is 3.0.
      val base = existing ?: Progress(chapterNumber = chapterNumbers.max(), page = 0, readChapters = emptyList(), updatedAt = 0)
      val progress =
        base.copy(
          readChapters = next.sorted(),
          updatedAt = System.currentTimeMillis(),
        )
      progressState.update { current -> current + (workId to progress) }
      // Queued before the push, so a failed push stays pending for syncPending.
      pending += workId
      persistLocked()
    }
    // runCatching swallows push failures; the id simply stays in pending.
    scope.launch { runCatching { push(workId) } }
  }

  suspend fun rememberChapters(
    workId: Int,
    chapterNumbers: List<Double>,
  ) {
    if (chapterNumbers.isEmpty()) return
    val next = chapterNumbers.distinct().sorted()
    mutex.withLock {
      loadLocked()
      // Writes only when the work is in the library and its list differs, so repeated calls cause
      // no file writes; no server call is made.
      if (
        entriesState.value.any { entry ->
          entry.workId == workId && entry.chapterNumbers != next
        }
      ) {
        entriesState.update { entries ->
          entries.map { entry ->
            if (entry.workId == workId) entry.copy(chapterNumbers = next) else entry
          }
        }
        persistLocked()
      }
    }
  }

  suspend fun saveProgress(
    workId: Int,
    chapterNumber: Double,
    page: Int,
    finished: Boolean,
  ) {
    mutex.withLock {
      loadLocked()
      val existing = progressState.value[workId]
      val readChapters = existing?.readChapters.orEmpty()
      // Finishing a chapter adds it to the read list: read [1,2] plus finished 3 gives [1,2,3].
      val nextRead =
        if (finished) {
          (readChapters + chapterNumber).distinct().sorted()
        } else {
          readChapters
        }
      val progress =
        Progress(
          chapterNumber = chapterNumber,
          page = page,
          updatedAt = System.currentTimeMillis(),
          readChapters = nextRead,
        )
      progressState.update { it + (workId to progress) }
      // Keeps the copy embedded in the entry in step with the progress map.
      entriesState.update { entries ->
        entries.map { if (it.workId == workId) it.copy(progress = progress) else it }
      }
      pending += workId
      persistLocked()
    }
    scope.launch { runCatching { push(workId) } }
  }

  suspend fun syncPending() {
    // Snapshots the queue under the lock, then pushes each id outside it.
    mutex.withLock { pending.toList() }.forEach {
      try {
        push(it)
      } catch (error: IOException) {
        // The first IOException stops the loop and leaves the rest queued; other exceptions
        // propagate.
        return
      }
    }
  }

  /**
   * The caller must hold the mutex; all four files are rewritten on every change.
   */
  private suspend fun persistLocked() {
    store.write("library.json", ListSerializer(LibraryEntry.serializer()), entriesState.value)
    store.write("progress.json", progressSerializer, progressState.value)
    store.write("pending-progress.json", pendingSerializer, pending.toList())
    store.write("categories.json", ListSerializer(Category.serializer()), categoriesState.value)
  }

  private suspend fun loadLocked() {
    if (loaded) return
    // A missing file (null from read) becomes an empty collection.
    entriesState.value = store.read("library.json", ListSerializer(LibraryEntry.serializer())) ?: emptyList()
    progressState.value = store.read("progress.json", progressSerializer) ?: emptyMap()
    categoriesState.value = store.read("categories.json", ListSerializer(Category.serializer())) ?: emptyList()
    pending += store.read("pending-progress.json", pendingSerializer) ?: emptyList()
    loaded = true
  }

  private suspend fun push(workId: Int) {
    // Sends a snapshot taken under the lock.
    val local = mutex.withLock { progressState.value[workId] } ?: return
    val confirmed = api.putProgress(workId, local)
    mutex.withLock {
      val current = progressState.value[workId]
      // Clears pending only if no newer local edit arrived meanwhile: sent at 100, then edited at
      // 130, the id stays queued.
      if (current != null && current.updatedAt <= local.updatedAt) {
        pending.remove(workId)
        // The server's record replaces the local one only when its time is later.
        if (confirmed.updatedAt > current.updatedAt) {
          progressState.update { it + (workId to confirmed) }
        }
      }
      persistLocked()
    }
  }

  private companion object {
    /**
     * Built once and shared by persistLocked and loadLocked.
     */
    val progressSerializer: KSerializer<Map<Int, Progress>> = MapSerializer(Int.serializer(), Progress.serializer())

    val pendingSerializer: KSerializer<List<Int>> = ListSerializer(Int.serializer())
  }

  // Updates local state only once the server call has succeeded.
  suspend fun createCategory(name: String): Category {
    val category = api.createCategory(name.trim())
    mutex.withLock {
      loadLocked()
      categoriesState.update { it + category }
      persistLocked()
    }
    return category
  }

  suspend fun renameCategory(
    id: String,
    name: String,
  ) = replaceCategory(api.updateCategory(id = id, name = name.trim(), hidden = null))

  suspend fun setCategoryHidden(
    id: String,
    hidden: Boolean,
  ) = replaceCategory(api.updateCategory(id = id, name = null, hidden = hidden))

  /**
   * A returned category whose id is not already in the list is not added.
   */
  private suspend fun replaceCategory(category: Category) {
    mutex.withLock {
      loadLocked()
      categoriesState.update { categories ->
        categories.map { if (it.id == category.id) category else it }
      }
      persistLocked()
    }
  }

  // Also drops the deleted category from every entry that carried it.
  suspend fun deleteCategory(id: String) {
    api.deleteCategory(id)
    mutex.withLock {
      loadLocked()
      categoriesState.update { categories -> categories.filterNot { it.id == id } }
      entriesState.update { entries ->
        entries.map { entry ->
          if (id in entry.categoryIds) {
            entry.copy(categoryIds = entry.categoryIds - id)
          } else {
            entry
          }
        }
      }
      persistLocked()
    }
  }

  // Sends the new order to the server and stores the order it returns.
  suspend fun moveCategory(
    from: Int,
    to: Int,
  ) {
    // Read without the lock. Out-of-range indices return silently. For ids [a,b,c] and from 0, to
    // 2, removeAt leaves [b,c] and add gives [b,c,a].
    val ids = categoriesState.value.map { it.id }.toMutableList()
    if (from !in ids.indices) return
    if (to !in ids.indices) return
    ids.add(to, ids.removeAt(from))
    val ordered = api.reorderCategories(ids).categories
    mutex.withLock {
      loadLocked()
      // Stores the order the server returned, not the locally computed ids.
      categoriesState.value = ordered
      persistLocked()
    }
  }

  // Updates local state only once the server call succeeds.
  suspend fun setCategories(
    workId: Int,
    categoryIds: List<String>,
  ) {
    val response = api.setWorkCategories(workId, categoryIds)
    mutex.withLock {
      loadLocked()
      entriesState.update { entries ->
        entries.map {
          // Stores the ids the server returned; works not in the library are unchanged.
          if (it.workId == workId) it.copy(categoryIds = response.categoryIds) else it
        }
      }
      persistLocked()
    }
  }

  /**
   * Clears local state and deletes the files without calling the server; loaded stays true, so the
   * files are not read again.
   */
  suspend fun clearLocal() =
    mutex.withLock {
      entriesState.value = emptyList()
      progressState.value = emptyMap()
      categoriesState.value = emptyList()
      showHiddenState.value = false
      pending.clear()
      store.delete("library.json")
      store.delete("progress.json")
      store.delete("pending-progress.json")
      store.delete("categories.json")
    }
}
