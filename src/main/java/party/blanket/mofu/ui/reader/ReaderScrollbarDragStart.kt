/*
 * Starts a scrollbar drag. It sets dragging, resets lastIndex to -1, then calls scrubTo at the
 * touch-down y before any movement.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class ReaderScrollbarDragStart(
    private val dragging: MutableState<Boolean>,
    private val lastIndex: MutableIntState,
    private val thumbPx: Float,
    private val trackPx: Float,
    private val pageCount: Int,
    private val onScrub: (Float) -> Unit,
    private val dragFraction: MutableFloatState,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        dragging.value = true
        // Reset before scrubTo so the index left by an earlier drag doesn't carry into this one.
        lastIndex.intValue = -1
        scrubTo(
            thumbPx, trackPx, pageCount, onScrub, dragFraction, lastIndex,
            offset.y,
        )
    }
}
