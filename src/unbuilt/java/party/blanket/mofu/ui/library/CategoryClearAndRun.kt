/*
 * Click handler that sets a nullable flag to null and then passes a
 * CategoriesKt$CategoriesScreen$3$2$1$1$1 job to CategoriesScreen$run with the scope and its two
 * states. The job is built from the repository and category with a last argument of 0.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository

class CategoryClearAndRun(
  private val state: MutableState<Boolean?>,
  private val transform: LibraryRepository,
  private val category: Category,
  private val scope: CoroutineScope,
  private val runState: MutableState<Any?>,
  private val runResultState: MutableState<Any?>,
) : Function0<Unit> {
  override fun invoke() {
    state.value = null
    `CategoriesScreen$run`(scope, runState, runResultState, `CategoriesKt$CategoriesScreen$3$2$1$1$1`(transform, category, null, 0))
  }
}
