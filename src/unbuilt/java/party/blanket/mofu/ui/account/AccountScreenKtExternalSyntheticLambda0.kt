/*
 * Holds up to three captured values and runs one of eleven bodies when called, so a single class
 * can stand in for many two-argument functions across the account, discover and updates screens
 * and several Compose library call sites. Each constructor stores the values in first, second and
 * third and sets classId. invoke switches on classId and casts the fields back to the types that
 * branch expects. Which field holds which value differs between constructors, so an instance only
 * works with the branch whose casts match the constructor that built it. Most branches treat p1 as
 * the composer; branches 1 and 8 read it as a Float.
 */
package party.blanket.mofu.ui.account

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.text.BasicTextKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.Owner
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.platform.ComposeViewContext
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.WrappedComposition
import androidx.compose.ui.platform.`WrappedComposition$setContent$1$2$1$1`
import androidx.compose.ui.window.AndroidDialog_androidKt
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.`NavHostKt$NavHost$21$1$1$1`
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelayKt
import party.blanket.mofu.ui.discover.DiscoverScreenKt
import party.blanket.mofu.ui.library.CategoriesKtExternalSyntheticLambda7
import party.blanket.mofu.ui.updates.UpdatesScreenKt

/** Shared lambda body holder; [classId] picks which body [invoke] runs. */
class AccountScreenKtExternalSyntheticLambda0 : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke: 0 through 9 each have their own branch, and any other value
     * falls through to the UpdatesScreen branch.
     */
    val classId: Byte

    /**
     * The captured values have no fixed types of their own; the casts in the chosen branch of
     * invoke are what give them meaning.
     */
    val first: Any?

    val second: Any?

    val third: Any?

    constructor(callback: Function1<*, *>, text: String, action: Function0<*>, i: Int) {
        // Always builds branch 9. The callback goes into second and the text into first, which is
        // the order that branch reads them back in.
        this.classId = 9
        this.second = callback
        this.first = text
        this.third = action
    }

    /**
     * General form: the caller passes classId and fills first, second and third in order, so it
     * must pick a classId whose casts match those values.
     */
    constructor(first: Any?, second: Any?, third: Any?, i: Int, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Same layout as the form above, for callers that pass no extra Int.
     */
    constructor(first: Any?, second: Any?, third: Any?, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Puts the modifier in third and the value in first. Branches 2 and 3 read them back that way:
     * the Alignment or selection manager from first, content from second and the Modifier from
     * third.
     */
    constructor(modifier: Modifier, value: Any?, content: ComposableLambdaImpl, i: Int, classId: Byte) {
        this.classId = classId
        this.third = modifier
        this.first = value
        this.second = content
    }

    /**
     * Always builds branch 4: the state goes into first, the content into second and the modifier
     * into third.
     */
    constructor(modifier: Modifier, state: MutableState<*>, content: ComposableLambdaImpl) {
        this.classId = 4
        this.third = modifier
        this.first = state
        this.second = content
    }

    /**
     * p1 is a GapComposer in the composable branches and a Float in branches 1 and 8. p2, the
     * changed-flags Int, is read only by branches 4 and 6.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Composer.Empty marks a remembered slot that has never been written, so branches compare
        // against it to build a value only once.
        val empty = Composer.Empty
        val unit = Unit
        when (classId.toInt()) {
            0 -> {
                val value = first as String
                val label = second as String
                val modifier = third as Modifier
                val composer = p1 as GapComposer
                RowsKt.MiniStat(value, label, modifier, composer, Updater.updateChangedFlags(49))
                return unit
            }
            // floatRef holds the running total already handed to the scroll. For example, with
            // floatRef at 10 and an incoming 30, only the difference of 20 is turned into an
            // Offset and scrolled.
            1 -> {
                val floatRef = first as Ref.FloatRef
                val scrollingLogic = second as ScrollingLogic
                val nestedScrollScope = third as `ScrollingLogic$nestedScrollScope$1`
                val floatValue = p1 as Float
                val offset = scrollingLogic.toOffset_tuRUvjQ(scrollingLogic.reverseIfNeeded(floatValue - floatRef.element))
                val outerLogic = nestedScrollScope.`this$0`
                val consumed = scrollingLogic.reverseIfNeeded(scrollingLogic.toFloat_k_4lQ0M(outerLogic.performScroll_3eAAhYA(outerLogic.outerStateScope, offset, 1)))
                // Only the consumed part is added. If 15 of the 20 is consumed, floatRef becomes
                // 25, and the 5 that was left over is offered again on the next call.
                floatRef.element += consumed
                return unit
            }
            // Re-invokes BoxWithConstraints with the alignment and content that were captured when
            // this instance was built.
            2 -> {
                val modifier = third as Modifier
                val alignment = first as Alignment
                val content = second as ComposableLambdaImpl
                val composer = p1 as GapComposer
                OffsetKt.BoxWithConstraints(modifier, alignment, content, composer, Updater.updateChangedFlags(3073))
                return unit
            }
            3 -> {
                val modifier = third as Modifier
                val manager = first as TextFieldSelectionManager
                val content = second as ComposableLambdaImpl
                val composer = p1 as GapComposer
                BasicTextKt.CoreTextFieldRootBox(modifier, manager, content, composer, Updater.updateChangedFlags(385))
                return unit
            }
            // Emits a box layout node directly instead of calling a Box composable, with the
            // content as its children.
            4 -> {
                val modifier = third as Modifier
                val state = first as MutableState<*>
                val content = second as ComposableLambdaImpl
                val composer = p1 as GapComposer
                val flags = p2 as Int
                // When the composer reports that nothing changed, the whole node is skipped and
                // stays as it was.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    var onPositioned = composer.rememberedValue()
                    // The onGloballyPositioned callback is created on the first composition only.
                    // After that the remembered instance is reused, so the modifier gets the same
                    // callback each time.
                    if (onPositioned === empty) {
                        onPositioned = CategoriesKtExternalSyntheticLambda7(state, 5.toByte())
                        composer.updateRememberedValue(onPositioned)
                    }
                    val positionedModifier = RulerKt.onGloballyPositioned(modifier, onPositioned as Function1<Any?, Unit>)
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, positionedModifier)
                    // startReusableNode is followed by createNode on the first insertion or
                    // useNode on recomposition. The node's policy, locals, key hash and modifier
                    // are then written before the content runs, so the children land inside it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode()
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    content.invoke(composer, 0)
                    // end(true) closes the node opened by startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            5 -> {
                val owner = first as Owner
                val uriHandler = second as AndroidUriHandler
                val content = third as ComposableLambdaImpl
                val composer = p1 as GapComposer
                CompositionLocalsKt.ProvideCommonCompositionLocals(owner, uriHandler, content, composer, Updater.updateChangedFlags(1))
                return unit
            }
            // Registers two effects keyed on the owner, then provides the composition locals
            // around the content.
            6 -> {
                val wrappedComposition = first as WrappedComposition
                val composeViewContext = second as ComposeViewContext
                val content = third as ComposableLambdaImpl
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val owner = wrappedComposition.owner
                    val changed = composer.changedInstance(wrappedComposition)
                    var firstEffect = composer.rememberedValue()
                    // The block is rebuilt on the first composition or when wrappedComposition is
                    // a different instance. Otherwise the remembered block is reused.
                    if (changed || firstEffect === empty) {
                        firstEffect = `WrappedComposition$setContent$1$2$1$1`(wrappedComposition, null, 0.toByte())
                        composer.updateRememberedValue(firstEffect)
                    }
                    // LaunchedEffect restarts only when owner changes, not when the block is
                    // rebuilt.
                    Updater.LaunchedEffect(composer, owner, firstEffect as Function2<Any?, Any?, Any?>)
                    val changedAgain = composer.changedInstance(wrappedComposition)
                    var secondEffect = composer.rememberedValue()
                    if (changedAgain || secondEffect === empty) {
                        // The byte 1 selects the second body of the same effect class. The two
                        // blocks take successive remembered slots, so the order of the two effects
                        // must stay fixed.
                        secondEffect = `WrappedComposition$setContent$1$2$1$1`(wrappedComposition, null, 1.toByte())
                        composer.updateRememberedValue(secondEffect)
                    }
                    Updater.LaunchedEffect(composer, owner, secondEffect as Function2<Any?, Any?, Any?>)
                    // This runs after both effects are registered, and the content is composed
                    // inside the provided locals.
                    composeViewContext.`ProvideCompositionLocals$ui`(owner, content, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            7 -> {
                val onDismissRequest = first as Function0<Unit>
                val properties = second as DialogProperties
                val content = third as ComposableLambdaImpl
                val composer = p1 as GapComposer
                AndroidDialog_androidKt.Dialog(onDismissRequest, properties, content, composer, Updater.updateChangedFlags(385))
                return unit
            }
            // Launches a coroutine on the captured scope with the float, the transition state and
            // the back-stack entry, and returns at once without waiting for it to finish.
            8 -> {
                val scope = first as CoroutineScope
                val transitionState = second as SeekableTransitionState<*>
                val entry = third as NavBackStackEntry
                val floatValue = p1 as Float
                DelayKt.`launch$default`(scope, null, null, `NavHostKt$NavHost$21$1$1$1`(floatValue, transitionState, entry, null), 3)
                return unit
            }
            9 -> {
                val callback = second as Function1<Any?, Unit>
                val text = first as String
                val action = third as Function0<Unit>
                val composer = p1 as GapComposer
                DiscoverScreenKt.DiscoverScreen(callback, text, action, composer, Updater.updateChangedFlags(385))
                return unit
            }
            else -> {
                // Reached for any classId outside 0 to 9. It restarts UpdatesScreen with a content
                // function, a callback and an action.
                val content = first as Function2<Any?, Any?, Unit>
                val callback = second as Function1<Any?, Unit>
                val action = third as Function0<Unit>
                val composer = p1 as GapComposer
                UpdatesScreenKt.UpdatesScreen(content, callback, action, composer, Updater.updateChangedFlags(1))
                return unit
            }
        }
    }
}
