package party.blanket.mofu.ui.reader

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ReaderPageBarDragStart(val dragging: MutableState<Boolean>, val lastIndex: MutableIntState, val thumbPx: Float, val trackPx: Float, val rightToLeft: Boolean, val pageCount: Int, val onScrub: (Int) -> Unit, val dragFraction: MutableFloatState) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        // Set before scrubbing so dragging already reads true during the first onScrub call.
        dragging.value = true
        val indexState = lastIndex
        val noIndex = -1
        // Cleared so no index from an earlier drag carries into this one; the pressed x is
        // scrubbed at once.
        indexState.intValue = noIndex
        val thumb = thumbPx
        val track = trackPx
        val reversed = rightToLeft
        val count = pageCount
        val scrub = onScrub
        val fraction = dragFraction
        scrubTo(thumb, track, reversed, count, scrub, fraction, lastIndex, p1.x)
    }
}
