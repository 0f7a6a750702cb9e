/*
 * Provides the library menu entries: an optional toggle for hidden categories and a Reorganize
 * entry. Each click closes the menu by clearing expanded before it calls its callback.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ColumnScope.LibraryMenuItems(
    showToggle: Boolean,
    onShowHidden: (Boolean) -> Unit,
    showHidden: Boolean,
    onManage: () -> Unit,
    expanded: MutableState<Boolean>,
) {
    if (showToggle) {
        // The label names the action a tap performs, and the callback receives the negated value,
        // so each tap flips the setting.
        DropdownMenuItem(
            text = { Text(if (showHidden) "Hide hidden categories" else "Show hidden categories") },
            onClick = {
                expanded.value = false
                onShowHidden(!showHidden)
            },
        )
    }
    DropdownMenuItem(
        text = { Text("Reorganize") },
        onClick = {
            expanded.value = false
            onManage()
        },
    )
}
