/*
 * Packs many small zero-argument actions on one captured MutableState into a single class, and
 * classId selects which one invoke runs. Most branches write the state: some reset it to null,
 * some set true or false, and two flip a Boolean. The rest read it: they wrap a stored function as
 * lazy list or grid interval content, call a stored function for an item provider, or return the
 * value as a list, a Boolean or non-null LayoutCoordinates. The state may be null, but only
 * classId 4 tolerates that; every other branch dereferences it with !! and throws.
 */
package party.blanket.mofu.ui

import androidx.compose.foundation.internal.throwIllegalStateExceptionForNullCheck
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/** Small actions on a single captured state; [classId] picks the action. */
class NavigationLambda46(
    val state: MutableState<Any?>?,
    val classId: Byte
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val state = state
        return when (classId.toInt()) {
            0 -> {
                // NavigationLambda25 uses this as the discover screen's clear-query callback:
                // storing null clears the query.
                state!!.value = null
                Unit
            }
            // Branches 1 and 2 expect the state to hold a one-argument function and hand it to
            // lazy list or grid interval content. A value that is not a one-argument function
            // makes the cast throw.
            1 -> LazyListIntervalContent(state!!.value as (Any?) -> Unit)
            2 -> LazyGridIntervalContent(state!!.value as (Any?) -> Unit)
            // The stored function is invoked rather than returned, and a null result is passed
            // through.
            3 -> (state!!.value as () -> Any?).invoke() as LazyLayoutItemProvider?
            4 -> if (state != null) state.value as List<*>? else null
            5 -> state!!.value as Boolean
            6 -> {
                // Branches 6, 7 and 8 behave the same way: a null value throws with "Required
                // value was null.", and otherwise the coordinates are returned.
                val coordinates = state!!.value as LayoutCoordinates?
                if (coordinates == null) {
                    throwIllegalStateExceptionForNullCheck("Required value was null.")
                }
                coordinates
            }
            7 -> {
                val coordinates = state!!.value as LayoutCoordinates?
                if (coordinates == null) {
                    throwIllegalStateExceptionForNullCheck("Required value was null.")
                }
                coordinates
            }
            8 -> {
                val coordinates = state!!.value as LayoutCoordinates?
                if (coordinates == null) {
                    throwIllegalStateExceptionForNullCheck("Required value was null.")
                }
                coordinates
            }
            9 -> {
                // Branches 9 to 28 and the else branch only write the state. Branches 9, 10, 12,
                // 13 and 17 store null; 11, 15, 18 and 26 store true; 14, 16, 21 to 25, 27 and 28
                // store false.
                state!!.value = null
                Unit
            }
            10 -> {
                state!!.value = null
                Unit
            }
            11 -> {
                state!!.value = true
                Unit
            }
            12 -> {
                state!!.value = null
                Unit
            }
            13 -> {
                state!!.value = null
                Unit
            }
            14 -> {
                state!!.value = false
                Unit
            }
            15 -> {
                state!!.value = true
                Unit
            }
            16 -> {
                state!!.value = false
                Unit
            }
            17 -> {
                state!!.value = null
                Unit
            }
            18 -> {
                state!!.value = true
                Unit
            }
            19 -> {
                // This branch toggles the value: true becomes false and false becomes true. A null
                // or non-Boolean value makes the cast throw.
                state!!.value = !(state.value as Boolean)
                Unit
            }
            20 -> {
                state!!.value = !(state.value as Boolean)
                Unit
            }
            21 -> {
                state!!.value = false
                Unit
            }
            22 -> {
                state!!.value = false
                Unit
            }
            23 -> {
                state!!.value = false
                Unit
            }
            24 -> {
                state!!.value = false
                Unit
            }
            25 -> {
                state!!.value = false
                Unit
            }
            26 -> {
                state!!.value = true
                Unit
            }
            27 -> {
                state!!.value = false
                Unit
            }
            28 -> {
                state!!.value = false
                Unit
            }
            else -> {
                // Any unmatched classId, including negative bytes, sets true.
                state!!.value = true
                Unit
            }
        }
    }
}
