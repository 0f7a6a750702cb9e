/*
 * Draws one page slot of the reader's pager. Indexes below pages.size get a zoomable page, and any
 * later index gets a full-size chapter-end box. The pager state, coroutine scope and back callback
 * feed a remembered zoom callback, while the chapter list and prev/next callbacks go to the page's
 * content lambda. Remembered objects live in the composer's slot table, so each branch reads and
 * writes them in a fixed order inside its own replace group.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.pager.PagerScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt
import androidx.compose.ui.node.ComposeUiNode
import kotlinx.coroutines.CoroutineScope
import party.blanket.mofu.ui.work.WorkPageContent

class PagedReaderPageContent(
    val pages: List<Any?>,
    val isScrollable: Boolean,
    val scope: CoroutineScope,
    val pagerState: DefaultPagerState,
    val onBack: () -> Unit,
    val chapters: List<Any?>,
    val onPrev: (Any?) -> Unit,
    val onNext: (Any?) -> Unit,
    val progress: Double?,
    val onChapterEnd: () -> Unit
) : Function4<PagerScopeImpl, Int, GapComposer, Int, Unit> {
    override fun invoke(
        pagerScope: PagerScopeImpl,
        page: Int,
        composer: GapComposer,
        flags: Int
    ) {
        var changed = flags
        // When bits 0x30 are clear, the caller did not report whether page changed, so the
        // composer is asked and records 0x20 (changed) or 0x10 (same).
        if (changed and 0x30 == 0) {
            changed = changed or if (composer.changed(page)) 0x20 else 0x10
        }
        // shouldExecute gets bit 0 and whether the bits under 0x91 differ from 144, which is 0x80
        // plus the 0x10 page-unchanged mark; a false result skips the whole group.
        if (composer.shouldExecute(changed and 1, changed and 0x91 != 144)) {
            val pageCount = pages.size
            val empty = Composer.Companion.Empty
            // Example: with 12 pages, indexes 0 to 11 show pages and index 12 shows the chapter
            // end.
            if (page < pageCount) {
                // Each branch has its own group key, so switching branches drops the other
                // branch's remembered slots instead of reusing them.
                composer.startReplaceGroup(-397434891)
                val invalid = composer.changed(isScrollable) or
                    composer.changedInstance(scope) or
                    composer.changed(pagerState) or
                    composer.changedInstance(pages) or
                    composer.changed(onBack)
                var callback = composer.rememberedValue()
                // Empty marks the first composition; any changed input also rebuilds the callback,
                // so it does not keep an old pages list or pager state.
                if (invalid || callback === empty) {
                    callback = ZoomablePageCallback(isScrollable, scope, onBack, pagerState, pages)
                    composer.updateRememberedValue(callback)
                }
                ReaderScreenKt.ZoomablePage(
                    callback as Function2<*, *, *>,
                    Expect_jvmKt.rememberComposableLambda(
                        -1619074863,
                        WorkPageContent(pages, page, chapters, onPrev, onNext),
                        composer
                    ),
                    composer,
                    0x30
                )
                composer.end(false)
            } else {
                // Past the last page: full-size box showing the chapter end
                composer.startReplaceGroup(-396006473)
                val element = SizeKt.FillWholeMaxSize
                val invalid = composer.changed(onBack)
                var handler = composer.rememberedValue()
                if (invalid || handler === empty) {
                    // Built on first composition and rebuilt only when onBack changes.
                    handler = PagedReaderPointerHandler(onBack, 0.toByte())
                    composer.updateRememberedValue(handler)
                }
                val modifier = SuspendingPointerInputFilterKt.pointerInput(
                    element,
                    Unit,
                    handler as PointerInputEventHandler
                )
                val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                val hashCode = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalScope()
                val nodeModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                composer.startReusableNode()
                // A new node is created on first insertion; on recomposition the existing node is
                // reused and only the properties set below are updated.
                if (composer.inserting) {
                    composer.createNode()
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, nodeModifier, ComposeUiNode.Companion.SetModifier)
                ReaderScreenKt.ChapterEnd(progress, onChapterEnd, null, composer, 0, 4)
                // The first end closes the layout node and the second closes the replace group,
                // matching the two starts in reverse order.
                composer.end(true)
                composer.end(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
