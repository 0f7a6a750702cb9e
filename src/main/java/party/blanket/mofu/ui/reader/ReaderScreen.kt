package party.blanket.mofu.ui.reader

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitVerticalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.verticalDrag
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import party.blanket.mofu.data.ReadingMode
import party.blanket.mofu.data.chapterLabel
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.components.MofuIcons
import party.blanket.mofu.ui.theme.ReaderBackground
import party.blanket.mofu.ui.theme.ReaderChrome
import party.blanket.mofu.ui.theme.ReaderText
import party.blanket.mofu.ui.theme.ReaderTextSoft

/** Reads [chapter] of [workId] in the work's mode; a tap shows or hides the chrome. */
@Composable
fun ReaderScreen(workId: Int, chapter: Double, onBack: () -> Unit) {
    val container = LocalAppContainer.current
    val vm = viewModel { ReaderViewModel(container, workId, chapter) }
    val ui by vm.ui.collectAsStateWithLifecycle()
    var chrome by rememberSaveable { mutableStateOf(false) }

    // Reading time counts only while the reader is on screen.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle, vm) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) vm.visible = true
            else if (event == Lifecycle.Event.ON_PAUSE) vm.visible = false
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    ReaderWindow(immersive = !chrome)

    Box(
        Modifier
            .fillMaxSize()
            .background(ReaderBackground)
            .pointerInput(vm) { awaitPointerEventScope { awaitReaderGestures(vm) } },
    ) {
        val error = ui.error
        val switchSource = if (ui.canSwitchSource) "Switch source" to { vm.switchSource(false) } else null
        when {
            error != null -> ReaderMessage("This chapter didn't load", error, "Try again" to vm::retry, switchSource)
            ui.pages.isEmpty() && ui.loading ->
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = ReaderTextSoft)
            ui.pages.isEmpty() ->
                ReaderMessage("No pages", "This source has no pages for this chapter.", "Try again" to vm::retry, switchSource)
            // New pages start a new pager or list at their start page.
            else -> key(ui.generation) {
                if (ui.mode == ReadingMode.Vertical) {
                    VerticalReader(
                        ui.pages, ui.startPage, ui.nextChapter, chrome,
                        vm::onPageShown, vm::onPageLoaded, vm::onPageFailed, { chrome = !chrome }, vm::openNext,
                    )
                } else {
                    PagedReader(
                        ui.groups, ui.pages, ui.startPage, ui.mode == ReadingMode.PagedRightToLeft, ui.nextChapter, chrome,
                        vm::onPageShown, vm::onPageLoaded, vm::onPageFailed, { chrome = !chrome }, vm::openNext,
                    )
                }
            }
        }

        ui.notice?.let { notice ->
            var shown by remember(notice) { mutableStateOf(true) }
            LaunchedEffect(notice) {
                delay(4_000)
                shown = false
            }
            if (shown) {
                Text(
                    notice,
                    Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding()
                        .padding(bottom = 120.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(ReaderChrome)
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = ReaderText,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }

        if (chrome) {
            Column(Modifier.fillMaxSize()) {
                TopChrome(ui.work?.title.orEmpty(), chapterLabel(ui.chapter), ui.sourceName, onBack)
                Spacer(Modifier.weight(1f))
                BottomChrome(ui, vm::setMode, vm::back, vm::openPrevious, vm::openNext)
            }
        }
    }
}

/**
 * Pages turned sideways, [rightToLeft] for manga; [groups] are shown one per position, and a last
 * position past them holds the chapter end. The outer thirds of a page turn it, the middle toggles
 * the chrome, and the page bar shows with the chrome.
 */
@Composable
fun PagedReader(
    groups: List<List<Int>>,
    pages: List<String>,
    startPage: Int,
    rightToLeft: Boolean,
    nextChapter: Double?,
    chromeVisible: Boolean,
    onPageShown: (Int) -> Unit,
    onLoaded: (Int) -> Unit,
    onFailed: (Int) -> Unit,
    onToggleChrome: () -> Unit,
    onOpenNext: () -> Unit,
) {
    val spreads = groups.ifEmpty { pages.indices.map { listOf(it) } }
    val pagerState = rememberPagerState(spreads.indexOfFirst { startPage in it }.coerceAtLeast(0)) { spreads.size + 1 }
    val scope = rememberCoroutineScope()
    // A spread counts as read up to its last page; the chapter end as the last page.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { onPageShown(spreads.getOrNull(it)?.last() ?: pages.lastIndex) }
    }

    Box(Modifier.fillMaxSize()) {
        HorizontalPager(pagerState, Modifier.fillMaxSize(), reverseLayout = rightToLeft) { position ->
            if (position < spreads.size) {
                ZoomablePage({ size, at ->
                    val third = size.width / 3f
                    val forward = when {
                        at.x < third -> rightToLeft
                        at.x > size.width - third -> !rightToLeft
                        else -> null
                    }
                    when (forward) {
                        null -> onToggleChrome()
                        true -> scope.launch(block = PagerPageTurn(pagerState, 2))
                        false -> scope.launch(block = PagerPageTurn(pagerState, 1))
                    }
                }) {
                    val group = spreads[position]
                    if (group.size == 1) {
                        ReaderPage(pages[group[0]], group[0], ContentScale.Fit, onLoaded, onFailed, Modifier.fillMaxSize())
                    } else {
                        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
                            for (index in group) {
                                ReaderPage(pages[index], index, ContentScale.FillWidth, onLoaded, onFailed, Modifier.fillMaxWidth())
                            }
                        }
                    }
                }
            } else {
                Box(Modifier.fillMaxSize().pointerInput(Unit, ChromeTapHandler(onToggleChrome, 0)), Alignment.Center) {
                    ChapterEnd(nextChapter, onOpenNext)
                }
            }
        }
        if (chromeVisible) {
            ReaderPageBar(
                pages.size,
                spreads.getOrNull(pagerState.currentPage)?.last() ?: pages.lastIndex,
                rightToLeft,
                { page -> scope.launch { pagerState.scrollToPage(spreads.indexOfFirst { page in it }) } },
                Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 56.dp),
            )
        }
    }
}

