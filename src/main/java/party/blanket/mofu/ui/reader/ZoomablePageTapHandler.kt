/*
 * Toggles zoom on double tap and passes single taps on: scale and offset are state shared with the
 * caller, and onTap gets the pointer area's size with the tap position.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

class ZoomablePageTapHandler(
    private val scale: MutableFloatState,
    private val offset: MutableState<Offset>,
    private val onTap: (IntSize, Offset) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onDoubleTap = {
                if (scale.floatValue > 1f) {
                    // Any scale above 1 counts as zoomed, so a double tap then returns to 1 and
                    // clears the pan.
                    scale.floatValue = 1f
                    offset.value = Offset.Zero
                } else {
                    scale.floatValue = 2.5f
                }
            },
            onTap = { onTap(size, it) },
        )
    }
}
