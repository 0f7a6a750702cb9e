package party.blanket.mofu.ui.library

import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository

/** Delete a category. */
suspend fun deleteCategoryItem(library: LibraryRepository, category: Category) =
    library.deleteCategory(category.id)

/** Show or hide a category (flip its `hidden` flag). */
suspend fun toggleCategoryHidden(library: LibraryRepository, category: Category) =
    library.setCategoryHidden(category.id, !category.hidden)
