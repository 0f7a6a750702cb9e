/*
 * Bundles four unrelated one-argument actions in one class, chosen by classId: adding search
 * parameters to a URL builder, placing scrolled content, placing a vertically scrolling text
 * field, and pruning a recompose scope's stale tracked instances. The two Any? fields are cast
 * differently in each branch, so a caller must pair each classId with matching field and argument
 * types or invoke throws ClassCastException. Every branch returns Unit.
 */
package party.blanket.mofu.data

import androidx.collection.MutableObjectIntMap
import androidx.collection.MutableScatterMap
import androidx.compose.foundation.ScrollNode
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.VerticalScrollLayoutModifier
import androidx.compose.foundation.text.getCursorRectInScroller
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionImpl
import androidx.compose.runtime.DerivedSnapshotState
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.input.TransformedText
import androidx.sqlite.SQLite
import okhttp3.HttpUrl

/**
 * Depending on classId, number serves as a page, a scroll limit, a size passed to the scroller, or
 * a token.
 */
class MofuApiExternalSyntheticLambda0(
    val classId: Byte,
    val number: Int,
    val primary: Any?,
    val secondary: Any?,
) : Function1<Any?, Any?> {
    /**
     * Fixes classId to 2, so instances built here always take the text-field placement branch.
     */
    constructor(modifier: VerticalScrollLayoutModifier, placeable: Placeable, number: Int) :
        this(2, number, modifier, placeable)

    override fun invoke(arg: Any?): Any? {
        val unit = Unit
        when (classId.toInt()) {
            0 -> {
                val query = primary as String
                val country = secondary as String?
                val builder = arg as HttpUrl.Builder
                builder.addQueryParameter("q", query)
                // The page is always sent and country only when non-null; query "cats", number 2
                // and no country give q=cats&page=2.
                builder.addQueryParameter("page", number.toString())
                if (country != null) {
                    builder.addQueryParameter("country", country)
                }
                return unit
            }
            1 -> {
                val node = primary as ScrollNode
                val placeable = secondary as Placeable
                val scope = arg as Placeable.PlacementScope
                var intValue = node.state.value
                if (intValue < 0) {
                    intValue = 0
                }
                // The scroll value is clamped to 0..number and negated: state 150 with number 100
                // shifts by -100, and state -5 shifts by 0.
                val shift = -(if (intValue <= number) intValue else number)
                val isVertical = node.isVertical
                val x = if (isVertical) 0 else shift
                val y = if (!isVertical) 0 else shift
                // The flag is set only around this one placement and cleared right after, so later
                // placements in the scope are unaffected.
                scope.motionFrameOfReferencePlacement = true
                with(scope) { placeable.placeRelativeWithLayer(x, y) }
                scope.motionFrameOfReferencePlacement = false
                return unit
            }
            2 -> {
                val modifier = primary as VerticalScrollLayoutModifier
                val placeable = secondary as Placeable
                val scope = arg as Placeable.PlacementScope
                val cursorOffset = modifier.cursorOffset
                val scrollerPosition: TextFieldScrollerPosition = modifier.scrollerPosition
                val transformedText: TransformedText = modifier.transformedText
                val proxy: TextLayoutResultProxy? = modifier.textLayoutResultProvider()
                val cursorRectInScroller: Rect = scope.getCursorRectInScroller(
                    cursorOffset, transformedText, proxy?.value, false, placeable.width
                )
                // The scroller is updated before its offset is read, so placement uses the offset
                // for the current cursor rectangle.
                scrollerPosition.update(Orientation.Vertical, cursorRectInScroller, number, placeable.height)
                // The offset is negated and rounded, so an offset of 12.6 places the content at y
                // = -13.
                with(scope) { placeable.placeRelative(0, Math.round(-scrollerPosition.offset)) }
                return unit
            }
            else -> {
                val impl = primary as RecomposeScopeImpl
                @Suppress("UNCHECKED_CAST")
                val map = secondary as MutableObjectIntMap<Any>
                val composition = arg as Composition
                // Pruning runs only when the scope's token equals number, the map equals the
                // scope's tracked instances and the composition is a CompositionImpl; otherwise
                // nothing changes.
                if (impl.currentToken == number && map == impl.trackedInstances && composition is CompositionImpl) {
                    // Walk the occupied slots of the map and drop entries recorded under another token
                    val metadata = map.metadata
                    // A metadata array shorter than two words gives a negative lastGroup and skips
                    // the walk.
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            if ((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L != -9187201950435737472L) {
                                // Groups before the last have 8 slots and the last has 7: with
                                // lastGroup 2, group 0 gives 8 - 0 = 8 and group 2 gives 8 - 1 =
                                // 7.
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((slots and 0xffL) < 128L) {
                                        val index = (group shl 3) + slot
                                        val key = map.keys[index]
                                        // An entry is stale when its recorded token differs from
                                        // number.
                                        val stale = map.values[index] != number
                                        if (stale) {
                                            val observations: MutableScatterMap<Any, Any> = composition.observations
                                            SQLite.remove_impl(observations, key, impl)
                                            if (key is DerivedSnapshotState<*>) {
                                                // A derived state leaves derivedStates only once no
                                                // observation of it remains in the composition.
                                                if (!observations.containsKey(key)) {
                                                    SQLite.removeScope_impl(composition.derivedStates, key)
                                                }
                                                val trackedDependencies = impl.trackedDependencies
                                                if (trackedDependencies != null) {
                                                    trackedDependencies.remove(key)
                                                }
                                            }
                                        }
                                        if (stale) {
                                            map.removeValueAt(index)
                                        }
                                    }
                                    // Shifting by 8 brings the next slot's byte into the low
                                    // position tested above.
                                    slots = slots shr 8
                                }
                                // Only the last group has fewer than 8 slots, so the walk ends
                                // after it.
                                if (slotCount != 8) {
                                    return unit
                                }
                            }
                            if (group == lastGroup) {
                                return unit
                            }
                            group++
                        }
                    }
                }
                return unit
            }
        }
    }
}
