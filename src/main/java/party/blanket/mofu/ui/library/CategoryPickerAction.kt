/*
 * Lets the keyboard Done action of the new-category field call createCategory with the same
 * states, scope, repository and selection that the Add button passes, so both ways of adding
 * behave alike.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

import party.blanket.mofu.data.LibraryRepository

// Keyboard "done" action of the new-category field: creates the typed category.
class CategoryPickerAction(
    private val scope: CoroutineScope,
    private val newName: MutableState<String>,
    private val isBusy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val repository: LibraryRepository,
    private val selectedIds: Set<String>,
    private val picked: MutableState<Set<String>>,
) : (KeyboardActionScope) -> Unit {

    /**
     * The KeyboardActionScope argument is not used.
     */
    override fun invoke(actionScope: KeyboardActionScope) {
        createCategory(
            scope,
            newName,
            isBusy,
            errorMessage,
            repository,
            selectedIds,
            picked
        )
    }
}
