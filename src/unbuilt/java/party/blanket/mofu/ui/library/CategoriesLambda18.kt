/*
 * Builds two composable column bodies that read and write MutableStates owned by the caller.
 * categoriesContent creates categories and gives each existing row a menu to rename, hide or show,
 * or delete it. Rename and delete only record the chosen category in pendingRename or
 * pendingDelete. Create and hide/show call the repository in a coroutine, guarded by the shared
 * isBusy flag, and report failures through errorMessage. settingsContent draws grouped settings
 * rows from the passed states and sends clicks to SettingsViewModel methods or the given
 * callbacks.
 */
package party.blanket.mofu.ui.library

import android.content.Context
import android.text.format.Formatter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import okhttp3.HttpUrl.Companion.toHttpUrl

import party.blanket.mofu.data.AccountSettings
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryEntry
import party.blanket.mofu.data.LibraryRepository
import party.blanket.mofu.data.ReadingModeDefaults
import party.blanket.mofu.data.ThemeMode
import party.blanket.mofu.ui.account.GroupLabel
import party.blanket.mofu.ui.account.ListRow
import party.blanket.mofu.ui.account.SettingsViewModel
import party.blanket.mofu.ui.account.SwitchRow
import party.blanket.mofu.ui.account.UpdateRow
import party.blanket.mofu.ui.account.label
import party.blanket.mofu.update.AppUpdater

/**
 * Content of the categories screen: the explanation, the field for a new category and one row
 * per existing category with its title count.
 */
internal fun categoriesContent(
    scheme: ColorScheme,
    scope: CoroutineScope,
    repository: LibraryRepository,
    newCategoryNameState: MutableState<String>,
    isBusyState: MutableState<Boolean>,
    errorMessageState: MutableState<String?>,
    categoriesState: MutableState<List<Category>>,
    libraryEntriesState: MutableState<List<LibraryEntry>>,
    pendingRenameState: MutableState<Category?>,
    pendingDeleteState: MutableState<Category?>,
): @Composable ColumnScope.() -> Unit = {
    var newCategoryName by newCategoryNameState
    var isBusy by isBusyState
    var errorMessage by errorMessageState
    val categories by categoriesState
    val libraryEntries by libraryEntriesState
    var pendingRename by pendingRenameState
    var pendingDelete by pendingDeleteState

    // Shared by the keyboard's Done action and the Add button
    fun addCategory() {
        // The text is captured now, so the repository gets the name as it stood when the user
        // submitted it.
        val name = newCategoryName
        // This repeats the Add button's enabled check because the keyboard's Done action has no
        // enabled flag of its own. Blank input, or any create, rename or hide that is still
        // running, makes the call do nothing.
        if (name.isNotBlank() && !isBusy) {
            // isBusy is set before launching, so a second Done or click that arrives before the
            // coroutine starts fails the check above.
            isBusy = true
            errorMessage = null
            // The work runs in the caller's scope, and isBusy is the same state that the hide/show
            // action and the rename dialog check.
            scope.launch {
                try {
                    repository.createCategory(name)
                    // The field is cleared only on success, so after a failure the typed name
                    // stays for another try.
                    newCategoryName = ""
                } catch (e: Throwable) {
                    // A throwable with no message gets fixed text, so a failure always shows
                    // something.
                    errorMessage = e.message ?: "Could not create the category"
                } finally {
                    // In finally, so success and failure both release the busy flag.
                    isBusy = false
                }
            }
        }
    }

    Text(
        "Sort your library into shelves. A hidden category keeps its titles out of All, " +
            "Continue reading, Updates and library search until you choose Show hidden " +
            "from the library menu. They hide again whenever you leave the app.",
        color = scheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.padding(horizontal = 20.dp),
    )

    // New category
    Row(
        Modifier.padding(start = 20.dp, top = 24.dp, end = 8.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        // The Done key submits through addCategory, which keeps the same guard as the Add button.
        UnderlineField(
            label = "New category",
            value = newCategoryName,
            onValueChange = { newCategoryName = it },
            modifier = Modifier.weight(1f),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { addCategory() }),
        )
        // The enabled flag matches the addCategory guard. The color depends only on blankness, so
        // non-blank text keeps the primary color while isBusy disables the click.
        Text(
            "Add",
            modifier =
                Modifier.clickable(
                        enabled = newCategoryName.isNotBlank() && !isBusy,
                        role = Role.Button,
                        onClick = ::addCategory,
                    )
                    .padding(12.dp),
            color =
                if (newCategoryName.isBlank()) scheme.onSurfaceVariant
                else scheme.primary,
            style = MaterialTheme.typography.labelLarge,
        )
    }

    errorMessage?.let { message ->
        Text(
            message,
            color = scheme.error,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(start = 20.dp, top = 8.dp, end = 20.dp),
        )
    }

    // Existing categories
    if (categories.isNotEmpty()) GroupLabel("Your categories") else Unit

    categories.forEach { category ->
        val count = libraryEntries.count { category.id in it.categoryIds }
        // Each row keeps its own menu-open flag, remembered by its position among the forEach
        // calls.
        var actionsOpen by remember { mutableStateOf(false) }
        // count is the number of library entries whose categoryIds contain this id, so an entry in
        // several categories counts in each. For example, count 1 with hidden true gives "1 title
        // · Hidden", and count 0 with hidden false gives "0 titles".
        ListRow(
            title = category.name,
            detail =
                listOfNotNull(
                        if (count == 1) "1 title" else "$count titles",
                        "Hidden".takeIf { category.hidden },
                    )
                    .joinToString(" · "),
        ) {
            // The Box holds the Edit text and the dropdown together, so the menu opens from that
            // text.
            Box {
                // Clicking only opens the menu; every action is chosen inside it.
                Text(
                    "Edit",
                    modifier =
                        Modifier.clickable(role = Role.Button) { actionsOpen = true }
                            .padding(12.dp),
                    color = scheme.primary,
                    style = MaterialTheme.typography.labelLarge,
                )
                // The menu shows while actionsOpen is true, and a dismiss sets it back to false.
                DropdownMenu(
                    expanded = actionsOpen,
                    onDismissRequest = { actionsOpen = false },
                ) {
                    // This only records the category as pending. renameSaveButton performs the
                    // rename and clears pendingRename on success.
                    DropdownMenuItem(
                        text = { Text("Rename") },
                        onClick = {
                            actionsOpen = false
                            pendingRename = category
                        },
                    )
                    // The label follows the category's current hidden flag, so the same item
                    // switches between Hide and Show.
                    DropdownMenuItem(
                        text = { Text(if (category.hidden) "Show" else "Hide") },
                        onClick = {
                            actionsOpen = false
                            if (!isBusy) {
                                // The menu has already closed above, so a click made while isBusy
                                // is true is dropped without any message.
                                isBusy = true
                                errorMessage = null
                                // The toggled value is computed from the category at click time. A
                                // hidden category sends false, a visible one sends true.
                                val hidden = !category.hidden
                                scope.launch {
                                    try {
                                        // Nothing here changes categoriesState, so the row's label
                                        // and detail change only once the caller supplies a new
                                        // category list.
                                        repository.setCategoryHidden(category.id, hidden)
                                    } catch (e: Throwable) {
                                        // A throwable with no message falls back to fixed text.
                                        errorMessage =
                                            e.message ?: "Could not change the category"
                                    } finally {
                                        // Released in finally, so the other category actions
                                        // become usable again after a failure too.
                                        isBusy = false
                                    }
                                }
                            }
                        },
                    )
                    // This only records pendingDelete. This menu makes no repository call and asks
                    // for no confirmation.
                    DropdownMenuItem(
                        text = { Text("Delete") },
                        onClick = {
                            actionsOpen = false
                            pendingDelete = category
                        },
                    )
                }
            }
        }
    }
}

