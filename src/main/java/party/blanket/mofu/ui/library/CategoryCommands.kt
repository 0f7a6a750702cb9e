package party.blanket.mofu.ui.library

import androidx.compose.runtime.MutableState
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository

/** Create a category and reset the name field. */
suspend fun createCategory(
    library: LibraryRepository,
    name: String,
    newName: MutableState<String>,
) {
    library.createCategory(name)
    // The field is cleared only after createCategory returns, so if it throws, the typed name
    // stays.
    newName.value = ""
}

/** Rename a category from the name field. */
suspend fun renameCategory(
    library: LibraryRepository,
    category: Category,
    newName: MutableState<String>,
) = library.renameCategory(category.id, newName.value)
