/*
 * Click handler that clears the selection and then hands a CategoriesScreenCreate1 built from the
 * repository, category and loading state to runCategoriesScreen, together with the scope, error
 * and results states.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository

class CategoriesLambda32(
    val selected: MutableState<Any?>,
    val loading: MutableState<Any?>,
    val error: MutableState<Any?>,
    val results: MutableState<Any?>,
    val scope: CoroutineScope,
    val category: Category,
    val repository: LibraryRepository,
) : () -> Any {
    override fun invoke(): Any {
        // The selection is cleared before runCategoriesScreen is called.
        selected.value = null
        val create = CategoriesScreenCreate1(repository, category, loading, null, 1)
        runCategoriesScreen(scope, error, results, create)
        return Unit
    }
}
