/*
 * Renders one title's detail page. It has a top bar with back and library actions, a header with
 * facts, a reading button and a description, and a list of chapters with per-chapter download
 * controls. WorkScreen gets a WorkViewModel for the id and collects its Ui snapshot. It passes
 * slices of that snapshot down to Header, ChapterRow and DownloadControl, and routes every user
 * action back as a call on the view model. The top bar and each chapter row keep their own
 * menu-open flags locally. Until the work itself loads, only the top bar and a progress or error
 * box are shown.
 */
package party.blanket.mofu.ui.work

import android.text.Html
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import party.blanket.mofu.data.Chapter
import party.blanket.mofu.data.ChapterState
import party.blanket.mofu.data.Progress
import party.blanket.mofu.data.Work
import party.blanket.mofu.data.chapterKey
import party.blanket.mofu.data.chapterLabel
import party.blanket.mofu.download.DownloadState
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.components.CoverImage
import party.blanket.mofu.ui.components.EmptyState
import party.blanket.mofu.ui.components.Hairline
import party.blanket.mofu.ui.components.MofuIcons
import party.blanket.mofu.ui.components.PrimaryButton
import party.blanket.mofu.ui.components.QuietIconButton
import party.blanket.mofu.ui.components.SecondaryButton
import party.blanket.mofu.ui.components.SectionLabel
import party.blanket.mofu.ui.components.ThinProgress
import party.blanket.mofu.ui.library.CategoryPicker
import java.util.regex.Pattern

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WorkScreen(id: Int, onBack: () -> Unit, onOpenChapter: (Chapter) -> Unit) {
    val container = LocalAppContainer.current
    // The key gives each id its own ViewModel in the store, so opening another title does not
    // reuse the previous one; the factory lambda runs only when no instance exists yet for that
    // key.
    val vm: WorkViewModel = viewModel(key = "work-$id") { WorkViewModel(container, id) }
    // Collection pauses while the lifecycle is below STARTED, so background updates are not drawn;
    // ui is a whole snapshot that is replaced on each emission.
    val ui by vm.ui.collectAsStateWithLifecycle()

    // Both flags live in remember, so they survive recomposition but reset when the composable
    // leaves the tree or the activity is recreated.
    var menuOpen by remember { mutableStateOf(false) }
    var pickerOpen by remember { mutableStateOf(false) }
    val work = ui.work
    // The picker needs the title, so it is only shown once the work has loaded; its dismiss
    // callback resets the flag that opened it.
    if (pickerOpen && work != null) {
        CategoryPicker(id, work.title) { pickerOpen = false }
    }

    Column(modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            QuietIconButton(MofuIcons.Back, "Back", onBack)
            Spacer(Modifier.weight(1f))
            Box {
                QuietIconButton(MofuIcons.More, "More options", { menuOpen = true })
                // The menu is placed inside the Box so it anchors to the More button rather than
                // to the whole row.
                DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                    DropdownMenuItem(
                        text = { Text(if (ui.inLibrary) "Remove from library" else "Add to library") },
                        onClick = { menuOpen = false; vm.toggleLibrary() },
                    )
                    // Moving is only offered for a saved title when at least one category exists.
                    if (ui.inLibrary && ui.categories.isNotEmpty()) {
                        DropdownMenuItem(
                            text = { Text("Move to category") },
                            onClick = { menuOpen = false; pickerOpen = true },
                        )
                    }
                    // Clearing progress is only offered when the title is saved and some progress
                    // exists.
                    if (ui.inLibrary && ui.progress != null) {
                        DropdownMenuItem(
                            text = { Text("Mark all as unread") },
                            onClick = { menuOpen = false; vm.clearProgress() },
                        )
                    }
                    DropdownMenuItem(
                        text = { Text("Check for new chapters") },
                        onClick = { menuOpen = false; vm.check() },
                    )
                }
            }
        }

        // While work is null nothing below the top bar can render, so the list is skipped by
        // returning from the Column.
        if (work == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // EmptyState returns Unit, which is not null, so the elvis branch only runs when
                // there is no error; that means no error shows the progress bar, and an error
                // shows the message.
                ui.workError?.let { EmptyState("Couldn't open this title", it) }
                    ?: ThinProgress(Modifier.padding(horizontal = 80.dp))
            }
            return@Column
        }

        val all = ui.index?.chapters.orEmpty()
        // A chapter list of 1, 2, 3 shows as 3, 2, 1 when newestFirst is set; chapters with equal
        // numbers keep their index order because both sorts are stable.
        val chapters = if (ui.newestFirst) all.sortedByDescending { it.number } else all.sortedBy { it.number }
        // Converting to a set makes the per-row "in read" check a hash lookup instead of a list
        // scan.
        val read = ui.progress?.readChapters.orEmpty().toSet()

        // Pulling calls vm.check, and the spinner stays up for as long as ui.checking is true.
        PullToRefreshBox(
            isRefreshing = ui.checking,
            onRefresh = vm::check,
            modifier = Modifier.fillMaxSize(),
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                item("header") {
                    Header(work, ui, vm, onOpenChapter)
                }
                item("chapters-header") {
                    ChapterToolbar(
                        count = chapters.size,
                        availableCount = ui.index?.chapters?.size ?: 0,
                        newestFirst = ui.newestFirst,
                        onToggle = vm::toggleOrder,
                        modifier = Modifier.padding(start = 20.dp, end = 8.dp, top = 32.dp),
                    )
                }
                // A failed load shows its message and "Try again" above any cached rows.
                val failed = ui.chapters as? ChapterState.Failed
                if (failed != null) {
                    item("error") {
                        Column(Modifier.padding(20.dp)) {
                            Text(
                                failed.message,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            Spacer(Modifier.height(16.dp))
                            SecondaryButton("Try again", vm::retry)
                        }
                    }
                }
                // The empty row is suppressed when a failure row is already shown; its text tells
                // a pending index apart from a loaded index that has no chapters.
                if (failed == null && chapters.isEmpty()) {
                    item("empty") {
                        Box(Modifier.fillMaxWidth().padding(30.dp), contentAlignment = Alignment.Center) {
                            Text(
                                if (ui.index == null) "Loading chapters…" else "No downloadable chapters yet",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
                // LazyColumn keys must be unique, so number and sourceScope are combined; two
                // chapters sharing both would make the list throw.
                items(chapters, key = { "c-${it.number}-${it.sourceScope}" }) { chapter ->
                    ChapterRow(
                        chapter = chapter,
                        read = chapter.number in read,
                        progress = ui.progress?.takeIf { it.chapterNumber == chapter.number },
                        download = ui.downloads[chapterKey(chapter.number)],
                        onClick = { onOpenChapter(chapter) },
                        onDownload = { vm.download(chapter) },
                        onDelete = { vm.removeDownload(chapter) },
                        onSetRead = { markRead -> if (markRead) vm.markRead(chapter) else vm.markUnread(chapter) },
                        onMarkPrevious = { vm.markAllPrevious(chapter) },
                    )
                }
                // The trailing spacer adds the navigation-bar inset plus 24dp, so the last row can
                // scroll clear of the system bar.
                item("end") { Spacer(Modifier.windowInsetsPadding(WindowInsets.navigationBars).height(24.dp)) }
            }
        }
    }
}

/**
 * Header lays out the title, authors, cover with facts, the read and library buttons, an error
 * message, an expandable description and genres, all from the given work and Ui snapshot.
 */
@Composable
fun Header(work: Work, ui: WorkViewModel.Ui, vm: WorkViewModel, onOpenChapter: (Chapter) -> Unit) {
    val colors = MaterialTheme.colorScheme
    // Whether the description is expanded is local to this header and starts collapsed.
    var expanded by remember { mutableStateOf(false) }
    Column(Modifier.padding(horizontal = 20.dp)) {
        Spacer(Modifier.height(8.dp))
        Text(
            work.title,
            color = colors.onBackground,
            style = if (work.title.length > 42) {
                MaterialTheme.typography.headlineMedium
            } else {
                MaterialTheme.typography.displaySmall
            },
        )
        if (work.authors.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(
                work.authors.take(3).joinToString(" · "),
                color = colors.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Spacer(Modifier.height(24.dp))
        Row {
            CoverImage(work.cover, "Cover of ${work.title}", Modifier.width(118.dp))
            Spacer(Modifier.width(20.dp))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                // Null parts are dropped before joining, so a missing year gives just the kind
                // label.
                Fact("Format", listOfNotNull(work.kindLabel(), work.year?.toString()).joinToString(" · "))
                // Status codes outside these five map to null, which hides the whole Status fact,
                // including the chapter count.
                val status = when (work.status) {
                    "RELEASING" -> "Ongoing"
                    "CANCELLED" -> "Cancelled"
                    "FINISHED" -> "Finished"
                    "NOT_YET_RELEASED" -> "Upcoming"
                    "HIATUS" -> "On hiatus"
                    else -> null
                }
                if (status != null) {
                    Fact(
                        "Status",
                        listOfNotNull(status, work.chapters?.let { "$it chapters" }).joinToString(" · "),
                    )
                }
                // "Found on" appears only once the chapter index exists; exactly one source reads
                // "1 site", and any other count, including 0, reads "N sites".
                ui.index?.let { index ->
                    Fact(
                        "Found on",
                        if (index.sourcesWithWork == 1) "1 site" else "${index.sourcesWithWork} sites",
                    )
                }
                if (work.isAdult) {
                    Fact("Rating", "Adult")
                }
            }
        }
        Spacer(Modifier.height(24.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            val progress = ui.progress
            val chapters = ui.index?.chapters.orEmpty()
            val current = progress?.chapterNumber
            // Resume the chapter in progress, otherwise start from the lowest numbered one.
            val chapter = chapters.firstOrNull { current != null && it.number == current }
                ?: chapters.minByOrNull { it.number }
            // If the chapter in progress is missing from the index, the lowest chapter is picked
            // instead, and resuming is false, so the label says "Start reading".
            val resuming = progress != null && chapter != null && chapter.number == progress.chapterNumber
            val label = when {
                chapter == null -> "Read"
                resuming -> "Continue · Ch. ${chapterKey(chapter.number)}"
                else -> "Start reading"
            }
            // The button is disabled when the index has no chapters, and its click also checks for
            // null before opening.
            PrimaryButton(
                label,
                { if (chapter != null) onOpenChapter(chapter) },
                Modifier.weight(1f),
                chapter != null,
            )
            // The library button is disabled while ui.libraryBusy is true, and its label reflects
            // the current library state.
            SecondaryButton(
                if (ui.inLibrary) "In library" else "Add to library",
                vm::toggleLibrary,
                Modifier.weight(1f),
                !ui.libraryBusy,
            )
        }
        val message = ui.message
        // Tapping the error text calls vm.clearMessage, which is expected to null ui.message and
        // remove the text.
        if (message != null) {
            Spacer(Modifier.height(10.dp))
            Text(
                message,
                Modifier.clickable { vm.clearMessage() },
                color = colors.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // HTML is flattened to plain text, runs of three or more newlines collapse to one blank
        // line, and a result that is blank becomes null, so the section is hidden.
        val description = work.description?.let { raw ->
            Html.fromHtml(raw, Html.FROM_HTML_MODE_COMPACT).toString()
                .replace(Regex("\n{3,}"), "\n\n")
                .trim()
                .takeIf { it.isNotBlank() }
        }
        if (description != null) {
            Spacer(Modifier.height(28.dp))
            // Tapping anywhere in the block toggles between 5 lines and unlimited lines, and
            // animateContentSize animates the height change.
            Column(Modifier.animateContentSize().clickable(role = Role.Button) { expanded = !expanded }) {
                Text(
                    description,
                    color = colors.onBackground,
                    style = MaterialTheme.typography.bodyLarge,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (expanded) Int.MAX_VALUE else 5,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    if (expanded) "Less" else "More",
                    color = colors.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        // Genres appear as a single dotted line, only when the list is non-empty.
        if (work.genres.isNotEmpty()) {
            Spacer(Modifier.height(18.dp))
            Text(
                work.genres.joinToString(" · "),
                color = colors.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Shows a small section label with its value underneath, used for each fact beside the cover.
 */
@Composable
fun Fact(label: String, value: String) {
    Column {
        SectionLabel(label)
        Spacer(Modifier.height(3.dp))
        Text(
            value,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * ChapterRow draws one chapter with its label, an optional title and the reading page, plus a
 * download control. A long press opens a menu for read state and deleting the download.
 */
@Composable
fun ChapterRow(
    chapter: Chapter,
    read: Boolean,
    progress: Progress?,
    download: DownloadState?,
    onClick: () -> Unit,
    onDownload: () -> Unit,
    onDelete: () -> Unit,
    onSetRead: (Boolean) -> Unit,
    onMarkPrevious: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    var menuOpen by remember { mutableStateOf(false) }
    // The row label is always derived from the number, so the title is only ever a secondary line.
    val label = chapterLabel(chapter.number)
    // Hide titles that only repeat the chapter number, such as "Chapter 12" or "Ep. 12".
    val subtitle = chapter.title.trim().takeIf { it.isNotEmpty() }?.takeUnless {
        // Pattern.quote makes the key match literally; with key "12.5", the title "Ch. 12.5" is
        // hidden, but "Chapter 12.5: Return" is kept because the pattern must match the whole
        // string.
        Regex(
            "^(chapter|ch\\.?|episode|ep\\.?)\\s*#?\\s*" + Pattern.quote(chapter.key) + "\\s*$",
            RegexOption.IGNORE_CASE,
        ).matches(it)
    }
    Box {
        Row(
            Modifier
                .fillMaxWidth()
                .combinedClickable(onLongClick = { menuOpen = true }, onClick = onClick)
                .padding(start = 20.dp, top = 12.dp, end = 8.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                // Read chapters use the muted colour, so unread ones stand out.
                Text(
                    label,
                    color = if (read) colors.onSurfaceVariant else colors.onBackground,
                    style = MaterialTheme.typography.titleMedium,
                )
                if (subtitle != null) {
                    Text(
                        subtitle,
                        color = colors.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                if (progress != null) {
                    Text(
                        "Reading · page ${progress.page + 1}",
                        color = colors.primary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            DownloadControl(download, onDownload, onDelete)
        }
        // The menu sits in the same Box as the row, so it anchors to that row.
        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
            DropdownMenuItem(
                text = { Text(if (read) "Mark as unread" else "Mark as read") },
                onClick = { menuOpen = false; onSetRead(!read) },
            )
            DropdownMenuItem(
                text = { Text("Mark previous as read") },
                onClick = { menuOpen = false; onMarkPrevious() },
            )
            // Deleting is only offered once the download has finished.
            if (download == DownloadState.Done) {
                DropdownMenuItem(
                    text = { Text("Delete download") },
                    onClick = { menuOpen = false; onDelete() },
                )
            }
        }
    }
    // The divider is drawn after the Box, inset to line up with the row text.
    Hairline(Modifier.padding(start = 20.dp))
}

/**
 * DownloadControl picks one widget per download state inside a fixed 48dp box, so the row layout
 * does not shift as the state changes. Null and Failed both call onDownload.
 */
@Composable
fun DownloadControl(state: DownloadState?, onDownload: () -> Unit, onDelete: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    Box(Modifier.size(48.dp), contentAlignment = Alignment.Center) {
        when (state) {
            null -> IconButton(onClick = onDownload) {
                Icon(MofuIcons.Download, contentDescription = "Download", tint = colors.onSurfaceVariant)
            }
            // Queued shows an indeterminate spinner, because no progress value exists yet.
            DownloadState.Queued -> CircularProgressIndicator(
                Modifier.size(16.dp),
                color = colors.onSurfaceVariant,
                strokeWidth = 1.dp,
            )
            is DownloadState.Running -> CircularProgressIndicator(
                progress = { state.progress },
                modifier = Modifier.size(18.dp),
                color = colors.primary,
                strokeWidth = 1.5.dp,
                trackColor = colors.outline,
            )
            // A finished download shows a plain icon with no click action; deleting is done
            // through the row menu.
            DownloadState.Done -> Icon(
                MofuIcons.Downloaded,
                contentDescription = "Downloaded",
                modifier = Modifier.size(20.dp),
                tint = colors.onSurfaceVariant,
            )
            is DownloadState.Failed -> Text(
                "Retry",
                Modifier.clickable(role = Role.Button, onClick = onDownload).padding(8.dp),
                color = colors.error,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
