/*
 * Shows the chapter count above the list, with a clickable sort-order label; the label only
 * reflects newestFirst and calls onToggle, so the order itself is left to the caller.
 */
package party.blanket.mofu.ui.work

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import party.blanket.mofu.ui.components.SectionLabel

/** The chapter count above the list, and the newest/oldest order toggle. */
@Composable
fun ChapterToolbar(
    count: Int,
    availableCount: Int,
    newestFirst: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The "of" form appears only when count is below availableCount: 8 and 12 give "8 of 12
        // chapters", while equal or higher counts show just the count.
        SectionLabel(
            if (count < availableCount) "$count of $availableCount chapters" else "$count chapters",
            Modifier.weight(1f),
        )
        Text(
            if (newestFirst) "Newest first" else "Oldest first",
            Modifier.clickable(role = Role.Button, onClick = onToggle).padding(12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
