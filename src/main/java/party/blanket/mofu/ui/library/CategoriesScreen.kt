/*
 * Lists the library's categories with their title counts and offers add, rename, hide, reorder and
 * delete. Anything that must outlive a recomposition is held in remembered MutableStates: the new
 * name, a busy flag, an error message, and whichever category has a rename or delete dialog open.
 * Hide, move and delete all go through runCategoryChange, which refuses to start while busy is
 * set, clears the previous error, and runs the suspend call in the composition's coroutine scope.
 * The list re-renders from the library's categories and entries flows, so after a change the rows
 * show whatever those flows emit next.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.userMessage
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.account.GroupLabel
import party.blanket.mofu.ui.account.ListRow
import party.blanket.mofu.ui.account.SubScreen
import party.blanket.mofu.ui.components.MofuIcons
import party.blanket.mofu.ui.components.QuietIconButton
import party.blanket.mofu.ui.components.UnderlineField

/** Manage categories: add, rename, hide, move and delete them; every change goes to the server. */
@Composable
fun CategoriesScreen(onBack: () -> Unit) {
    val library = LocalAppContainer.current.library
    val scheme = MaterialTheme.colorScheme
    val scope = rememberCoroutineScope()
    val categories by library.categories.collectAsStateWithLifecycle()
    val entries by library.entries.collectAsStateWithLifecycle()
    // The states are handed by reference to helpers such as CreateCategoryAction and
    // runCategoryChange, which is why they are kept as MutableState objects rather than delegated
    // vars.
    val newName = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val pendingRename = remember { mutableStateOf<Category?>(null) }
    val pendingDelete = remember { mutableStateOf<Category?>(null) }

    SubScreen("Categories", onBack) {
        Text(
            "Sort your library into shelves. A hidden category keeps its titles out of All, " +
                "Continue reading, Updates and library search until you choose Show hidden " +
                "from the library menu. They hide again whenever you leave the app.",
            color = scheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Row(Modifier.padding(start = 20.dp, top = 24.dp, end = 8.dp), verticalAlignment = Alignment.Bottom) {
            // Remembered on library and scope, so one action object serves both the Done key and
            // the Add button across recompositions.
            val onAdd = remember(library, scope) { CreateCategoryAction(newName, library, scope, busy, error) }
            // Input is capped at 40 characters as typed, so pasting a longer name keeps only its
            // first 40.
            UnderlineField(
                "New category",
                newName.value,
                { newName.value = it.take(40) },
                Modifier.weight(1f),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onAdd() }),
            )
            // Add is enabled only for a name with a non-space character and while no change is
            // running; its colour follows the blank check alone.
            Text(
                "Add",
                Modifier.clickable(enabled = newName.value.isNotBlank() && !busy.value, role = Role.Button, onClick = onAdd)
                    .padding(12.dp),
                color = if (newName.value.isBlank()) scheme.onSurfaceVariant else scheme.primary,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        error.value?.let {
            Text(
                it,
                color = scheme.error,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = 20.dp, top = 8.dp, end = 20.dp),
            )
        }
        if (categories.isNotEmpty()) GroupLabel("Your categories")
        // Counts are recomputed on every recomposition, one full pass over all entries per
        // category.
        categories.forEachIndexed { index, category ->
            val count = entries.count { category.id in it.categoryIds }
            // "1 title · Hidden", or "3 titles" for a visible category.
            ListRow(
                title = category.name,
                detail = listOfNotNull(if (count == 1) "1 title" else "$count titles", "Hidden".takeIf { category.hidden })
                    .joinToString(" · "),
            ) {
                // Each row keeps its own expanded flag, so opening one menu leaves the others
                // closed.
                var expanded by remember { mutableStateOf(false) }
                Box {
                    QuietIconButton(MofuIcons.More, "Options for " + category.name, { expanded = true }, scheme.onSurfaceVariant)
                    DropdownMenu(expanded, { expanded = false }) {
                        // Each item closes the menu first; changes run one at a time through runCategoryChange.
                        DropdownMenuItem(
                            text = { Text("Rename") },
                            onClick = { expanded = false; pendingRename.value = category },
                        )
                        DropdownMenuItem(
                            text = { Text(if (category.hidden) "Stop hiding" else "Hide") },
                            onClick = {
                                expanded = false
                                runCategoryChange(scope, busy, error) { toggleCategoryHidden(library, category) }
                            },
                        )
                        // Move up is offered only from index 1 onward and Move down only before
                        // the last index, so a lone category shows neither.
                        if (index > 0) DropdownMenuItem(
                            text = { Text("Move up") },
                            onClick = {
                                expanded = false
                                runCategoryChange(scope, busy, error) { moveCategoryUp(library, index) }
                            },
                        )
                        if (index < categories.lastIndex) DropdownMenuItem(
                            text = { Text("Move down") },
                            onClick = {
                                expanded = false
                                runCategoryChange(scope, busy, error) { moveCategoryDown(library, index) }
                            },
                        )
                        DropdownMenuItem(
                            text = { Text("Delete", color = scheme.error) },
                            onClick = { expanded = false; pendingDelete.value = category },
                        )
                    }
                }
            }
        }
    }

    // The rename dialog shows while pendingRename holds a category; its field is remembered per
    // category, so opening it for another category starts from that category's current name.
    pendingRename.value?.let { category ->
        val name = remember(category) { mutableStateOf(category.name) }
        AlertDialog(
            onDismissRequest = { pendingRename.value = null },
            confirmButton = renameSaveButton(name, busy, error, pendingRename, scope, category, library),
            dismissButton = { DialogAction("Cancel") { pendingRename.value = null } },
            title = { Text("Rename", color = scheme.onBackground, style = MaterialTheme.typography.headlineSmall) },
            text = { UnderlineField("Name", name.value, { name.value = it.take(40) }) },
        )
    }
    pendingDelete.value?.let { category ->
        AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            confirmButton = {
                DialogAction("Delete", !busy.value) {
                    // The dialog closes before the change starts, so any failure appears in the
                    // screen's error line rather than in the dialog.
                    pendingDelete.value = null
                    runCategoryChange(scope, busy, error) { deleteCategoryItem(library, category) }
                }
            },
            dismissButton = { DialogAction("Cancel") { pendingDelete.value = null } },
            title = {
                Text("Delete " + category.name + "?", color = scheme.onBackground, style = MaterialTheme.typography.headlineSmall)
            },
            text = {
                Text("Its titles stay in your library.", color = scheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            },
        )
    }
}

/** Runs one category change at a time: [busy] while it runs, its failure shown in [error]. */
internal fun runCategoryChange(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    block: suspend () -> Unit,
) {
    // A call made while another change is running is dropped rather than queued, so taps during a
    // change have no effect.
    if (busy.value) return
    // busy is set before launch, on the calling thread, so a second tap in the same frame already
    // sees it.
    busy.value = true
    error.value = null
    scope.launch {
        try {
            block()
        } catch (e: Exception) {
            error.value = e.userMessage()
        } finally {
            // finally clears busy after success and failure alike, so one failed change does not
            // lock the controls.
            busy.value = false
        }
    }
}
