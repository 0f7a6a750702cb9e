package party.blanket.mofu.ui.library

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** A text button for the confirm and dismiss slots of the category dialogs. */
@Composable
fun DialogAction(text: String, enabled: Boolean = true, onClick: () -> Unit) {
    TextButton(onClick, enabled = enabled) {
        Text(text, style = MaterialTheme.typography.labelLarge)
    }
}
