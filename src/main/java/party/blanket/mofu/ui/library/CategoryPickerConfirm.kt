package party.blanket.mofu.ui.library

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository

class CategoryPickerConfirm(
  private val scope: CoroutineScope,
  private val state: MutableState<Boolean>,
  private val resultState: MutableState<String?>,
  private val transform: LibraryRepository,
  private val key: Int,
  private val callback: () -> Unit,
  private val permissions: State<List<Category>>,
  private val fragment: Set<String>,
) : Function0<Unit> {
  override fun invoke() {
    // The flag goes to true and the old result is cleared before the coroutine starts, so no
    // earlier result shows while it runs.
    state.value = true
    resultState.value = null
    scope.launch(
      block = { saveCategoryPicks(transform, key, callback, permissions, fragment, resultState, state) }
    )
  }
}
