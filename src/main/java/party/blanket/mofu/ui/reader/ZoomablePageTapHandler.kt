package party.blanket.mofu.ui.reader

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class ReaderZoomGestureHandler(
    private val scale: androidx.compose.runtime.MutableFloatState,
    private val offset: MutableState<androidx.compose.ui.geometry.Offset>,
    private val onTap: (androidx.compose.ui.unit.IntSize, androidx.compose.ui.geometry.Offset) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onDoubleTap = {
                if (scale.floatValue > 1f) {
                    scale.floatValue = 1f
                    offset.value = androidx.compose.ui.geometry.Offset.Zero
                } else {
                    scale.floatValue = 2.5f
                }
            },
            onTap = { onTap(size, it) },
        )
    }
}
