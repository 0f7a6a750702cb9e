/*
 * Draws a category row's options control: a Box holding an icon button and a dropdown menu, both
 * driven by the expanded state. The menu's body is built by a separate lambda that receives every
 * captured value, so this class only passes the index, category, repository, scope and states on.
 * When shouldExecute rejects the changed flags, the whole group is skipped and the previous output
 * stays.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

import kotlin.ranges.RangesKt

import kotlinx.coroutines.CoroutineScope

import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository
import party.blanket.mofu.ui.`NavigationKt$$ExternalSyntheticLambda46`
import party.blanket.mofu.ui.components.MofuIcons

class CategoriesLambda35(
    i: Int,
    colorScheme: ColorScheme,
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>,
    mutableState3: MutableState<*>,
    mutableState4: MutableState<*>,
    mutableState5: MutableState<*>,
    state: State<*>,
    coroutineScope: CoroutineScope,
    category: Category,
    libraryRepository: LibraryRepository,
) : (Any?, Any?) -> Any? {
    @JvmField
    val category: Category = category
    @JvmField
    val colorScheme: ColorScheme = colorScheme
    /**
     * This Boolean state decides whether the menu is shown, and the remembered click and dismiss
     * lambdas are both built over it.
     */
    @JvmField
    val expanded: MutableState<*> = mutableState
    @JvmField
    val coroutineScope: CoroutineScope = coroutineScope
    @JvmField
    val libraryRepository: LibraryRepository = libraryRepository
    @JvmField
    val index: Int = i
    @JvmField
    val mutableState2: MutableState<*> = mutableState2
    @JvmField
    val mutableState3: MutableState<*> = mutableState3
    @JvmField
    val mutableState4: MutableState<*> = mutableState4
    @JvmField
    val state: State<*> = state
    @JvmField
    val mutableState5: MutableState<*> = mutableState5

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        // Only the low two bits of changed are looked at here.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val policy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
            val hashCode = composer.compositeKeyHashCode.hashCode()
            val map: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
            val modifier: Modifier = AbsoluteAlignment.materializeModifier(composer, Modifier.Companion)
            // Node setup follows a fixed order: start the reusable node, create it when inserting
            // or reuse it otherwise, set the measure policy, locals and key hash, reconcile, then
            // set the modifier. composer.end(true) closes the node after its children.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode()
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
            val vector: ImageVector = MofuIcons.More
            // For a category named "Fiction" this reads "Options for Fiction".
            val description = "Options for " + category.name
            // The click lambda is built only when its slot is Empty and is reused after that.
            // Because remembered slots are positional, the two rememberedValue calls must keep
            // this order.
            var onClick = composer.rememberedValue()
            val empty = Composer.Companion.Empty
            if (onClick === empty) {
                onClick = `NavigationKt$$ExternalSyntheticLambda46`(expanded, 11.toByte())
                composer.updateRememberedValue(onClick)
            }
            val function = onClick as Function0<Unit>
            RangesKt.QuietIconButton_ww6aTOc(vector, description, function, colorScheme.onSurfaceVariant, composer, 384, 0)
            // The cast requires expanded to hold a Boolean, and it is read on every run so the
            // menu follows the state.
            val isExpanded = expanded.value as Boolean
            var onDismissRequest = composer.rememberedValue()
            if (onDismissRequest === empty) {
                onDismissRequest = `NavigationKt$$ExternalSyntheticLambda46`(expanded, 14.toByte())
                composer.updateRememberedValue(onDismissRequest)
            }
            // The menu content is remembered under its key through rememberComposableLambda and is
            // handed all captured values.
            AndroidMenu_androidKt.DropdownMenu_IlH_yew(
                isExpanded, onDismissRequest as Function0<Unit>, null, 0L, null, null, null, 0L,
                0.0f,
                Expect_jvmKt.rememberComposableLambda(
                    -1009494495,
                    `CategoriesKt$$ExternalSyntheticLambda4`(
                        index, colorScheme, expanded, mutableState2, mutableState3, mutableState4,
                        mutableState5, state, coroutineScope, category, libraryRepository
                    ), composer
                ), composer, 48
            )
            composer.end(true)
        } else {
            // Skipping keeps the Box, button and menu exactly as they were last composed.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
