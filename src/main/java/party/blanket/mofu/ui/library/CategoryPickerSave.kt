package party.blanket.mofu.ui.library

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository
import party.blanket.mofu.data.userMessage

/** Replace the work's categories with the picked set, then close the sheet. */
suspend fun saveCategoryPicks(
    library: LibraryRepository,
    workId: Int,
    onDismiss: () -> Unit,
    categories: State<List<Category>>,
    picked: Set<String>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    try {
        // Keep the order of the category list.
        val ids = categories.value.map { it.id }.filter { it in picked }
        // Picked ids missing from the current category list are dropped.
        library.setCategories(workId, ids)
        // Runs only after setCategories returns; on failure the error is set instead.
        onDismiss()
    } catch (e: Exception) {
        error.value = e.userMessage()
    } finally {
        busy.value = false
    }
}
