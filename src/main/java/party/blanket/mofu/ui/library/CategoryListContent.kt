/*
 * Draws a scrolling column for choosing categories: a title, a placeholder when the list is empty,
 * one toggleable row per category with a display-only checkbox and an optional Hidden tag, then a
 * name field with an Add button and any error text. All state is passed in by the caller. This
 * class reads that state and hands the same MutableStates to CategoryToggle, CategoryPickerAction
 * and createCategory, which make the changes. Tapping a row goes through CategoryToggle, while the
 * keyboard Done action and the Add button both reach createCategory with the same arguments.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope

import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository
import party.blanket.mofu.ui.components.UnderlineField

// Body of the category picker: a toggleable row per category, then a field to add a new one.
class CategoryListContent(
    private val scheme: ColorScheme,
    private val title: String,
    private val categories: State<List<Category>>,
    private val selectedIds: Set<String>,
    private val picked: MutableState<Set<String>>,
    private val scope: CoroutineScope,
    private val repository: LibraryRepository,
    private val newName: MutableState<String>,
    private val isBusy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
) {

    /**
     * Reading categories.value, newName.value, isBusy.value and errorMessage.value during
     * composition makes Compose redraw this body when any of them changes.
     */
    @Composable
    operator fun invoke() {
        // The whole body scrolls, so a long category list still leaves the name field and error
        // text below reachable.
        Column(Modifier.verticalScroll(rememberScrollState())) {
            // Long titles stop at two lines and end with an ellipsis.
            Text(
                title,
                color = scheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(8.dp))
            // With no categories the placeholder shows and the loop below draws no rows, but the
            // add field still appears.
            if (categories.value.isEmpty()) {
                Text(
                    "No categories yet. Make one below.",
                    color = scheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            for (category in categories.value) {
                // Whether a row is drawn as checked comes from selectedIds as passed in.
                val isSelected = selectedIds.contains(category.id)
                // Keyed on selectedIds and category, so a new selection set or a changed category
                // builds a fresh CategoryToggle instead of reusing one made for the old values.
                val onToggle = remember(selectedIds, category) {
                    CategoryToggle(selectedIds, category, picked)
                }
                // The whole row is the touch target, at least 48dp tall, and accessibility
                // services announce it as a checkbox.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp)
                        .toggleable(
                            value = isSelected,
                            role = Role.Checkbox,
                            onValueChange = onToggle,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The row handles the toggle; the checkbox only shows the state.
                    Checkbox(
                        checked = isSelected,
                        onCheckedChange = null,
                        enabled = false,
                        colors = CheckboxDefaults.colors(
                            checkedColor = scheme.onBackground,
                            uncheckedColor = scheme.outline,
                            checkmarkColor = scheme.background,
                        ),
                    )
                    Spacer(Modifier.width(14.dp))
                    // Weight 1 gives the name all remaining width, which pushes the Hidden tag to
                    // the end of the row.
                    Text(
                        category.name,
                        Modifier.weight(1f),
                        color = scheme.onBackground,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    if (category.hidden) {
                        Text(
                            "Hidden",
                            color = scheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            Row(verticalAlignment = Alignment.Bottom) {
                // Rebuilt only when scope, repository or selectedIds change. It holds the
                // MutableState objects themselves, so edits to their values need no rebuild.
                val onDone = remember(scope, repository, selectedIds) {
                    CategoryPickerAction(
                        scope,
                        newName,
                        isBusy,
                        errorMessage,
                        repository,
                        selectedIds,
                        picked
                    )
                }
                // No keys, because the callback only holds newName. It stores the input cut to 40
                // characters: a 45-character paste keeps its first 40.
                val onNameChange = remember { { name: String -> newName.value = name.take(40) } }
                UnderlineField(
                    "New category",
                    newName.value,
                    onNameChange,
                    Modifier.weight(1f),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = onDone),
                )
                // The colour depends only on the text: a blank or spaces-only name is grey, and
                // any other name uses the primary colour.
                val addColor = if (newName.value.isBlank()) {
                    scheme.onSurfaceVariant
                } else {
                    scheme.primary
                }
                // Add accepts taps only for a non-blank name while isBusy is false; "Art" with
                // isBusy true is drawn in the primary colour yet ignores taps.
                val canAdd = !newName.value.isBlank() && !isBusy.value
                // Uses the same keys as onDone and the same createCategory call, so tapping Add
                // and pressing Done do the same work.
                val onAdd: () -> Unit = remember(scope, repository, selectedIds) {
                    {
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
                Text(
                    "Add",
                    Modifier
                        .clickable(enabled = canAdd, role = Role.Button, onClick = onAdd)
                        .padding(12.dp),
                    color = addColor,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
            // Read once into a local so the null check lets error be used as a String. The spacer
            // and message appear only when there is an error.
            val error = errorMessage.value
            if (error != null) {
                Spacer(Modifier.height(8.dp))
                Text(
                    error,
                    color = scheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
