package party.blanket.mofu.ui.reader

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class ReaderScrollbarGestureHandler(
    private val dragging: MutableState<Boolean>,
    private val lastIndex: androidx.compose.runtime.MutableIntState,
    private val thumbPx: Float,
    private val trackPx: Float,
    private val pageCount: Int,
    private val onScrub: (Float) -> Unit,
    private val dragFraction: androidx.compose.runtime.MutableFloatState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // New handler objects are built for each gesture, but they share the same state objects,
        // so the lastIndex reset at drag start is seen by the drag handler. The two lambdas clear
        // dragging when the drag ends or is cancelled.
        awaitEachGesture {
            awaitScrubGesture(
                ReaderScrollbarDragStart(
                    dragging, lastIndex, thumbPx, trackPx, pageCount, onScrub, dragFraction
                ),
                ReaderScrollbarDragHandler(thumbPx, trackPx, pageCount, onScrub, dragFraction, lastIndex),
                { dragging.value = false },
                { dragging.value = false },
            )
        }
    }
}
