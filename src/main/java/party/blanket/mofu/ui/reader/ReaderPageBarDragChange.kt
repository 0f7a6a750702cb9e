package party.blanket.mofu.ui.reader

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputChange

internal class ReaderPageBarDragChange(val thumbPx: Float, val trackPx: Float, val rightToLeft: Boolean, val pageCount: Int, val onScrub: (Int) -> Unit, val dragFraction: MutableFloatState, val lastIndex: MutableIntState) : (PointerInputChange, Float) -> Unit {
	override fun invoke(p1: PointerInputChange, p2: Float) {
        // Consumed so other gesture detectors further up skip this movement.
        p1.consume()
		val thumb = thumbPx
		val track = trackPx
		val reversed = rightToLeft
		val count = pageCount
		val scrub = onScrub
		val fraction = dragFraction
		val indexState = lastIndex
		val position = p1.position;
		// The absolute x is used, not the delta p2, so the page tracks the finger's spot on the
		// bar.
		val x = position.x;
		scrubTo(thumb, track, reversed, count, scrub, fraction, indexState, x)
	}
}
