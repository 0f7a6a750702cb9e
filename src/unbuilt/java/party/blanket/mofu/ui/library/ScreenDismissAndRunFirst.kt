/*
 * Click handler that passes false for the flag to CategoriesScreen$lambda$17$2$3. It then starts a
 * CategoriesKt$CategoriesScreen$1$3$1$1$3$4$1$1 job through CategoriesScreen$run, built from the
 * repository and category id with a last argument of 0.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import party.blanket.mofu.data.LibraryRepository

class ScreenDismissAndRunFirst(
  private val state: MutableState<Boolean?>,
  private val transform: LibraryRepository,
  private val categoryId: Int,
  private val scope: CoroutineScope,
  private val runState: MutableState<Any?>,
  private val runResultState: MutableState<Any?>,
) : Function0<Unit> {
  override fun invoke() {
    `CategoriesScreen$lambda$17$2$3`(state, false)
    `CategoriesScreen$run`(scope, runState, runResultState, `CategoriesKt$CategoriesScreen$1$3$1$1$3$4$1$1`(transform, categoryId, null, 0))
  }
}
