/*
 * Draws the "Continue reading" block: a horizontal row of cards for in-progress items, then an
 * undo bar while an item is hidden. Tapping a card passes its work id and resume point to the
 * caller. The hide and undo actions go to the view model, which then has to update continueItems
 * and hiddenItem for the block to redraw.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import party.blanket.mofu.ui.components.SectionLabel

@Composable
internal fun ContinueReadingSection(
    continueItems: State<List<LibraryItem>>,
    onContinue: (Int, Resume?) -> Unit,
    model: LibraryViewModel,
    hiddenItem: State<LibraryItem?>,
    scheme: ColorScheme,
) {
    Column {
        SectionLabel("Continue reading")
        Spacer(Modifier.height(14.dp))
        // The row is skipped when there are no cards, but the section still draws so the undo bar
        // can show after the last card is hidden.
        if (continueItems.value.isNotEmpty()) {
            // Cards are keyed by work id, so each work must appear at most once in the list,
            // because LazyRow rejects duplicate keys.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(20.dp),
            ) { items(continueItems.value, key = { it.entry.workId }) { item -> ContinueCard(item, { onContinue(item.entry.workId, item.resume) }, { model.hide(item) }) } }
        }
        // Top padding is dropped when no cards sit above the bar, so the bar starts right under
        // the spacer.
        hiddenItem.value?.let { hidden ->
            Row(
                Modifier.padding(top = if (continueItems.value.isEmpty()) 0.dp else 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the message the leftover width and makes it ellipsize on one
                // line, so the Undo link keeps its full size.
                Text(
                    "${hidden.title} is hidden until you read it again",
                    Modifier.weight(1f),
                    color = scheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Padding is applied after clickable, so it enlarges the touch area as well as the
                // visible spacing.
                Text(
                    "Undo",
                    Modifier.clickable(role = Role.Button, onClick = model::undoHide).padding(horizontal = 12.dp, vertical = 8.dp),
                    color = scheme.primary,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        Spacer(Modifier.height(12.dp))
    }
}
