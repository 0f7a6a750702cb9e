/*
 * Handles each scrollbar drag move. It consumes the pointer change, then scrubs to the pointer's
 * absolute y, so dragAmount goes unused.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.ui.input.pointer.PointerInputChange

class ReaderScrollbarDragHandler(
    private val thumbPx: Float,
    private val trackPx: Float,
    private val pageCount: Int,
    private val onScrub: (Float) -> Unit,
    private val dragFraction: androidx.compose.runtime.MutableFloatState,
    private val lastIndex: androidx.compose.runtime.MutableIntState,
) : Function2<PointerInputChange, Float, Unit> {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Consuming the change marks this move as handled for other pointer handlers.
        change.consume()
        scrubTo(
            thumbPx, trackPx, pageCount, onScrub, dragFraction, lastIndex,
            change.position.y,
        )
    }
}
