/*
 * Picks one of five bodies by classId. Cases 0, 2, 3 and the default are composable content that
 * take a composer and change flags, and each caches its callback in the composer's remembered
 * slot. Case 1 instead computes a TransformOrigin from two IntRects and writes it into state.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.window.DialogLayout
import androidx.room.`RoomDatabase$$ExternalSyntheticLambda0`
import kotlin.ranges.UnderlineField
import party.blanket.mofu.ui.NavigationLambda46

/**
 * Composable bodies and callbacks used by the category dialogs of [CategoriesScreen].
 * [classId] selects which body [invoke] runs.
 */
class CategoriesLambda23(
    val state: MutableState<Any?>,
    val classId: Byte,
) : (Any?, Any?) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any {
        // classId values 0 to 3 select the explicit cases; any other value, including a negative
        // byte, falls through to the default Cancel action.
        return when (classId.toInt()) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // When the low two bits of changed are exactly 2, the second argument is false and
                // the composer may skip the body; otherwise the content is emitted again.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var it = composer.rememberedValue()
                    // No key is compared, so the callback is built on the first composition only
                    // and stays bound to the state captured then.
                    if (it === Composer.Empty) {
                        it = NavigationLambda46(state, 12)
                        composer.updateRememberedValue(it)
                    }
                    DialogAction("Cancel", false, it as Function0<Unit>, composer, 390, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            1 -> {
                // Pivot of the second bounds at the middle of their overlap with the first bounds.
                val anchorBounds = p1 as IntRect
                // Example: anchor 0..100 and menu 50..250 horizontally give start 50 and overlap
                // end 100; integer (100 + 50) / 2 is 75, minus 50 is 25, and 25 / 200 gives x =
                // 0.125.
                val menuBounds = p2 as IntRect
                val x =
                    if (menuBounds.left >= anchorBounds.right) {
                        0f
                    } else if (menuBounds.right <= anchorBounds.left) {
                        1f
                    } else if (menuBounds.width != 0) {
                        val start = maxOf(anchorBounds.left, menuBounds.left)
                        ((minOf(anchorBounds.right, menuBounds.right) + start) / 2 - menuBounds.left).toFloat() / menuBounds.width
                    } else {
                        0f
                    }
                // The same rule applies vertically: a menu wholly below the anchor pivots at its
                // top, and one wholly above pivots at its bottom.
                val y =
                    if (menuBounds.top >= anchorBounds.bottom) {
                        0f
                    } else if (menuBounds.bottom <= anchorBounds.top) {
                        1f
                    } else if (menuBounds.height != 0) {
                        val start = maxOf(anchorBounds.top, menuBounds.top)
                        ((minOf(anchorBounds.bottom, menuBounds.bottom) + start) / 2 - menuBounds.top).toFloat() / menuBounds.height
                    } else {
                        0f
                    }
                // The origin is written into state rather than returned, and invoke still returns
                // Unit.
                state.value = TransformOrigin(x, y)
                Unit
            }

            2 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var properties = composer.rememberedValue()
                    if (properties === Composer.Empty) {
                        // The semantics block is created once and the same instance is reused on
                        // later recompositions.
                        properties = `RoomDatabase$$ExternalSyntheticLambda0`(12)
                        composer.updateRememberedValue(properties)
                    }
                    // state.value must hold a composable content function, or this cast throws.
                    DialogLayout(Modifier.semantics(false, properties as Function1<SemanticsPropertyReceiver, Unit>), state.value as (Composer, Int) -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            3 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // state must hold a non-null String, or this cast throws.
                    val value = state.value as String
                    val changed0 = composer.changed(state)
                    var onValueChange = composer.rememberedValue()
                    // Unlike the Cancel cases, the handler is rebuilt whenever the composer
                    // reports state as changed, so it targets the current state object.
                    if (changed0 || onValueChange === Composer.Empty) {
                        onValueChange = CategoriesLambda7(state, 9)
                        composer.updateRememberedValue(onValueChange)
                    }
                    UnderlineField("Name", value, onValueChange as Function1<String?, Unit>, null, false, null, null, composer, 6, 120)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            else -> {
                // Same structure as case 0, except that the remembered callback is built with
                // selector 13 instead of 12.
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var it = composer.rememberedValue()
                    if (it === Composer.Empty) {
                        it = NavigationLambda46(state, 13)
                        composer.updateRememberedValue(it)
                    }
                    DialogAction("Cancel", false, it as Function0<Unit>, composer, 390, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
