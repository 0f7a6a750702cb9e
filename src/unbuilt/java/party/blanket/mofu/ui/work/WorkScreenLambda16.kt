/*
 * Every kind takes the same path, so kind 0 (mark read) and kind 2 (delete) from the overflow menu
 * behave alike. Because expanded is set to false before onAction runs, the menu stays closed even
 * if the action throws.
 */
package party.blanket.mofu.ui.work

import androidx.compose.runtime.MutableState

// Closes the menu, then runs the chosen action.
class WorkScreenLambda16(val onAction: () -> Unit, val expanded: MutableState<Boolean>, val kind: Byte) : () -> Unit {
    override fun invoke() {
        val state = this.expanded
        val function = this.onAction
        when (kind.toInt()) {
            0 -> {
                state.value = false
                function.invoke()
            }
            1 -> {
                state.value = false
                function.invoke()
            }
            else -> {
                state.value = false
                function.invoke()
            }
        }
    }
}
