/*
 * Builds the composable Save action for the category rename dialog. It writes through
 * MutableStates that the caller owns. Clicking it marks the shared busy flag, clears any old error
 * and starts the rename in the given scope. Success clears pendingRename, failure stores a
 * message, and the busy flag is reset either way. The enabled check blocks a second click while a
 * rename is still running.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository

/** Confirm button of the rename dialog; enabled once the name isn't blank and nothing is running. */
internal fun renameSaveButton(
    nameState: MutableState<String>,
    isBusyState: MutableState<Boolean>,
    errorMessageState: MutableState<String?>,
    pendingRenameState: MutableState<Category?>,
    scope: CoroutineScope,
    category: Category,
    repository: LibraryRepository,
): @Composable () -> Unit = {
    val name by nameState
    var isBusy by isBusyState
    var errorMessage by errorMessageState
    var pendingRename by pendingRenameState

    DialogAction(
        text = "Save",
        enabled = name.isNotBlank() && !isBusy,
        onClick = {
            isBusy = true
            errorMessage = null
            scope.launch {
                // Everything after the click runs inside the coroutine, so the busy flag set above
                // stays on until the repository call returns or throws.
                try {
                    // The delegated name is read here, when the coroutine reaches this line. So
                    // the repository gets the state's current text, not a copy taken at click
                    // time.
                    repository.renameCategory(category.id, name)
                    // pendingRename is cleared only after the call succeeds, so a failure leaves
                    // the same category pending for another try.
                    pendingRename = null
                } catch (e: Throwable) {
                    // A throwable with no message falls back to fixed text, so the error state is
                    // never set to null on failure.
                    errorMessage = e.message ?: "Could not rename the category"
                } finally {
                    // Reset in finally so that success and failure both enable the button again.
                    isBusy = false
                }
            }
        },
    )
}
