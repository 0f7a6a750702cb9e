/*
 * Draws one clickable label, taken from a list of key/text pairs, as a tab. Comparing the pair's
 * key with the selected key decides the highlight, and a tap passes the key, not the shown text,
 * to onSelect.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import kotlin.Pair

/**
 * A tab for one label. The selected label gets a surfaceVariant background;
 * unselected ones use a dimmed text color.
 */
@Composable
fun LazyItemScope.CategoryTab(
    items: List<Pair<String, String>>,
    index: Int,
    selected: String,
    colors: ColorScheme,
    onSelect: (String) -> Unit,
) {
    // Index must lie within items, or this lookup throws.
    val (key, text) = items[index]
    // Matching is by key, so entries sharing a key would all show as selected.
    val isOn = key == selected
    // Clip comes first so the rectangular background and click ripple are cut to the small shape;
    // padding comes last so it sits inside the highlighted, clickable area.
    Text(
        text,
        style = MaterialTheme.typography.labelLarge,
        color = if (isOn) colors.onBackground else colors.onSurfaceVariant.copy(alpha = 0.7f),
        maxLines = 1,
        modifier = Modifier
            .clip(MaterialTheme.shapes.small)
            .then(if (isOn) Modifier.background(colors.surfaceVariant, RectangleShape) else Modifier)
            .clickable(role = Role.Tab) { onSelect(key) }
            .padding(horizontal = 10.dp, vertical = 6.dp),
    )
}
