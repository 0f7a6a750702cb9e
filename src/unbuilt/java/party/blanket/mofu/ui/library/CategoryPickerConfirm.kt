package party.blanket.mofu.ui.library

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import party.blanket.mofu.data.LibraryRepository

class CategoryPickerConfirm(
  private val scope: CoroutineScope,
  private val state: MutableState<Boolean?>,
  private val resultState: MutableState<Any?>,
  private val transform: LibraryRepository,
  private val key: Int,
  private val callback: () -> Unit,
  private val permissions: State<*>,
  private val fragment: Set<Any?>,
) : Function0<Unit> {
  override fun invoke() {
    // The flag goes to true and the old result is cleared before the coroutine starts, so no
    // earlier result shows while it runs.
    `CategoryPicker$lambda$10`(state, true)
    resultState.value = null
    scope.launch(
      block = `CategoriesKt$CategoryPicker$1$1$1$1`(transform, key, callback, permissions, fragment, resultState, state, null)
    )
  }
}
