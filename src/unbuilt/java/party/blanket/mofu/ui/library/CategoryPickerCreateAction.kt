/*
 * Adapts categoryPickerCreate into a no-argument callback by holding its seven arguments and
 * passing them through unchanged, in the same order, on each invoke.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import party.blanket.mofu.data.LibraryRepository

/**
 * Being a () -> Unit, an instance fits wherever a plain click handler is expected.
 */
class CategoryPickerCreateAction(
    private val scope: CoroutineScope,
    private val newName: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val library: LibraryRepository,
    private val picked: Set<String>,
    private val edited: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        categoryPickerCreate(scope, newName, busy, error, library, picked, edited)
    }
}
