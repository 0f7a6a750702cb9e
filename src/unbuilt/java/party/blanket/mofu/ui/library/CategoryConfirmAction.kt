/*
 * Click handler that first passes false for the flag to CategoriesScreen$lambda$17$2$3. It then
 * starts the same CategoriesKt$CategoriesScreen$3$2$1$1$1 job as CategoryClearAndRun through
 * CategoriesScreen$run, differing only in the last argument, which is 1 instead of 0.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository

class CategoryConfirmAction(
  private val state: MutableState<Boolean?>,
  private val transform: LibraryRepository,
  private val category: Category,
  private val scope: CoroutineScope,
  private val runState: MutableState<Any?>,
  private val runResultState: MutableState<Any?>,
) : Function0<Unit> {
  override fun invoke() {
    `CategoriesScreen$lambda$17$2$3`(state, false)
    `CategoriesScreen$run`(scope, runState, runResultState, `CategoriesKt$CategoriesScreen$3$2$1$1$1`(transform, category, null, 1))
  }
}
