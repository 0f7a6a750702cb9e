/*
 * Applies pinch-zoom and pan to shared scale and offset states during one pointer gesture. After
 * the first press, each event while a pointer is down multiplies the scale by the event's zoom and
 * clamps it to 1 to 5. The offset is then moved by the pan and clamped to the zoomed overhang.
 * Moved changes are consumed.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange

internal class ZoomablePageGestureBlock(
    private val scale: MutableFloatState,
    private val offset: MutableState<Offset>
) {
    suspend fun AwaitPointerEventScope.pinchZoom() {
        awaitFirstDown()
        do {
            val event = awaitPointerEvent()
            val changes = event.changes
            // Acts only with two or more pointers or once zoomed in, so a one-finger drag at scale
            // 1 is left to other handlers.
            if (changes.size > 1 || scale.floatValue > 1f) {
                scale.floatValue = (scale.floatValue * event.calculateZoom()).coerceIn(1f, 5f)

                val pan = event.calculatePan()
                // Keep the zoomed page from being panned past its edges
                val maxX = (scale.floatValue - 1f) * size.width / 2f
                // For a 1000 px wide area at scale 2, maxX = (2 - 1) * 1000 / 2 = 500, so x stays
                // within -500 to 500.
                val maxY = (scale.floatValue - 1f) * size.height / 2f
                // Once the scale is back at 1, the offset resets to zero.
                offset.value = if (scale.floatValue <= 1f) Offset.Zero
                else Offset(
                    (pan.x + offset.value.x).coerceIn(-maxX, maxX),
                    (pan.y + offset.value.y).coerceIn(-maxY, maxY)
                )

                changes.forEach { change ->
                    if (change.positionChange() != Offset.Zero) change.consume()
                }
            }
        } while (changes.any { it.pressed })
    }
}
