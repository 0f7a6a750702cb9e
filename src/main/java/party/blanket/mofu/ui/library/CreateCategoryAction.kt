/*
 * Wraps category creation as a no-argument callback that runs createCategory through
 * runCategoryChange, which also clears the name field.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import party.blanket.mofu.data.LibraryRepository

class CreateCategoryAction(
    private val newName: MutableState<String>,
    private val library: LibraryRepository,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        val name = newName.value.trim()
        // A whitespace-only name such as "  " trims to empty and is dropped before busy or error
        // change.
        if (name.isEmpty()) return
        runCategoryChange(scope, busy, error) { createCategory(library, name, newName) }
    }
}
