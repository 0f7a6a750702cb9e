/*
 * Click handler for the category picker that sets busy to true, clears any earlier error, then
 * launches saveCategoryPicks in the given scope. It passes the work id, the current category list,
 * the picked set, the dismiss callback and both states.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository

class CategoryPickerConfirm(
  private val scope: CoroutineScope,
  private val busy: MutableState<Boolean>,
  private val error: MutableState<String?>,
  private val library: LibraryRepository,
  private val workId: Int,
  private val onDismiss: () -> Unit,
  private val categories: State<List<Category>>,
  private val picked: Set<String>,
) : Function0<Unit> {
  override fun invoke() {
    busy.value = true
    error.value = null
    // busy is not reset here. launch returns at once, and both busy and error are handed on to
    // saveCategoryPicks.
    scope.launch(
      block = { saveCategoryPicks(library, workId, onDismiss, categories, picked, error, busy) }
    )
  }
}
