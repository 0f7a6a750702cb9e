package party.blanket.mofu.ui.library

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository
import party.blanket.mofu.ui.LocalAppContainer

/** The dialog that ticks a work's categories; Save sends them to the server, then closes it. */
@Composable
fun CategoryPicker(workId: Int, title: String, onDismiss: () -> Unit) {
    val library = LocalAppContainer.current.library
    val scheme = MaterialTheme.colorScheme
    val scope = rememberCoroutineScope()
    val categories = library.categories.collectAsStateWithLifecycle()
    // Starts from the categories the work is filed under now.
    val picked = remember(workId) {
        mutableStateOf(library.entries.value.firstOrNull { it.workId == workId }?.categoryIds.orEmpty().toSet())
    }
    val newName = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            val onSave = remember(scope, library, workId, categories, picked.value, onDismiss) {
                CategoryPickerConfirm(scope, busy, error, library, workId, onDismiss, categories, picked.value)
            }
            DialogAction("Save", !busy.value, onSave)
        },
        dismissButton = { DialogAction("Cancel", onClick = onDismiss) },
        title = { Text("Categories", color = scheme.onBackground, style = MaterialTheme.typography.headlineSmall) },
        text = { CategoryListContent(scheme, title, categories, picked.value, picked, scope, library, newName, busy, error)() },
    )
}

/** A picker row's toggle: adds or drops [category] from the picked ids. */
class CategoryToggle(
    private val selectedIds: Set<String>,
    private val category: Category,
    private val picked: MutableState<Set<String>>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        picked.value = if (checked) selectedIds + category.id else selectedIds - category.id
    }
}

/** Creates the category typed in the picker and ticks it. */
internal fun createCategory(
    scope: CoroutineScope,
    newName: MutableState<String>,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    repository: LibraryRepository,
    selectedIds: Set<String>,
    picked: MutableState<Set<String>>,
) {
    val name = newName.value.trim()
    if (name.isEmpty()) return
    runCategoryChange(scope, busy, error) {
        val category = repository.createCategory(name)
        newName.value = ""
        picked.value = selectedIds + category.id
    }
}
