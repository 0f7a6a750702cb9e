package party.blanket.mofu.ui.reader

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ReaderPageBarDragStart(val dragging: MutableState<Boolean>, val lastIndex: MutableIntState, val thumbPx: Float, val trackPx: Float, val rightToLeft: Boolean, val pageCount: Int, val onScrub: (Int) -> Unit, val dragFraction: MutableFloatState) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Set before scrubbing so dragging already reads true during the first onScrub call.
        dragging.value = true
        // Cleared to -1, below any page index, so no index from an earlier drag carries into
        // this one; the pressed x is scrubbed at once.
        lastIndex.intValue = -1
        scrubTo(thumbPx, trackPx, rightToLeft, pageCount, onScrub, dragFraction, lastIndex, offset.x)
    }
}
