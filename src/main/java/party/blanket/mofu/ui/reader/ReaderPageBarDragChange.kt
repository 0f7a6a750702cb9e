package party.blanket.mofu.ui.reader

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputChange

internal class ReaderPageBarDragChange(val thumbPx: Float, val trackPx: Float, val rightToLeft: Boolean, val pageCount: Int, val onScrub: (Int) -> Unit, val dragFraction: MutableFloatState, val lastIndex: MutableIntState) : (PointerInputChange, Float) -> Unit {
	override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Consumed so other gesture detectors further up skip this movement.
        change.consume()
		// The absolute x is used, not dragAmount, so the page tracks the finger's spot on the
		// bar.
		scrubTo(thumbPx, trackPx, rightToLeft, pageCount, onScrub, dragFraction, lastIndex, change.position.x)
	}
}