/** One long strip of [pages] with the chapter end below; a tap toggles the chrome. */
@Composable
fun VerticalReader(
    pages: List<String>,
    startPage: Int,
    nextChapter: Double?,
    chromeVisible: Boolean,
    onPageShown: (Int) -> Unit,
    onLoaded: (Int) -> Unit,
    onFailed: (Int) -> Unit,
    onToggleChrome: () -> Unit,
    onOpenNext: () -> Unit,
) {
    val listState = rememberLazyListState(startPage)
    val scope = rememberCoroutineScope()
    // How far through the pages the strip is: with 5 pages, page 2 half scrolled is 2.5 / 4.
    val fraction by remember {
        derivedStateOf {
            val first = listState.layoutInfo.visibleItemsInfo.firstOrNull()
            val partial = if (first != null && first.size > 0) listState.firstVisibleItemScrollOffset / first.size.toFloat() else 0f
            if (pages.size > 1) ((listState.firstVisibleItemIndex + partial) / (pages.size - 1)).coerceIn(0f, 1f) else 0f
        }
    }
    // The page across the middle of the screen is the one read; at the bottom, the last page.
    LaunchedEffect(listState) {
        snapshotFlow {
            val info = listState.layoutInfo
            if (info.totalItemsCount > 0 && !listState.canScrollForward) {
                pages.lastIndex
            } else {
                val center = (info.viewportStartOffset + info.viewportEndOffset) / 2
                (info.visibleItemsInfo.firstOrNull { it.offset <= center && it.offset + it.size >= center }?.index
                    ?: listState.firstVisibleItemIndex).coerceAtMost(pages.lastIndex)
            }
        }.collect(onPageShown)
    }

    Box(Modifier.fillMaxSize().pointerInput(Unit, ChromeTapHandler(onToggleChrome, 0))) {
        LazyColumn(Modifier.fillMaxSize(), listState) {
            items(pages.size) { index ->
                ReaderPage(pages[index], index, ContentScale.FillWidth, onLoaded, onFailed, Modifier.fillMaxWidth())
            }
            item { ChapterEnd(nextChapter, onOpenNext, Modifier.fillMaxWidth().padding(vertical = 96.dp)) }
        }
        ReaderScrollbar(fraction, pages.size, chromeVisible) { seek ->
            scope.launch { listState.scrollToItem((seek * (pages.size - 1)).roundToInt()) }
        }
    }
}

