/*
 * Connects the zoom gesture to Compose pointer input. invoke starts a loop that handles one
 * gesture at a time.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ZoomablePagePointerHandler(
    private val scale: MutableFloatState,
    private val offset: MutableState<Offset>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectZoomableGestures()
    }

    private suspend fun PointerInputScope.detectZoomableGestures() {
        awaitEachGesture {
            // Each gesture gets a new block. Zoom and pan still carry over between gestures
            // because every block writes to the same scale and offset states.
            with(ZoomablePageGestureBlock(scale, offset)) { pinchZoom() }
        }
    }
}
