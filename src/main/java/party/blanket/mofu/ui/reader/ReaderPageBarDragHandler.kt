/*
 * Installs a horizontal drag detector on the page bar that feeds the finger's x to scrubTo. Start
 * raises dragging, clears lastIndex and scrubs at the pressed x, and each move scrubs at the
 * current x. Start and move share the same dragFraction and lastIndex state objects.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ReaderPageBarDragHandler(val dragging: MutableState<Boolean>, val lastIndex: MutableIntState, val thumbPx: Float, val trackPx: Float, val rightToLeft: Boolean, val pageCount: Int, val onScrub: (Int) -> Unit, val dragFraction: MutableFloatState) : PointerInputEventHandler {
	override suspend fun PointerInputScope.invoke() {
		val dragStart = ReaderPageBarDragStart(dragging, lastIndex, thumbPx, trackPx, rightToLeft, pageCount, onScrub, dragFraction)
		val dragEnd = { dragging.value = false }
		// Cancel does the same as end: it only lowers dragging and undoes no scrub.
		val dragCancel = { dragging.value = false }
		val dragChange = ReaderPageBarDragChange(thumbPx, trackPx, rightToLeft, pageCount, onScrub, dragFraction, lastIndex)
		detectHorizontalDragGestures(onDragStart = dragStart, onDragEnd = dragEnd, onDragCancel = dragCancel, onHorizontalDrag = dragChange)
	}
}