/** Content of the settings screen: appearance, reading, app, content, storage and connection. */
internal fun settingsContent(
    onThemeClick: () -> Unit,
    onReadingModeClick: () -> Unit,
    model: SettingsViewModel,
    context: Context,
    scheme: ColorScheme,
    themeModeState: MutableState<ThemeMode>,
    readingModeDefaults: MutableState<ReadingModeDefaults>,
    appUpdateState: MutableState<AppUpdater.State>,
    accountSettings: MutableState<AccountSettings>,
    uiState: MutableState<SettingsViewModel.Ui>,
): @Composable ColumnScope.() -> Unit = {
    GroupLabel("Appearance")
    ListRow(
        title = "Theme",
        value = themeModeState.value.label(),
        onClick = onThemeClick,
    )

    GroupLabel("Reading")
    ListRow(
        title = "Manga",
        value = readingModeDefaults.value.manga.label(),
        onClick = onReadingModeClick,
    )
    ListRow(
        title = "Webtoons",
        value = readingModeDefaults.value.webtoon.label(),
        onClick = onReadingModeClick,
    )

    GroupLabel("App")
    ListRow(
        title = "Version",
        value = "0.9.2 (27)",
    )
    UpdateRow(
        state = appUpdateState.value,
        onCheck = model::checkForUpdates,
        onInstall = model::install,
    ) {
        // Trailing lambda for UpdateRow; it calls openReleasePage with this screen's context.
        model.openReleasePage(context)
    }

    GroupLabel("Content")
    SwitchRow(
        checked = accountSettings.value.hideAdult,
        onCheckedChange = model::setHideAdult,
    )
    uiState.value.settingError?.let { error ->
        Text(
            error,
            color = scheme.error,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
        )
    }

    GroupLabel("Storage")
    ListRow(
        title = "Downloaded chapters",
        value = Formatter.formatShortFileSize(context, uiState.value.downloadBytes),
    )
    ListRow(
        title = if (uiState.value.cacheCleared) "Image cache cleared" else "Clear image cache",
        detail = "Covers and pages load again from the server",
        onClick =
            if (uiState.value.cacheCleared) null else model::clearImageCache,
    ) {
        // Trailing content of the row. Once cacheCleared is set, the row's onClick is null and its
        // title changes, so the view model's clear is wired up only until it reports a cleared
        // cache.
        Text(
            "Clear",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge,
        )
    }

    GroupLabel("Connection")
    ListRow(
        title = "https://catalog.example".toHttpUrl().host,
    ) {
        // The text always reads "Connected". Only its color changes: primary when settingError is
        // null, the error color when it is set.
        Text(
            "Connected",
            color = if (uiState.value.settingError == null) scheme.primary else scheme.error,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
