/*
 * Serves two unrelated jobs chosen by classId, using two untyped fields whose meaning depends on
 * the job. The four-argument constructor passes its classId through; with 0 or 1, invoke wraps
 * library or discover content from NavigationLambda25 in MainShellTabbed. The three-argument
 * constructor always stores classId 2, and invoke then builds a scrollable Modifier for a text
 * field from its scroller position, interaction source and enabled flag. In every branch the
 * second argument is the composer, and the first and third arguments are not read.
 */
package party.blanket.mofu.ui

import androidx.compose.foundation.gestures.DefaultScrollableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.text.`TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.material3.`TextKt$$ExternalSyntheticLambda2`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.navigation.NavHostController
import party.blanket.mofu.ui.library.CategoriesLambda7

/**
 * [classId] 0 and 1 wrap the library and discover tabs in the tabbed shell; 2 builds the
 * scrollable modifier of a text field.
 */
class NavigationLambda9 private constructor(
    val classId: Byte,
    val controllerOrPosition: Any,
    val stateOrSource: Any,
    val flag: Boolean
) : (Any?, Any?, Any?) -> Any? {

    /**
     * This constructor fixes classId at 2, so the field casts in invoke's else branch match the
     * stored types.
     */
    constructor(
        position: TextFieldScrollerPosition,
        flag: Boolean,
        interactionSource: MutableInteractionSourceImpl
    ) : this(2, position, interactionSource, flag)

    /**
     * classId must be 0 or 1 for a controller and state; any other value reaches the text-field
     * branch, where the casts throw.
     */
    constructor(
        controller: NavHostController,
        state: MutableState<Any?>,
        flag: Boolean,
        classId: Byte
    ) : this(classId, controller, state, flag)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId.toInt()) {
            0 -> {
                val controller = controllerOrPosition as NavHostController
                val state = stateOrSource as MutableState<Any?>
                val composer = p2 as GapComposer
                // tabs[0] is paired with NavigationLambda25 classId 1, the library screen.
                MainShellTabbed(
                    flag,
                    controller,
                    tabs[0],
                    rememberComposableLambda(
                        191861977,
                        NavigationLambda25(controller, state, 1),
                        composer
                    ),
                    composer
                )
                Unit
            }
            1 -> {
                val controller = controllerOrPosition as NavHostController
                val state = stateOrSource as MutableState<Any?>
                val composer = p2 as GapComposer
                MainShellTabbed(
                    flag,
                    controller,
                    tabs[2],
                    rememberComposableLambda(
                        -1415103647,
                        NavigationLambda25(controller, state, 0),
                        composer
                    ),
                    composer
                )
                Unit
            }
            else -> {
                val position = controllerOrPosition as TextFieldScrollerPosition
                val interactionSource = stateOrSource as MutableInteractionSourceImpl
                val composer = p2 as GapComposer
                // Opens a replace group that composer.end(false) closes below, and every
                // remembered value in this branch lives inside it.
                composer.startReplaceGroup(-2137546592)
                val isRtl = composer.consume(LocalLayoutDirection) == LayoutDirection.Rtl
                // Worked cases: vertical gives true in either layout direction, horizontal in
                // left-to-right gives true, and horizontal in right-to-left gives false.
                val reverseDirection = position.orientation == Orientation.Vertical || !isRtl
                val positionChanged = composer.changed(position)
                var onDelta = composer.rememberedValue()
                val empty = Composer.Empty
                // The delta callback captures the position and is rebuilt whenever the position
                // changes.
                if (positionChanged || onDelta === empty) {
                    onDelta = `TextKt$$ExternalSyntheticLambda2`(position, 18)
                    composer.updateRememberedValue(onDelta)
                }
                // Wrapping it in rememberUpdatedState lets the scrollable state below, which is
                // created only once, always call the newest onDelta without being rebuilt.
                val latestOnDelta = Updater.rememberUpdatedState(onDelta as Function1<*, *>, composer)
                var rememberedScrollable = composer.rememberedValue()
                // The scrollable state is created only on the first pass, and later passes reuse
                // the same DefaultScrollableState, which reaches the current delta callback
                // through latestOnDelta.
                if (rememberedScrollable === empty) {
                    val onScroll = CategoriesLambda7(latestOnDelta, 1)
                    val defaultState = DefaultScrollableState(onScroll)
                    composer.updateRememberedValue(defaultState)
                    rememberedScrollable = defaultState
                }
                val scrollableState = rememberedScrollable as ScrollableState
                // The non-short-circuit or runs both changed calls on every pass, so the number of
                // slots consumed stays fixed.
                val stateChanged = composer.changed(scrollableState) or composer.changed(position)
                var wrappedState = composer.rememberedValue()
                // The wrapper is rebuilt when either the scrollable state or the position changes,
                // so it never pairs a new position with a stale state.
                if (stateChanged || wrappedState === empty) {
                    wrappedState = `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`(
                        scrollableState,
                        position
                    )
                    composer.updateRememberedValue(wrappedState)
                }
                val modifier = Modifier.scrollable(
                    state = wrappedState as `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`,
                    orientation = position.orientation,
                    enabled = flag && position.maximum != 0.0F,
                    reverseDirection = reverseDirection,
                    interactionSource = interactionSource
                )
                // Closes the group opened by startReplaceGroup, and it must run on this path
                // before the modifier is returned.
                composer.end(false)
                modifier
            }
        }
    }
}
