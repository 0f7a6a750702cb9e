/*
 * Hides a sheet and records the chosen category when invoked. Both classId branches run the same
 * two steps, so the id does not change the behaviour.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.MutableState

import party.blanket.mofu.data.Category

// Closes the sheet and stores the chosen category; both classId variants do the same.
class CategorySelectCallback(
    private val category: Category,
    private val visibleState: MutableState<Boolean>,
    private val selectedState: MutableState<Category?>,
    private val classId: Byte,
) : () -> Unit {

    override fun invoke() {
        val category = category
        val visible = visibleState
        val selected = selectedState
        val index = classId.toInt()
        when (index) {
            0 -> {
                setSheetVisible(visible, false)
                // The category given at construction is stored, so each instance always selects
                // that same category.
                selected.value = category
                return
            }

            else -> {
                setSheetVisible(visible, false)
                selected.value = category
                return
            }
        }
    }
}
