/*
 * Restart lambda for the paged reader: it holds every argument of PagedReader and calls it again
 * with them when the composer reruns this scope.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class PagedReaderLambda(
    val pages: List<Any?>,
    val chapters: List<Any?>,
    val initialPage: Int,
    val isScrollable: Boolean,
    val progress: Double?,
    val onPageChange: (Any?) -> Unit,
    val onPrev: (Any?) -> Unit,
    val onNext: (Any?) -> Unit,
    val onBack: () -> Unit,
    val onChapterEnd: () -> Unit,
    val showScrollbar: Boolean,
    changed: Int
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(
        composer: GapComposer,
        changed: Int
    ) {
        // The flags passed on come from updateChangedFlags(1) rather than from the changed
        // argument this call receives.
        ReaderScreenKt.PagedReader(
            pages,
            chapters,
            initialPage,
            isScrollable,
            progress,
            onPageChange,
            onPrev,
            onNext,
            onBack,
            onChapterEnd,
            showScrollbar,
            composer,
            Updater.updateChangedFlags(1)
        )
    }
}
