/*
 * Runs one of several one-argument callbacks against a single shared state, chosen by classId.
 * Depending on the id, it stores text cut to 40 characters, stores a substitution's shown text,
 * stores a list or stores layout coordinates. Other ids call a stored Float or Offset function
 * instead. Every branch returns Unit except id 1, which returns the Float result.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode.TextSubstitutionValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

// Several one-argument callbacks sharing one state; classId picks the one that runs.
class CategoryFieldCallbacks(
    target: MutableState<*>?,
    private val classId: Byte,
) : (Any?) -> Any? {

    /**
     * Cast once so each branch can assign values of any type to the state.
     */
    @Suppress("UNCHECKED_CAST")
    private val target = target as MutableState<Any?>?

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        val result: Any = Unit
        val state = target
        val index = classId.toInt()
        when (index) {
            0 -> {
                val text = input as String
                state!!.value = text.take(40)
                return result
            }

            // Applies the stored function and converts its Number to Float; a function returning
            // the Int 3 yields 3.0f.
            1 -> return (state!!.value as (Float) -> Number)
                .invoke(input as Float).toFloat()

            2 -> {
                val substitution = input as TextSubstitutionValue
                val value = if (substitution.isShowingSubstitution) {
                    substitution.substitution
                } else {
                    substitution.original
                }
                state!!.value = value
                return result
            }

            3 -> {
                val list = input as List<*>
                // Only this branch accepts a null target; the other branches throw a
                // NullPointerException through !!.
                if (state != null) {
                    state.value = list
                }
                return result
            }

            4 -> {
                val offset = input as Offset
                (state!!.value as (Offset) -> Any?).invoke(offset)
                return result
            }

            5 -> {
                state!!.value = input as LayoutCoordinates
                return result
            }

            6 -> {
                state!!.value = input as LayoutCoordinates
                return result
            }

            7 -> {
                state!!.value = input as LayoutCoordinates
                return result
            }
        }
        // Any id outside 0 to 7, negative bytes included, falls through to the same text handling
        // as id 0.
        val text = input as String
        state!!.value = text.take(40)
        return result
    }
}
