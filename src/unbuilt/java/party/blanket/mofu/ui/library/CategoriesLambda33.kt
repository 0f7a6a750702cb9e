/*
 * One function object holds five untyped captured values and a selector byte, and invoke runs the
 * body that byte picks. The bodies do different jobs: create a category from trimmed text, fold
 * queued mouse-wheel deltas into a scroll delta, draw a text-field cursor over the drawn content,
 * fill a legacy text input request, attach a popup window, record a navigation back-stack push, or
 * add list items plus a footer to a lazy list. The first constructor always picks body 0 and fixes
 * what each slot means. The second constructor lets the caller choose both the slot contents and
 * the selector, so every caller must place values of the types that branch casts to. The fields
 * are never reassigned after construction, and no branch shares state with another except through
 * these slots.
 */
package party.blanket.mofu.ui.library

import android.graphics.Paint
import android.os.Bundle

import androidx.compose.foundation.gestures.DraggableKt
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic.MouseWheelScrollDelta
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.lazy.LazyListInterval
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyAdaptingPlatformTextInputModifierNode
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.`FocusOwnerImpl$$ExternalSyntheticLambda1`
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import androidx.compose.ui.node.HitTestResultKt
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.platform.WeakCache
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$lambda$3$0$$inlined$onDispose$1`
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import androidx.navigation.NavBackStackEntry
import androidx.navigation.internal.NavControllerImpl

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

import party.blanket.mofu.data.LibraryRepository
import party.blanket.mofu.ui.`NavigationKt$$ExternalSyntheticLambda1`
import party.blanket.mofu.ui.work.`WorkScreenKt$$ExternalSyntheticLambda2`
import party.blanket.mofu.ui.work.`WorkScreenKt$WorkScreen$lambda$9$4$0$0$$inlined$items$default$3`

class CategoriesLambda33 : (Any?) -> Any? {
    // Selects which of the merged lambda bodies runs in invoke.
    @JvmField
    val classId: Byte
    /**
     * Untyped captured slots whose meaning depends on classId; a value of the wrong type fails
     * with ClassCastException only when invoke casts it.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val fourth: Any?
    @JvmField
    val fifth: Any?

    constructor(
        mutableState: MutableState<*>,
        libraryRepository: LibraryRepository,
        coroutineScope: CoroutineScope,
        mutableState2: MutableState<*>,
        mutableState3: MutableState<*>,
    ) {
        // Body 0 reads first as the text state, second as the repository, third as the scope, and
        // fourth and fifth as two further states.
        classId = 0
        first = mutableState
        second = libraryRepository
        third = coroutineScope
        fourth = mutableState2
        fifth = mutableState3
    }

    /**
     * Parameters come in first, fourth, fifth, second, third order, which is the order cases 1 to
     * 5 and the default case unpack them, so callers must keep this order or values end up in the
     * wrong slot.
     */
    constructor(first: Any?, fourth: Any?, fifth: Any?, second: Any?, third: Any?, classId: Byte) {
        this.classId = classId
        this.first = first
        this.fourth = fourth
        this.fifth = fifth
        this.second = second
        this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Stays null and serves as the viewConfiguration in case 3 when the adapter has no text
        // input node.
        val configuration: ViewConfiguration? = null
        // Any selector outside 0 to 5 falls through to the lazy list body in the else branch.
        when (classId.toInt()) {
            0 -> {
                val mutableState = first as MutableState<Any?>
                val repository = second as LibraryRepository
                val scope = third as CoroutineScope
                val state = fourth as MutableState<Any?>
                val pendingParent = fifth as MutableState<Any?>
                // The cast requires the state to hold a String. Empty or whitespace-only text does
                // nothing, while " Fiction " goes on as "Fiction".
                val trimmed = (mutableState.value as String).trim()
                if (trimmed.length > 0) {
                    // The create block gets the repository, the trimmed name and the untrimmed
                    // text state, and it runs through CategoriesScreen$run with the scope and the
                    // two other states.
                    CategoriesKt.`CategoriesScreen$run`(
                        scope, state, pendingParent,
                        `CategoriesKt$CategoriesScreen$create$1`(repository, trimmed, mutableState, null, 0.toByte())
                    )
                }
                // Unit is returned whether or not anything was created.
                return Unit
            }
            1 -> {
                val scrollingLogic = first as MouseWheelScrollingLogic
                val itemsNode = fourth as Ref.ObjectRef<MouseWheelScrollDelta>
                val finalScrollDelta = fifth as Ref.FloatRef
                val transform = second as ScrollingLogic
                val cancelNextClick = third as Ref.BooleanRef
                val floatValue = input as Float
                // A null sum leaves every ref untouched and makes the lambda return false.
                val latestDeltaInfo = MouseWheelScrollingLogic.sumOrNull(scrollingLogic.channel)
                if (latestDeltaInfo != null) {
                    // Each of the tracker's two slots holds a one-dimensional tracker. The high 32
                    // bits of the packed delta are the x float and the low 32 bits are the y
                    // float, and both are fed with the same timestamp.
                    val velocityTracker: WeakCache = scrollingLogic.velocityTracker
                    val timeMillis = latestDeltaInfo.timeMillis
                    val value = latestDeltaInfo.value
                    (velocityTracker.values as VelocityTracker1D)
                        .addDataPoint(Float.fromBits((value shr 32).toInt()), timeMillis)
                    (velocityTracker.referenceQueue as VelocityTracker1D)
                        .addDataPoint(Float.fromBits((value and 0xffffffffL).toInt()), timeMillis)
                    // The delta builds up in the shared ref across calls, so the final delta
                    // reflects all wheel input added so far, not only the latest batch.
                    val accumulated = itemsNode.element.plus(latestDeltaInfo)
                    itemsNode.element = accumulated
                    // The summed 2D offset may first be reversed, then it is reduced to one value
                    // along the scroll axis.
                    finalScrollDelta.element = transform.toSingleAxisDeltaFromAngle_k_4lQ0M(
                        transform.reverseIfNeeded_MK_Hz9U(accumulated.value)
                    )
                    // cancelNextClick becomes true only when the gap between the projected total
                    // and the incoming float fails the low-delta test.
                    cancelNextClick.element = !DraggableKt.isLowScrollingDelta(finalScrollDelta.element - floatValue)
                }
                // The Boolean result reports whether a delta was taken from the channel.
                return latestDeltaInfo != null
            }
            2 -> {
                val cursorAnimationState = first as CursorAnimationState
                val offsetMapping = fourth as OffsetMapping
                val textFieldValue = fifth as TextFieldValue
                val legacyTextFieldState = second as LegacyTextFieldState
                val cursorBrush = third as SolidColor
                val drawScope = input as LayoutNodeDrawScope
                // Content is drawn first so the cursor line lands on top of the text.
                drawScope.drawContent()
                val canvasDrawScope: CanvasDrawScope = drawScope.canvasDrawScope
                // An alpha of exactly 0 skips all cursor drawing, including creating the paint.
                val cursorAlpha = cursorAnimationState.`cursorAlpha$delegate`.floatValue
                if (cursorAlpha != 0.0f) {
                    val selection = textFieldValue.selection
                    // The selection packs its start in the high 32 bits. That start is mapped into
                    // the transformed text before the layout is asked for a rect.
                    val transformedOffset = offsetMapping.originalToTransformed((selection shr 32).toInt())
                    val layoutResult: TextLayoutResultProxy? = legacyTextFieldState.layoutResult
                    val cursorRect: Rect
                    // Without a layout result the cursor uses an empty rect at the origin, which
                    // gives a zero-length line.
                    if (layoutResult != null) {
                        cursorRect = layoutResult.value.getCursorRect(transformedOffset)
                    } else {
                        cursorRect = Rect(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The width is 2dp in pixels, floored, with a 1px minimum. At density 1.75
                    // this gives 3.5 → 3px, and at density 0.4 it gives 0.8 → 1px.
                    var cursorWidth = Math.floor(drawScope.toPx_0680j_4(2.0f).toDouble()).toFloat()
                    if (cursorWidth < 1.0f) {
                        cursorWidth = 1.0f
                    }
                    val left = cursorRect.left
                    var halfWidth = cursorWidth / 2.0f
                    // The centre x is clamped between halfWidth and canvas width minus halfWidth
                    // so the stroke stays on the canvas. For example, width 3, canvas 100 and left
                    // 99 give 100.5, clamped to 98.5. After the next check, halfWidth holds this
                    // clamped x rather than half the width.
                    var drawStart = left + halfWidth
                    // The packed size keeps the width float in its high 32 bits.
                    val end = Float.fromBits((canvasDrawScope.getSize_NH_jbRc() shr 32).toInt()) - halfWidth
                    if (drawStart > end) {
                        drawStart = end
                    }
                    if (!(drawStart < halfWidth)) {
                        halfWidth = drawStart
                    }
                    // Odd widths are centred on a half pixel to keep the line sharp.
                    val lineX: Float
                    if (cursorWidth.toInt() % 2 == 1) {
                        lineX = Math.floor(halfWidth.toDouble()).toFloat() + 0.5f
                    } else {
                        // Even widths snap to the nearest whole pixel, so 10.4 becomes 10 and a
                        // 2px stroke covers 9 to 11. For width 3, 98.5 stays 98.5.
                        lineX = Math.rint(halfWidth.toDouble()).toFloat()
                    }
                    val topOffset = cursorRect.top
                    // Each point packs the x float bits in the high half and the y bits in the low
                    // half, so the line runs vertically from the cursor's top to its bottom at
                    // lineX.
                    val startPoint = (lineX.toRawBits().toLong() shl 32) or (topOffset.toRawBits().toLong() and 0xffffffffL)
                    val bottomOffset = cursorRect.bottom
                    val endPoint = (lineX.toRawBits().toLong() shl 32) or
                        (bottomOffset.toRawBits().toLong() and 0xffffffffL)
                    val canvas: Canvas = canvasDrawScope.drawParams.canvas
                    // The stroke paint is created once, cached on the draw scope and reused by
                    // later strokes. Each property below is therefore reset to the value the
                    // cursor needs, but only when it differs.
                    var strokePaint: AndroidPaint? = canvasDrawScope.strokePaint
                    if (strokePaint == null) {
                        strokePaint = ColorKt.Paint()
                        strokePaint.setStyle_k9PVt8s(1)
                        canvasDrawScope.strokePaint = strokePaint
                    }
                    val internalPaint = strokePaint.internalPaint as Paint
                    // The brush colour is applied with the animated alpha, so the line fades
                    // together with the cursor.
                    cursorBrush.applyTo_Pq9zytI(cursorAlpha, canvasDrawScope.getSize_NH_jbRc(), strokePaint)
                    if ((strokePaint.internalColorFilter as BlendModeColorFilter?) != null) {
                        strokePaint.setColorFilter(null)
                    }
                    if (strokePaint._blendMode != 3) {
                        strokePaint.setBlendMode_s9anfk8(3)
                    }
                    if (internalPaint.strokeWidth != cursorWidth) {
                        strokePaint.setStrokeWidth(cursorWidth)
                    }
                    if (internalPaint.strokeMiter != 4.0f) {
                        internalPaint.strokeMiter = 4.0f
                    }
                    if (strokePaint.getStrokeCap_KaPHkGw() != 0) {
                        strokePaint.setStrokeCap_BeK7IIE(0)
                    }
                    if (strokePaint.getStrokeJoin_LxFBmk8() != 0) {
                        strokePaint.setStrokeJoin_Ww9F2mQ(0)
                    }
                    if (!internalPaint.isFilterBitmap) {
                        strokePaint.setFilterQuality_vDHp3xo(1)
                    }
                    // A single line is drawn straight on the canvas, outside the draw-scope
                    // helpers, using the prepared paint.
                    canvas.drawLine_Wko1d7g(startPoint, endPoint, strokePaint)
                }
                return Unit
            }
            3 -> {
                val state = first as TextFieldValue
                val adapter = fourth as AndroidLegacyPlatformTextInputServiceAdapter
                val imeOptions = fifth as ImeOptions
                val onEditCommand = second as `FocusOwnerImpl$$ExternalSyntheticLambda1`
                val onImeActionPerformed = third as Function1<Any?, Unit>
                // The request is refilled on every call. The last three fields come from the
                // adapter's current node and are all null when no node is attached.
                val request = input as LegacyTextInputMethodRequest
                val textInputNode: LegacyAdaptingPlatformTextInputModifierNode? = adapter.textInputModifierNode
                request.state = state
                request.imeOptions = imeOptions
                request.onEditCommand = onEditCommand
                request.onImeActionPerformed = onImeActionPerformed
                request.legacyTextFieldState = if (textInputNode != null) textInputNode.legacyTextFieldState else null
                request.textFieldSelectionManager =
                    if (textInputNode != null) textInputNode.textFieldSelectionManager else null
                // The view configuration is the LocalViewConfiguration value read through the
                // node.
                request.viewConfiguration = if (textInputNode != null)
                    HitTestResultKt.currentValueOf(
                        textInputNode,
                        CompositionLocalsKt.LocalViewConfiguration
                    ) as ViewConfiguration
                else configuration
                return Unit
            }
            4 -> {
                val popupLayout = first as PopupLayout
                val onDismissRequest = fourth as Function0<Unit>
                val properties = fifth as PopupProperties
                val testTag = second as String?
                val layoutDirection = third as LayoutDirection
                // The view is added to the window manager before its parameters are updated. The
                // returned onDispose object wraps the same layout.
                popupLayout.windowManager.addView(popupLayout, popupLayout.params)
                popupLayout.updateParameters(onDismissRequest, properties, testTag, layoutDirection)
                return `AndroidPopup_androidKt$Popup$lambda$3$0$$inlined$onDispose$1`(popupLayout, 0.toByte())
            }
            5 -> {
                val popped = first as Ref.BooleanRef
                val entries = fourth as ArrayList<NavBackStackEntry>
                val prePushedCount = fifth as Ref.IntRef
                val navController = second as NavControllerImpl
                val bundle = third as Bundle?
                val backStackEntry = input as NavBackStackEntry
                // A push is recorded even when the entry is not in entries.
                popped.element = true
                // For an entry found at index i, entries from prePushedCount through i become the
                // shared list and the count moves to i + 1. For example, count 1 and index 3 give
                // subList(1, 4), which holds entries 1 to 3, and the count becomes 4. subList
                // needs the count to be at most i + 1.
                val index = entries.indexOf(backStackEntry)
                val sharedList: List<NavBackStackEntry>
                if (index != -1) {
                    val pushed = prePushedCount.element
                    val next = index + 1
                    sharedList = entries.subList(pushed, next)
                    prePushedCount.element = next
                } else {
                    // An entry missing from entries passes an empty list and leaves the count
                    // unchanged.
                    sharedList = emptyList()
                }
                navController.addEntryToBackStack(backStackEntry.destination, bundle, backStackEntry, sharedList)
                return Unit
            }
            else -> {
                val fields = first as List<Any?>
                val onEditField = fourth as Function1<Any?, Unit>
                val onRemoveField = fifth as Function1<Any?, Unit>
                val doubleValue = second as Double?
                val action = third as Function0<Unit>
                // One interval of fields.size items is added, and its key, content type and item
                // content all read the same fields list. A single footer item follows, so an empty
                // list still gets the footer.
                val content = input as LazyListIntervalContent
                val keyLambda = `NavigationKt$$ExternalSyntheticLambda1`(15.toByte())
                val size = fields.size
                val key = `Latch$await$2$2`(keyLambda, fields, 12.toByte())
                val contentType = `WorkScreenKt$WorkScreen$lambda$9$4$0$0$$inlined$items$default$3`(
                    fields,
                    3.toByte()
                )
                val itemContent = `LibraryScreenKt$LibraryScreen$lambda$17$6$0$$inlined$items$default$5`(
                    fields,
                    onEditField, onRemoveField, 2.toByte()
                )
                // The item content is wrapped as a tracked composable lambda with this fixed key.
                val impl = ComposableLambdaImpl(2039820996, true, itemContent)
                content.intervals.addInterval(size, LazyListInterval(key, contentType, impl))
                // The footer receives doubleValue and action, and it is added through item$default
                // with no key or content type.
                val footer = `WorkScreenKt$$ExternalSyntheticLambda2`(doubleValue, action, 13.toByte())
                LazyListIntervalContent.`item$default`(
                    content, null,
                    ComposableLambdaImpl(576311893, true, footer), 3
                )
                return Unit
            }
        }
    }
}
