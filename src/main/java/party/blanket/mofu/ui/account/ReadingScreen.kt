package party.blanket.mofu.ui.account

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import party.blanket.mofu.data.ComicKind
import party.blanket.mofu.data.ReadingMode
import party.blanket.mofu.data.ReadingModeDefaults
import party.blanket.mofu.ui.LocalAppContainer

/** The reading mode a title opens in, for manga and for webtoons. */
@Composable
fun ReadingScreen(onBack: () -> Unit) {
    val store = LocalAppContainer.current.readingDefaults
    val state by store.session.collectAsStateWithLifecycle()
    val defaults = state as ReadingModeDefaults
    SubScreen("Reading", onBack) {
        Text(
            "How titles open. Changing the mode inside a chapter still remembers it for that one title.",
            Modifier.padding(horizontal = 20.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        GroupLabel("Manga · Japanese")
        for (mode in listOf(ReadingMode.PagedLeftToRight, ReadingMode.PagedRightToLeft, ReadingMode.Vertical)) {
            ChoiceRow(
                mode.label(),
                defaults.manga == mode,
                { store.set(ComicKind.Manga, mode) },
                if (mode == ReadingMode.PagedRightToLeft) "The order manga is printed in" else null,
            )
        }
        GroupLabel("Webtoons · Korean and Chinese")
        for (mode in listOf(ReadingMode.Vertical, ReadingMode.PagedLeftToRight, ReadingMode.PagedRightToLeft)) {
            ChoiceRow(
                mode.label(),
                defaults.webtoon == mode,
                { store.set(ComicKind.Webtoon, mode) },
                if (mode == ReadingMode.Vertical) "One long strip, the way webtoons are drawn" else null,
            )
        }
    }
}

fun ReadingMode.label(): String = when (this) {
    ReadingMode.Vertical -> "Vertical"
    ReadingMode.PagedRightToLeft -> "Right to left"
    ReadingMode.PagedLeftToRight -> "Left to right"
}
