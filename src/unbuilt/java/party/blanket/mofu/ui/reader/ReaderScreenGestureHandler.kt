/*
 * Runs one of eight pointer-input loops on target, chosen by kind, and casts target (except for
 * kind 6) to the type that loop needs, so a mismatched target throws ClassCastException. Kinds 0
 * and 6 run one event scope for the whole input, kinds 1, 3, 4 and 5 restart per gesture, and kind
 * 2 and the fallback run detectors inside coroutineScope.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuGestureNode
import androidx.compose.foundation.text.handwriting.StylusHandwritingNode
import androidx.compose.foundation.text.selection.ClicksCounter
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import androidx.compose.ui.node.requireLayoutNode
import kotlinx.coroutines.coroutineScope

// One handler shared by several pointer inputs; kind selects which gesture loop runs on target
class ReaderScreenGestureHandler(private val target: Any, private val kind: Int) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        when (kind) {
            0 -> awaitPointerEventScope {
                awaitReaderGestures(target as ReaderViewModel)
            }
            1 -> awaitEachGesture {
                awaitEdgeEffectGesture(target as AndroidEdgeEffectOverscrollEffect)
            }
            // coroutineScope gives the detector a scope for child coroutines, while this@invoke
            // passes the outer PointerInputScope rather than the coroutine scope.
            2 -> coroutineScope {
                detectPagerGestures(this@invoke, target as DefaultPagerState)
            }
            3 -> {
                val manager = target as TextFieldSelectionManager
                // Both observers are read once before the loop, so every gesture uses the same
                // instances.
                val mouseSelectionObserver = manager.mouseSelectionObserver
                val touchSelectionObserver = manager.touchSelectionObserver
                val gestureDetector = ClicksCounter(
                    (this as SuspendingPointerInputModifierNodeImpl).requireLayoutNode().viewConfiguration
                )
                awaitEachGesture {
                    awaitSelectionGesture(gestureDetector, mouseSelectionObserver, touchSelectionObserver)
                }
            }
            4 -> awaitEachGesture {
                awaitContextMenuGesture((target as TextContextMenuGestureNode)::tryShowContextMenu)
            }
            5 -> awaitEachGesture {
                awaitStylusHandwriting(target as StylusHandwritingNode)
            }
            6 -> awaitPointerEventScope {
                awaitTextFieldGestures(target)
            }
            else -> coroutineScope {
                detectTextDragGestures(this@invoke, target as TextDragObserver)
            }
        }
    }
}
