/*
 * Restart lambda that calls ReaderScrollbar again with its captured arguments. It passes the
 * stored changed flags with bit 0 set through updateChangedFlags, instead of the flags it
 * receives.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class ReaderScrollbarLambda(
    val fraction: Float,
    val pageCount: Int,
    val isVisible: Boolean,
    val onSeek: (Any) -> Unit,
    val changedFlags: Int,
    val kind: Byte
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(
        composer: GapComposer,
        changed: Int
    ) {
        ReaderScreenKt.ReaderScrollbar(
            fraction,
            pageCount,
            isVisible,
            onSeek,
            composer,
            Updater.updateChangedFlags(changedFlags or 1)
        )
    }
}
