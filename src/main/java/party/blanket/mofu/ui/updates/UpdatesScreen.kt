/*
 * Shows recent chapter updates from the view model as a pull-to-refresh list, with one collapsible
 * group per title and local calendar day. UpdatesScreen gets its state from UpdatesViewModel,
 * groups the items and keeps the set of expanded groups. It passes each group to UpdateGroup.
 * Tapping a group header toggles it, a long press or a tap on the cover calls onOpenWork, and a
 * tap on a chapter line calls onChapterClick with the work id and chapter number. UpdateRow draws
 * a single update as one row, and both it and UpdateGroup build chapter text with chapterLine.
 */
package party.blanket.mofu.ui.updates

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import party.blanket.mofu.data.UpdateItem
import party.blanket.mofu.data.chapterKey
import party.blanket.mofu.data.chapterLabel
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.components.CoverImage
import party.blanket.mofu.ui.components.EmptyState
import party.blanket.mofu.ui.components.Hairline
import party.blanket.mofu.ui.components.MofuIcons
import party.blanket.mofu.ui.components.SecondaryButton
import party.blanket.mofu.ui.components.ScreenHeader
import party.blanket.mofu.ui.components.ThinProgress

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The pattern prints the day without zero padding, an abbreviated month name and a four-digit
 * year. Month names are always in English, whatever the device locale is.
 */
val dayFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UpdatesScreen(
    onChapterClick: (Int, Double) -> Unit,
    onOpenWork: (Int) -> Unit,
    onBrowse: () -> Unit,
) {
    val container = LocalAppContainer.current
    // The factory lambda runs only when the current ViewModelStoreOwner has no UpdatesViewModel
    // yet, so later recompositions reuse the first instance and the container it was given.
    val viewModel: UpdatesViewModel = viewModel { UpdatesViewModel(container) }
    // Collection stops while the lifecycle is below STARTED and resumes with the latest value when
    // it returns to STARTED.
    val ui by viewModel.ui.collectAsStateWithLifecycle()
    val library by container.library.entries.collectAsStateWithLifecycle()
    // The remember key is compared with equals, so regrouping happens only when the item list
    // changes, not on every recomposition.
    val groups = remember(ui.items) {
        // Buckets items by title and the local calendar day of their epoch-millisecond date in the
        // device time zone. groupBy keeps first-seen order, so groups appear in the order of
        // ui.items, and no group is ever empty.
        ui.items.groupBy { Instant.ofEpochMilli(it.date).atZone(ZoneId.systemDefault()).toLocalDate() to it.workId }
    }
    // Holds the expanded day-and-title keys and survives recreation through rememberSaveable. A key
    // stays in the set even after its group disappears, so that group reopens expanded if it comes back.
    var expanded by rememberSaveable { mutableStateOf(emptySet<Pair<LocalDate, Int>>()) }
    val colors = MaterialTheme.colorScheme
    // The refresh indicator follows ui.refreshing, and a pull calls refresh on the view model. The
    // status-bar inset keeps the header out from under the system bar.
    PullToRefreshBox(
        isRefreshing = ui.refreshing,
        onRefresh = viewModel::refresh,
        modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 32.dp),
        ) {
            // The header is always the first list item, so the progress and error text also appear
            // above the empty state.
            item {
                Column {
                    ScreenHeader("Updates")
                    // Checking comes first, then loading; an error shows only above items.
                    if (ui.checking) {
                        Column(Modifier.padding(horizontal = 20.dp)) {
                            Text("Checking sites for new chapters…", color = colors.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                            Spacer(Modifier.height(10.dp))
                            ThinProgress()
                        }
                    } else if (!ui.loaded) {
                        // This branch runs only when no check is in progress and the first load
                        // has not finished.
                        ThinProgress(Modifier.padding(horizontal = 20.dp))
                    } else if (ui.error != null && ui.items.isNotEmpty()) {
                        Text(ui.error!!, Modifier.padding(horizontal = 20.dp), color = colors.error, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
            // An empty list also takes this branch while the first load is running, so the
            // progress bar and the empty state can show together. fillParentMaxHeight(0.8f) sizes
            // the empty state to 80% of the list's visible height.
            if (ui.items.isEmpty()) {
                item {
                    EmptyState(
                        title = "All caught up",
                        message = "New chapters from your library show up here.",
                        modifier = Modifier.fillParentMaxHeight(0.8f),
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(MofuIcons.Bell, contentDescription = null)
                            SecondaryButton("Browse", onBrowse)
                        }
                    }
                }
            } else {
                // The key is the Pair's string form, "(day, workId)", so a group keeps its
                // lazy-item identity when groups above it are added or removed.
                groups.forEach { (key, items) ->
                    item(key = key.toString()) {
                        UpdateGroup(
                            items = items,
                            expanded = key in expanded,
                            onToggle = {
                                expanded = if (key in expanded) expanded - key else expanded + key
                            },
                            onItemClick = { onChapterClick(it.workId, it.number) },
                            onTitleClick = { items.firstOrNull()?.let { onOpenWork(it.workId) } },
                        )
                    }
                }
            }
        }
    }
}

/**
 * items must not be empty, because first(), min() and max() below throw NoSuchElementException on
 * an empty list.
 */
@Composable
fun UpdateGroup(
    items: List<UpdateItem>,
    expanded: Boolean,
    onToggle: () -> Unit,
    onItemClick: (UpdateItem) -> Unit,
    onTitleClick: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    val first = items.first()
    val unread = items.count { !it.read }
    val numbers = items.map { it.number }
    // The chevron animates between 90 and -90 degrees, so each toggle turns it by 180 degrees.
    val chevronTurn by animateFloatAsState(
        targetValue = if (expanded) -90f else 90f,
        label = "chevron",
    )
    Column {
        // A tap toggles the group and a long press opens the title. onClickLabel lets
        // accessibility services announce the action that matches the current state.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    onClickLabel = if (expanded) "Hide chapters" else "Show chapters",
                    onClick = onToggle,
                    onLongClick = onTitleClick,
                )
                .padding(horizontal = 20.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The cover has its own clickable, so a tap on it opens the title instead of toggling
            // the group.
            CoverImage(
                first.work?.cover,
                null,
                modifier = Modifier
                    .width(40.dp)
                    .clickable(
                        onClickLabel = "Open title",
                        onClick = onTitleClick,
                    ),
            )
            Spacer(Modifier.width(14.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = first.work?.title ?: "Untitled",
                    style = MaterialTheme.typography.titleMedium,
                    color = if (unread > 0) colors.onBackground else colors.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = buildString {
                        // The range uses the smallest and largest chapter numbers, whatever the
                        // list order is. For example, numbers 12, 10 and 11 give "3 chapters · "
                        // followed by chapterKey(10) and chapterKey(12) joined by an en dash.
                        append("${items.size} chapters \u00B7 ${chapterKey(numbers.min())}\u2013${chapterKey(numbers.max())}")
                        // The count appears only for a partly read group. For example, 2 unread
                        // out of 3 appends " · 2 new", while 0 or 3 unread appends nothing; in the
                        // fully unread case the dot and title colour show the state.
                        if (unread in 1 until items.size) append(" \u00B7 $unread new")
                    },
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The dot appears when at least one chapter in the group is unread.
            if (unread > 0) {
                Spacer(Modifier.width(12.dp))
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(colors.primary),
                )
            }
            Spacer(Modifier.width(8.dp))
            Icon(
                imageVector = MofuIcons.Next,
                contentDescription = null,
                tint = colors.onSurfaceVariant,
                modifier = Modifier
                    .size(18.dp)
                    .rotate(chevronTurn),
            )
        }
        // Chapters of the group, shown while the group is expanded.
        AnimatedVisibility(
            visible = expanded,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut(),
        ) {
            // The 74 dp start padding is the row's 20 dp padding plus the 40 dp cover plus the 14
            // dp spacer, which lines the chapter lines up with the title text. The hairline below
            // uses the same inset.
            Column(modifier = Modifier.padding(start = 74.dp)) {
                items.forEach { item ->
                    Text(
                        text = chapterLine(item),
                        style = MaterialTheme.typography.bodyMedium,
                        color = if (item.read) colors.onSurfaceVariant else colors.onBackground,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = { onItemClick(item) })
                            .padding(vertical = 8.dp),
                    )
                }
            }
        }
    }
    Hairline(modifier = Modifier.padding(start = 74.dp))
}

/**
 * Draws one update as a single row. A tap calls onClick, and a long press or a tap on the cover
 * calls onOpenWork. The title is dimmed and the dot hidden once the chapter is read.
 */
@Composable
fun UpdateRow(item: UpdateItem, onClick: () -> Unit, onOpenWork: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onOpenWork)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CoverImage(
            item.work?.cover,
            null,
            modifier = Modifier
                .width(40.dp)
                .clickable(
                    onClickLabel = "Open title",
                    onClick = onOpenWork,
                ),
        )
        Spacer(Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.work?.title ?: "Untitled",
                style = MaterialTheme.typography.titleMedium,
                color = if (item.read) colors.onSurfaceVariant else colors.onBackground,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = chapterLine(item),
                style = MaterialTheme.typography.bodySmall,
                color = colors.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (!item.read) {
            Spacer(Modifier.width(12.dp))
            Box(modifier = Modifier.size(6.dp).clip(CircleShape).background(colors.primary))
        }
    }
    Hairline(modifier = Modifier.padding(start = 74.dp))
}

/**
 * Builds the text for a chapter line. The trimmed chapter title is dropped when it is blank or
 * already contains chapterKey(item.number), so the number does not appear twice. For example, a
 * title of "  " gives only the label, and any other title gives the label and the title joined by
 * " · ".
 */
fun chapterLine(item: UpdateItem): String {
    val cleanTitle = item.title.trim().takeIf {
        it.isNotEmpty() && !it.contains(chapterKey(item.number))
    }
    // listOfNotNull leaves out the dropped title, so no trailing separator is produced.
    return listOfNotNull(chapterLabel(item.number), cleanTitle).joinToString(" · ")
}
