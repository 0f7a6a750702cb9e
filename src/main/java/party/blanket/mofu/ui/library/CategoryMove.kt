package party.blanket.mofu.ui.library

import party.blanket.mofu.data.LibraryRepository

/** Move the category at [index] one position up. */
suspend fun moveCategoryUp(library: LibraryRepository, index: Int) =
    library.moveCategory(index, index - 1)

/** Move the category at [index] one position down. */
suspend fun moveCategoryDown(library: LibraryRepository, index: Int) =
    library.moveCategory(index, index + 1)