/** One page image; reports when it has loaded or failed, and holds a page's room until then. */
@Composable
fun ReaderPage(
    data: Any?,
    index: Int,
    contentScale: ContentScale,
    onLoaded: (Int) -> Unit,
    onFailed: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    var state by remember(data) { mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty) }
    Box(modifier, contentAlignment = Alignment.Center) {
        AsyncImage(
            data,
            "Page ${index + 1}",
            Modifier.fillMaxWidth(),
            contentScale = contentScale,
            onState = {
                state = it
                if (it is AsyncImagePainter.State.Success) onLoaded(index)
                if (it is AsyncImagePainter.State.Error) onFailed(index)
            },
        )
        if (state !is AsyncImagePainter.State.Success) {
            Box(Modifier.fillMaxWidth().aspectRatio(2f / 3f), contentAlignment = Alignment.Center) {
                if (state is AsyncImagePainter.State.Error) {
                    Text("Page ${index + 1} didn't load", color = ReaderTextSoft, style = MaterialTheme.typography.bodyMedium)
                } else {
                    CircularProgressIndicator(color = ReaderTextSoft)
                }
            }
        }
    }
}

/** A page that zooms by pinch (1–5×) or double tap, pans once zoomed, and passes single taps on. */
@Composable
fun ZoomablePage(onTap: (IntSize, Offset) -> Unit, content: @Composable () -> Unit) {
    val scale = remember { mutableFloatStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    Box(
        Modifier
            .fillMaxSize()
            .clipToBounds()
            .pointerInput(Unit, ZoomablePagePointerHandler(scale, offset))
            .pointerInput(onTap, ZoomablePageTapHandler(scale, offset, onTap))
            .graphicsLayer {
                scaleX = scale.floatValue
                scaleY = scale.floatValue
                translationX = offset.value.x
                translationY = offset.value.y
            },
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/** What follows the last page: the next chapter, or word that there is none. */
@Composable
fun ChapterEnd(next: Double?, onNext: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier.padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("End of chapter", color = ReaderTextSoft, style = MaterialTheme.typography.labelLarge)
        if (next != null) {
            TextButton(onNext) { Text("Next: ${chapterLabel(next)}", color = ReaderText) }
        } else {
            Text("No next chapter yet.", color = ReaderText, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** A centred message in place of the pages, with up to two actions. */
@Composable
fun ReaderMessage(title: String, message: String, primary: Pair<String, () -> Unit>?, secondary: Pair<String, () -> Unit>?) {
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, color = ReaderText, style = MaterialTheme.typography.titleMedium)
        Text(message, color = ReaderTextSoft, style = MaterialTheme.typography.bodyMedium)
        Row {
            primary?.let { (text, onClick) -> TextButton(onClick) { Text(text, color = ReaderText) } }
            secondary?.let { (text, onClick) -> TextButton(onClick) { Text(text, color = ReaderText) } }
        }
    }
}

/** The work's title, the chapter and its source, and the way back. */
@Composable
fun TopChrome(title: String, chapterLabel: String, sourceName: String?, onBack: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(ReaderChrome).statusBarsPadding().padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onBack) { Icon(MofuIcons.Back, "Back", tint = ReaderText) }
        Column(Modifier.weight(1f)) {
            Text(title, color = ReaderText, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                listOfNotNull(chapterLabel, sourceName).joinToString(" · "),
                color = ReaderTextSoft,
                style = MaterialTheme.typography.labelMedium,
                maxLines = 1,
            )
        }
    }
}

/** The reading-mode menu, the chapter's first page, and the previous and next chapters. */
@Composable
fun BottomChrome(ui: ReaderViewModel.Ui, setMode: (ReadingMode) -> Unit, back: () -> Unit, previous: () -> Unit, next: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(ReaderChrome).navigationBarsPadding().height(56.dp).padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        var menu by remember { mutableStateOf(false) }
        Box {
            TextButton({ menu = true }) { Text("Mode", color = ReaderText) }
            DropdownMenu(menu, { menu = false }) {
                DropdownMenuItem({ Text("Left to right") }, {
                    setMode(ReadingMode.PagedLeftToRight)
                    menu = false
                })
                DropdownMenuItem({ Text("Right to left") }, {
                    setMode(ReadingMode.PagedRightToLeft)
                    menu = false
                })
                DropdownMenuItem({ Text("Vertical") }, {
                    setMode(ReadingMode.Vertical)
                    menu = false
                })
            }
        }
        Spacer(Modifier.weight(1f))
        TextButton(back) { Text("Page 1", color = ReaderText) }
        TextButton(previous, enabled = ui.previousChapter != null) { Text("Previous", color = ReaderText) }
        TextButton(next, enabled = ui.nextChapter != null) { Text("Next", color = ReaderText) }
    }
}

/** The "n / N" bar of the paged reader; dragging along it turns to a page. */
@Composable
fun ReaderPageBar(pageCount: Int, current: Int, rightToLeft: Boolean, onScrub: (Int) -> Unit, modifier: Modifier = Modifier) {
    val dragging = remember { mutableStateOf(false) }
    val lastIndex = remember { mutableIntStateOf(-1) }
    val dragFraction = remember { mutableFloatStateOf(0f) }
    val shown = if (dragging.value && lastIndex.intValue >= 0) lastIndex.intValue else current
    Column(
        modifier.fillMaxWidth().background(ReaderChrome).padding(horizontal = 20.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("${shown + 1} / $pageCount", color = ReaderText, style = MaterialTheme.typography.labelLarge)
        BoxWithConstraints(Modifier.fillMaxWidth().height(32.dp)) {
            val thumbPx = with(LocalDensity.current) { 16.dp.toPx() }
            val trackPx = constraints.maxWidth.toFloat()
            val along = if (pageCount > 1) shown / (pageCount - 1f) else 0f
            val thumbAt = if (rightToLeft) 1f - along else along
            Box(Modifier.align(Alignment.CenterStart).fillMaxWidth().height(1.dp).background(ReaderTextSoft.copy(alpha = 0.35f)))
            Box(
                Modifier
                    .align(Alignment.CenterStart)
                    .offset { IntOffset(((trackPx - thumbPx) * thumbAt).roundToInt(), 0) }
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(ReaderText),
            )
            Box(
                Modifier.fillMaxSize().pointerInput(
                    pageCount,
                    trackPx,
                    ReaderPageBarDragHandler(dragging, lastIndex, thumbPx, trackPx, rightToLeft, pageCount, onScrub, dragFraction),
                ),
            )
        }
    }
}

/**
 * The vertical reader's scrollbar at the right edge: a thumb at [fraction], draggable while
 * [visible], with a "n / N" label during the drag.
 */
@Composable
fun ReaderScrollbar(fraction: Float, pageCount: Int, visible: Boolean, onSeek: (Float) -> Unit) {
    val dragging = remember { mutableStateOf(false) }
    val lastIndex = remember { mutableIntStateOf(-1) }
    val dragFraction = remember { mutableFloatStateOf(0f) }
    val density = LocalDensity.current
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val maxHeight = constraints.maxHeight.toFloat()
        val thumbHeight = with(density) { 40.dp.toPx() }
        val thumbTop = ((maxHeight - thumbHeight) * fraction).coerceAtLeast(0f)
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .padding(end = 14.dp)
                .width(1.dp)
                .fillMaxHeight()
                .background(ReaderTextSoft.copy(alpha = 0.35f)),
        )
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .offset { IntOffset(0, thumbTop.roundToInt()) }
                .padding(end = 12.dp)
                .size(5.dp, 40.dp)
                .clip(CircleShape)
                .background(ReaderText)
                .border(0.5.dp, ReaderBackground.copy(alpha = 0.7f), CircleShape),
        )
        if (dragging.value) {
            Text(
                "${(dragFraction.floatValue * (pageCount - 1)).roundToInt() + 1} / $pageCount",
                Modifier
                    .align(Alignment.TopEnd)
                    .offset { IntOffset(0, (thumbTop + thumbHeight / 2 - 14.dp.toPx()).roundToInt()) }
                    .padding(end = 32.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(ReaderChrome)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = ReaderText,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        if (visible) {
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .width(40.dp)
                    .fillMaxHeight()
                    .pointerInput(
                        pageCount,
                        maxHeight,
                        ReaderScrollbarGestureHandler(dragging, lastIndex, thumbHeight, maxHeight, pageCount, onSeek, dragFraction),
                    ),
            )
        }
    }
}

/** Keeps the screen on while reading, hides the system bars when [immersive], and restores both on leaving. */
@Composable
fun ReaderWindow(immersive: Boolean) {
    val view = LocalView.current
    val window = LocalActivity.current?.window ?: return
    val darkTheme = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val controller = remember(window, view) { WindowCompat.getInsetsController(window, view) }
    DisposableEffect(controller) {
        view.keepScreenOn = true
        ReaderWindowDisposableEffect(view, controller, darkTheme)
    }
    LaunchedEffect(controller, immersive) {
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        if (immersive) {
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = false
    }
}

/** Any touch on the reader counts as reading, so a long look at one page isn't idle time. */
internal suspend fun AwaitPointerEventScope.awaitReaderGestures(vm: ReaderViewModel) {
    while (true) {
        awaitPointerEvent(PointerEventPass.Initial)
        vm.lastInteractionAt = System.currentTimeMillis()
    }
}

/**
 * A vertical drag past touch slop: [onStart] at the point it crossed, [onDrag] for each move, then
 * [onEnd] when lifted or [onCancel] when cancelled. A press that never crosses slop does nothing.
 */
internal suspend fun AwaitPointerEventScope.awaitScrubGesture(
    onStart: (Offset) -> Unit,
    onDrag: (PointerInputChange, Float) -> Unit,
    onEnd: () -> Unit,
    onCancel: () -> Unit,
) {
    val down = awaitFirstDown()
    var overSlop = 0f
    val crossed = awaitVerticalTouchSlopOrCancellation(down.id) { change, over ->
        change.consume()
        overSlop = over
    } ?: return
    onStart(crossed.position)
    onDrag(crossed, overSlop)
    if (verticalDrag(crossed.id) { onDrag(it, it.positionChange().y) }) onEnd() else onCancel()
}

/**
 * Page-bar scrub: the page under [x] on a [trackPx] wide bar, counted from the right when
 * [rightToLeft]; [onScrub] hears each new page once.
 */
internal fun scrubTo(
    thumbPx: Float,
    trackPx: Float,
    rightToLeft: Boolean,
    pageCount: Int,
    onScrub: (Int) -> Unit,
    dragFraction: MutableFloatState,
    lastIndex: MutableIntState,
    x: Float,
) {
    val along = ((x - thumbPx / 2) / (trackPx - thumbPx).coerceAtLeast(1f)).coerceIn(0f, 1f)
    val fraction = if (rightToLeft) 1f - along else along
    dragFraction.floatValue = fraction
    val index = (fraction * (pageCount - 1)).roundToInt()
    if (index != lastIndex.intValue) {
        lastIndex.intValue = index
        onScrub(index)
    }
}

/** Scrollbar scrub: the fraction under [y] on a [trackPx] tall track; [onScrub] hears it once per new page. */
internal fun scrubTo(
    thumbPx: Float,
    trackPx: Float,
    pageCount: Int,
    onScrub: (Float) -> Unit,
    dragFraction: MutableFloatState,
    lastIndex: MutableIntState,
    y: Float,
) {
    val fraction = ((y - thumbPx / 2) / (trackPx - thumbPx).coerceAtLeast(1f)).coerceIn(0f, 1f)
    dragFraction.floatValue = fraction
    val index = (fraction * (pageCount - 1)).roundToInt()
    if (index != lastIndex.intValue) {
        lastIndex.intValue = index
        onScrub(fraction)
    }
}

/** The disk cache key of a page: its URL, as Coil keys the page on screen. */
internal fun pageCacheKey(data: Any): String? = data as? String
