/*
 * Bundles five single-argument callbacks in one class: the constructors store up to three object
 * captures and one Int, and invoke casts them back by classId. Id 0 tracks an image painter's
 * state, ids 1 to 3 place children inside a Placeable.PlacementScope, and any other id records
 * state reads for a derived state. Each id reads its captures from fixed slots, so an instance
 * built with the wrong slots fails at a cast with ClassCastException.
 */
package party.blanket.mofu.ui.reader

import androidx.collection.MutableObjectIntMap
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.RowColumnParentData
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.text.HorizontalScrollLayoutModifier
import androidx.compose.foundation.text.getCursorRectInScroller
import androidx.compose.runtime.DerivedSnapshotState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.IntRef
import androidx.compose.runtime.snapshots.StateObject
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter

/** Several single-argument lambdas sharing one class; [classId] selects which one runs. */
class ReaderScreenLambda23 : Function1<Any?, Any?> {
  val classId: Byte
  val firstCapture: Any?
  val secondCapture: Any?
  val intCapture: Int
  val thirdCapture: Any?

  constructor(
    onSuccess: (Int) -> Unit,
    index: Int,
    onError: (Int) -> Unit,
    painterState: MutableState<AsyncImagePainter.State>,
  ) {
    // Id 0 keeps onSuccess in the first slot and onError in the second, the order its branch reads
    // them back in.
    classId = 0
    firstCapture = onSuccess
    intCapture = index
    secondCapture = onError
    thirdCapture = painterState
  }

  constructor(first: Any?, second: Any?, third: Any?, intValue: Int, classId: Byte) {
    this.classId = classId
    firstCapture = first
    secondCapture = second
    thirdCapture = third
    intCapture = intValue
  }

  constructor(first: Any?, second: Any?, intValue: Int, third: Any?, classId: Byte) {
    this.classId = classId
    firstCapture = first
    secondCapture = second
    intCapture = intValue
    thirdCapture = third
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(arg: Any?): Any? {
    return when (classId.toInt()) {
      0 -> {
        val onSuccess = firstCapture as (Int) -> Any?
        val onError = secondCapture as (Int) -> Any?
        val painterState = thirdCapture as MutableState<AsyncImagePainter.State>
        // Every state is stored first, so painterState also shows Loading and Empty; only Success
        // and Error then call back, each with the captured index.
        val state = arg as AsyncImagePainter.State
        painterState.value = state
        if (state is AsyncImagePainter.State.Success) onSuccess(intCapture)
        if (state is AsyncImagePainter.State.Error) onError(intCapture)
        Unit
      }
      1 -> {
        val placeables = firstCapture as Array<Placeable>
        val policy = secondCapture as RowMeasurePolicy
        val positions = thirdCapture as IntArray
        val scope = arg as Placeable.PlacementScope
        var index = 0
        for (placeable in placeables) {
          // A child's own cross-axis alignment wins over the row policy's; intCapture is the
          // cross-axis space, so with CenterVertically a child 40 high in a space of 100 lands at
          // y 30.
          val parentData = placeable.parentData as? RowColumnParentData
          val crossAxisAlignment = parentData?.crossAxisAlignment
          val align =
            if (crossAxisAlignment != null) {
              crossAxisAlignment.horizontal.align(placeable.height, intCapture, LayoutDirection.Ltr)
            } else {
              policy.verticalAlignment.align(placeable.height, intCapture)
            }
          with(scope) { placeable.place(positions[index], align) }
          index++
        }
        Unit
      }
      2 -> {
        val horizontalScrollLayoutModifier = firstCapture as HorizontalScrollLayoutModifier
        val measureScope = secondCapture as MeasureScope
        val placeable = thirdCapture as Placeable
        val scope = arg as Placeable.PlacementScope
        val cursorOffset = horizontalScrollLayoutModifier.cursorOffset
        val scrollerPosition = horizontalScrollLayoutModifier.scrollerPosition
        val transformedText = horizontalScrollLayoutModifier.transformedText
        val textLayoutResult = horizontalScrollLayoutModifier.textLayoutResultProvider()?.value
        val cursorRectInScroller =
          scope.getCursorRectInScroller(
            cursorOffset,
            transformedText,
            textLayoutResult,
            measureScope.layoutDirection == LayoutDirection.Rtl,
            placeable.width,
          )
        // The scroller takes the cursor rect, the container size in intCapture and the content
        // width, and updates its offset from them before placing.
        scrollerPosition.update(Orientation.Horizontal, cursorRectInScroller, intCapture, placeable.width)
        // Content shifts left by the rounded offset, so an offset of 12.6 places it at x -13;
        // placeRelative mirrors this in right-to-left layouts.
        with(scope) { placeable.placeRelative(Math.round(-scrollerPosition.offset), 0) }
        Unit
      }
      3 -> {
        val rows = firstCapture as ArrayList<List<Placeable>>
        val measureScope = secondCapture as MeasureScope
        val rowOffsets = thirdCapture as ArrayList<Int>
        val scope = arg as Placeable.PlacementScope
        val rowCount = rows.size
        for (rowIndex in 0 until rowCount) {
          val row = rows[rowIndex]
          val count = row.size
          // Each item's width plus the 8.dp gap after it, except after the last one.
          val widths = IntArray(count)
          for (i in 0 until count) {
            widths[i] = row[i].width + (if (i < row.size - 1) with(measureScope) { 8.dp.roundToPx() } else 0)
          }
          val positions = IntArray(count)
          if (measureScope.layoutDirection == LayoutDirection.Ltr) {
            var total = 0
            for (i in 0 until count) total += widths[i]
            // Left-to-right rows hug the right edge: items 100 and 50 wide with an 8 px gap give
            // widths 108 and 50, total 158, so in a 300 px row they sit at x 142 and 250.
            var x = intCapture - total
            for (i in 0 until count) {
              positions[i] = x
              x += widths[i]
            }
          } else {
            // Right-to-left rows fill from x 0 starting with the last item, so the same two items
            // sit at 50 and 0; place does no mirroring of its own.
            var x = 0
            for (i in count - 1 downTo 0) {
              positions[i] = x
              x += widths[i]
            }
          }
          for (i in 0 until row.size) {
            with(scope) { row[i].place(positions[i], rowOffsets[rowIndex]) }
          }
        }
        Unit
      }
      else -> {
        val derivedState = firstCapture as DerivedSnapshotState<*>
        val maxDistance = secondCapture as IntRef
        val snapME = thirdCapture as MutableObjectIntMap<Any>
        // A derived state reading itself would recurse, so it fails at once with
        // IllegalStateException.
        if (arg === derivedState) error("A derived state calculation cannot read itself")
        if (arg is StateObject) {
          // Distance is the current depth in maxDistance less the captured one: element 5 with
          // intCapture 3 gives 2.
          val distance = maxDistance.element - intCapture
          val index = snapME.findKeyIndex(arg)
          val previousDistance = if (index >= 0) snapME.values[index] else Int.MAX_VALUE
          // Repeated reads of one object keep the smallest distance, so a stored 1 stays against a
          // new 2; args that are not StateObjects are not recorded.
          snapME.set(arg, minOf(distance, previousDistance))
        }
        Unit
      }
    }
  }
}
