/*
 * Loops forever over pointer events in the Initial pass, ahead of child handlers, without
 * consuming them. Variant 0 stamps lastInteractionAt with the current time; other variants report
 * whether each event came from touch rather than mouse or touchpad.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.foundation.text.selection.isMouseOrTouchPad
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// `$switching` selects whether each pointer event updates the view model or is passed to a callback.
internal class ReaderScreenInteractionLambda(private val viewModel: Any, val `$switching`: Byte) {
    suspend operator fun AwaitPointerEventScope.invoke() {
        val pass: PointerEventPass = PointerEventPass.Initial;
        when(`$switching`.toInt()){
            0 -> while (true){
                awaitPointerEvent(pass);
                (viewModel as ReaderViewModel).lastInteractionAt = System.currentTimeMillis()
            }
            else -> while (true){
                val pointerEvent = (awaitPointerEvent(pass));
                val touchInput = !isMouseOrTouchPad(pointerEvent);
                // Here viewModel must be a function value, or this cast throws.
                val callback = viewModel as ((Boolean) -> Unit);
                callback(touchInput);
            }
        }
    }
}
