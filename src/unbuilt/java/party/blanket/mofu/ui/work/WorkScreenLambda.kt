/*
 * Holds one function object whose invoke runs one of eighteen bodies, chosen by classId, against
 * two captured values and three call arguments. Most bodies are composable: p2 is the composer and
 * p3 the packed change flags, and each one either emits its UI or skips its whole group when the
 * composer declines, returning Unit. Bodies 3 and 4 also take the composer in p2, but they build
 * and return a Modifier inside a replace group. Body 2 picks a pager's settle target as a Float,
 * body 5 sets a typeface span on a Spannable, and body 6 adds one argument to a route under
 * construction. The bodies that build column nodes (0, 7 and the default) share the four node
 * setters read at the top of invoke and follow the same create-or-reuse, set, reconcile and close
 * sequence.
 */
package party.blanket.mofu.ui.work

import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionMagnifierKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.text.AndroidParagraphIntrinsics
import androidx.compose.ui.text.`AndroidParagraphIntrinsics$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.android.style.TypefaceSpan
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NavUtils
import androidx.emoji2.text.EmojiProcessor
import androidx.navigation.CollectionNavType
import androidx.navigation.NavType
import androidx.navigation.serialization.RouteBuilder
import kotlin.math.MathKt
import kotlin.math.abs
import kotlin.math.min
import kotlin.ranges.RangesKt
import kotlin.text.CharsKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import okio.internal.DefaultSocket
import party.blanket.R
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.ChapterState
import party.blanket.mofu.data.ReadingMode
import party.blanket.mofu.data.ReadingModeDefaults
import party.blanket.mofu.data.SessionStore
import party.blanket.mofu.data.ThemeMode
import party.blanket.mofu.data.Work
import party.blanket.mofu.ui.account.AppearanceScreenKt
import party.blanket.mofu.ui.account.RowsKt
import party.blanket.mofu.ui.account.label
import party.blanket.mofu.ui.reader.ReaderScreenKt
import party.blanket.mofu.ui.reader.ReaderViewModel
import party.blanket.mofu.ui.theme.TypeKt
import party.blanket.mofu.ui.updates.UpdatesViewModel

/**
 * Dispatches on classId to one of several lambda bodies. first and second are the values captured
 * by that body, and the meaning of p1 to p3 changes with each branch. Any classId not matched
 * explicitly runs the updates header body.
 */
class WorkScreenLambda(
    val first: Any?,
    val second: Any?,
    val classId: Byte,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each branch casts first, second and p1 to p3 to the types it expects. A classId paired with
     * captures or arguments of other types therefore fails with ClassCastException at the first
     * mismatched cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // These four setters are fetched on every call, even by branches that never build a layout
        // node. Only branches 0 and 7 and the default pass them to Updater.set_impl.
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        // failed and checking alias first and second, and each branch casts them to its own types.
        val failed = first
        val checking = second
        // classId is a Byte, so it runs from -128 to 127. Anything other than 0 to 16, negative
        // values included, falls to the else branch.
        return when (classId.toInt()) {
            0 -> {
                // Failure panel for chapter loading. first is the Failed state whose message is
                // shown, and second is the view model whose retry the button calls.
                val f = failed as ChapterState.Failed
                val vm = checking as WorkViewModel
                // In this branch and the other bodies that take a composer, p1 is never read and
                // the composer arrives in p2.
                val composer = p2 as GapComposer
                val n = p3 as Int
                // The second argument is false only when bit 4 of n is set and bit 0 is clear,
                // e.g. n = 16. Values such as 0, 1 or 17 give true. When execution is declined,
                // the group is skipped and its previous output is kept.
                if (composer.shouldExecute(n and 0b1, (n and 0b10001) != 0b10000)) {
                    // The 20 dp padding applies on all four sides of the column, so the message
                    // and the button are inset from every edge.
                    val modifier = Modifier.padding(20.dp)
                    // Children stack from the top with start alignment, giving a single column of
                    // message, gap and button.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // Node setup order: create or reuse the node, then set the measure policy,
                    // locals and key hash, reconcile, and set the modifier last. Each such node
                    // must be closed with end(true).
                    composer.startReusableNode()
                    // inserting is true when this group is composed for the first time and there
                    // is no existing node to reuse. On later passes useNode moves to the node
                    // already in the tree.
                    if (composer.inserting) {
                        composer.createNode()
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // Typography and colors are read from the composition locals at this point, so
                    // the message follows whatever theme encloses this body.
                    val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk(
                        f.message, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066,
                    )
                    // A fixed 16 dp gap separates the message from the retry button.
                    OffsetKt.Spacer(composer, Modifier.height(16.dp))
                    // Keyed on the view model instance, the same lambda is reused across
                    // recompositions of the failure message.
                    val changedInstance = composer.changedInstance(vm)
                    val retry = composer.rememberedValue()
                    val retry2 = if (changedInstance || retry === Composer.Companion.Empty) {
                        { vm.retry() }.also { composer.updateRememberedValue(it) }
                    } else {
                        retry
                    }
                    // The retry lambda is rebuilt only when the view model instance changes.
                    RangesKt.SecondaryButton("Try again", retry2 as Function0<Unit>, null, false, composer, 6, 12)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                // Context menu body. first is a block that adds items to a ContextMenuScope, and
                // second holds the colors used to draw them.
                val block = failed as Function1<ContextMenuScope, Unit>
                val colors = checking as ContextMenuColors
                val composer = p2 as GapComposer
                val n = p3 as Int
                if (composer.shouldExecute(n and 0b1, (n and 0b10001) != 0b10000)) {
                    // Remembered with no key, the scope instance is kept for as long as this group
                    // stays in composition, even when block or colors are replaced.
                    val menuScope = composer.rememberedValue()
                    val menuScope2 = if (menuScope === Composer.Companion.Empty) {
                        ContextMenuScope().also { composer.updateRememberedValue(it) }
                    } else {
                        menuScope
                    }
                    val scope = menuScope2 as ContextMenuScope
                    // The remembered scope outlives recompositions, so its items are cleared
                    // before the block adds them again. Without this every recomposition would
                    // duplicate the menu entries.
                    scope.composables.clear()
                    // block runs directly during composition on each execution and fills the
                    // freshly cleared scope.
                    block.invoke(scope)
                    // Content draws the items present after block returns. Swapping these two
                    // calls would draw the list as it stood before block refilled it.
                    scope.Content(colors, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                // Settle-target choice for a pager fling. first is the pager state and second the
                // layout direction. p1 (offset) is compared with a speed threshold, and p2
                // (animationOffset) and p3 (pageAvailableSpace) are the two Float results this
                // body can return.
                val travelDirection = failed as DefaultPagerState
                val layoutDirection = checking as LayoutDirection
                val offset = p1 as Float
                val animationOffset = p2 as Float
                val pageAvailableSpace = p3 as Float
                val isForward = MathKt.isScrollingForward(travelDirection, offset)
                // Horizontal pagers run the other way in right-to-left layouts
                val tempForward = if (travelDirection.layoutInfo.orientation == Orientation.Vertical || layoutDirection == LayoutDirection.Ltr) isForward else !isForward
                val pageSize = travelDirection.layoutInfo.pageSize
                // Page offset as a fraction of a page, e.g. a drag delta of 1700 px with 1000 px
                // pages gives 1.7, and the fraction below is then 0.7. A page size of 0 yields 0
                // instead of dividing by zero.
                val offsetPer = if (pageSize == 0) 0f else MathKt.dragGestureDelta(travelDirection) / pageSize
                // toInt truncates toward zero, so fraction keeps the sign of offsetPer. 1.7 gives
                // 0.7 and -1.7 gives -0.7, which is why the checks below go through abs.
                val fraction = offsetPer - offsetPer.toInt()
                // Flings slower than 400 dp per second, in px, settle by position. Faster positive
                // flings always pick pageAvailableSpace, and faster negative ones always pick
                // animationOffset.
                val direction = when {
                    // The threshold is converted to px with the pager's density, for example 1000
                    // px at density 2.5. A speed exactly equal to it is not below it, so it is
                    // handled as a fling by its sign.
                    abs(offset) < with(travelDirection.density) { 400.dp.toPx() } -> 0
                    offset > 0f -> 1
                    else -> 2
                }
                // The result is copied straight from p2 or p3 with no rounding or clamping.
                val page = when (direction) {
                    0 -> {
                        // Past half a page, the travel direction alone decides. For example, a
                        // fraction of 0.7 moving forward lands on pageAvailableSpace.
                        if (abs(fraction) > 0.5f) {
                            if (tempForward) {
                                pageAvailableSpace
                            } else {
                                animationOffset
                            }
                        } else {
                            val absPer: Float = abs(offsetPer)
                            // The threshold is 56 dp in px, capped at half a page and expressed in
                            // pages. With 1000 px pages and 147 px for 56 dp it is 0.147, so a
                            // drag of 0.2 pages counts as decisive and 0.1 does not.
                            val positionalThreshold = min(
                                with(travelDirection.density) { 56.dp.toPx() },
                                travelDirection.pageSize / 2f,
                            ) / travelDirection.pageSize
                            // The comparison is inclusive. With a threshold of 0.147, a drag of
                            // exactly 0.147 pages follows tempForward instead of the nearer bound.
                            val toUpper = if (absPer >= abs(positionalThreshold)) {
                                tempForward
                            } else {
                                // Below the threshold the target is whichever bound is nearer in
                                // magnitude. Equal magnitudes resolve to pageAvailableSpace.
                                !(abs(animationOffset) < abs(pageAvailableSpace))
                            }
                            // When toUpper is true, p3 is returned, and when it is false, p2 is
                            // returned. Forward travel therefore maps to p3 and backward travel to
                            // p2.
                            if (toUpper) {
                                pageAvailableSpace
                            } else {
                                animationOffset
                            }
                        }
                    }
                    // Fast flings are decided by the sign of p1 only. tempForward is not
                    // consulted, so right-to-left layouts do not flip these two cases.
                    1 -> pageAvailableSpace
                    2 -> animationOffset
                    else -> 0f
                }
                // The Float is returned as the body's value, boxed to fit the Any? return type.
                page
            }
            3 -> {
                // Tap modifier with press reporting. first is the click callback, which receives
                // the tap Offset, and second is the interaction source that receives Press,
                // Release and Cancel events.
                val onClick = failed
                val interaction = checking as MutableInteractionSourceImpl
                val composer = p2 as GapComposer
                // This replace group stays open until end(false) just before the return. The
                // remember slots inside it are positional, so their order must not change.
                composer.startReplaceGroup(-102778667)
                val scope = composer.rememberedValue()
                val scope2 = if (scope === Composer.Companion.Empty) {
                    // The scope is tied to this composition, so coroutines launched from the tap
                    // handler are cancelled once this group leaves composition.
                    Updater.createCompositionCoroutineScope(composer).also { composer.updateRememberedValue(it) }
                } else { scope }
                val job = scope2 as CoroutineScope
                val press = composer.rememberedValue()
                val press2 = if (press === Composer.Companion.Empty) {
                    // press3 holds the Press currently in progress, or null when no press is
                    // active. The press handler sets and clears it, and the dispose effect reads
                    // and clears it.
                    mutableStateOf<PressInteraction.Press?>(null).also { composer.updateRememberedValue(it) }
                } else { press }
                val press3 = press2 as MutableState<PressInteraction.Press?>
                // The tap handler reads onClick through this state. A new click lambda is then
                // seen without restarting pointer input, although a changed state object still
                // rebuilds the handler below.
                val onClick2 = Updater.rememberUpdatedState(onClick, composer)
                val interactionChanged = composer.changed(interaction)
                val dispose = composer.rememberedValue()
                val dispose2 = if (interactionChanged || dispose === Composer.Companion.Empty) {
                    // If this effect leaves composition while a press is still held, a Cancel is
                    // emitted. This keeps collectors of the interaction source from being left
                    // with a Press that never ends.
                    val effect: (DisposableEffectScope) -> DisposableEffectResult = { effectScope ->
                        effectScope.onDispose {
                            press3.value?.let {
                                val cancel = PressInteraction.Cancel(it)
                                // tryEmit is used because onDispose runs outside any coroutine and
                                // cannot suspend.
                                interaction.tryEmit(cancel)
                                // Clearing the state here means a later dispose finds nothing to
                                // cancel and emits nothing more.
                                press3.value = null
                            }
                        }
                    }
                    effect.also { composer.updateRememberedValue(it) }
                } else { dispose }
                // Keyed on interaction. Switching to a new source disposes the old effect, which
                // cancels any press held against the old source, and then registers the effect for
                // the new one.
                Updater.DisposableEffect(interaction, dispose2 as Function1<DisposableEffectScope, DisposableEffectResult>, composer)
                // The pointer handler is rebuilt when the scope, the interaction source or the
                // onClick state changes. pointerInput is keyed only on the interaction source.
                val handlerChanged = composer.changedInstance(job) or composer.changed(interaction) or composer.changed(onClick2)
                val handler = composer.rememberedValue()
                val handler2 = if (handlerChanged || handler === Composer.Companion.Empty) {
                    // The handler runs in the pointer input coroutine. Press and Release are
                    // emitted through job.launch, so the gesture code does not wait for collectors
                    // of the interaction source.
                    PointerInputEventHandler {
                        detectTapGestures(
                            onPress = { pressPoint ->
                                val pressed = PressInteraction.Press(pressPoint)
                                press3.value = pressed
                                job.launch { interaction.emit(pressed) }
                                tryAwaitRelease()
                                press3.value = null
                                job.launch {
                                    // press3 is cleared before this launch. A dispose that happens
                                    // while the Release is being sent therefore does not also emit
                                    // a Cancel for the same press.
                                    val release = PressInteraction.Release(pressed)
                                    interaction.emit(release)
                                }
                            },
                            onTap = {
                                (onClick2.value as (Offset) -> Unit).invoke(it)
                            },
                        )
                    }.also { composer.updateRememberedValue(it) }
                } else { handler }
                val modifier = Modifier.pointerInput(interaction, handler2 as PointerInputEventHandler)
                // end(false) closes the replace group opened at the top, and the modifier built
                // inside it is returned after the group is closed.
                composer.end(false)
                modifier
            }
            4 -> {
                // Animated offset follower. first supplies the target Offset, and second turns a
                // reader of the animated value into the Modifier this body returns.
                val boundsTransform = failed as Function0<Offset>
                val onContentSizeChangeBlockToHasOne = checking as Function1<Function0<Offset>, Modifier>
                val composer = p2 as GapComposer
                composer.startReplaceGroup(759876635)
                val containerProvisionStatusDerived = composer.rememberedValue()
                val boundsTransformDerivedToAnimateToThisBound = if (containerProvisionStatusDerived === Composer.Companion.Empty) {
                    // This remember has no key, so the derived state keeps the provider it was
                    // first built with for as long as the group lives.
                    derivedStateOf(boundsTransform).also { composer.updateRememberedValue(it) }
                } else { containerProvisionStatusDerived } as State<Offset>
                val anim = composer.rememberedValue()
                val anim2 = if (anim === Composer.Companion.Empty) {
                    val rect = boundsTransformDerivedToAnimateToThisBound.value
                    // The Animatable is created once and starts at the current target. The first
                    // frame therefore needs no animation.
                    Animatable(
                        rect, SelectionMagnifierKt.UnspecifiedSafeOffsetVectorConverter,
                        Offset(SelectionMagnifierKt.OffsetDisplacementThreshold),
                    ).also { composer.updateRememberedValue(it) }
                } else { anim }
                val animationSpec = anim2 as Animatable<Offset, AnimationVector2D>
                val animatableChanged = composer.changedInstance(animationSpec)
                val follow = composer.rememberedValue()
                val follow2 = if (animatableChanged || follow === Composer.Companion.Empty) {
                    // Each distinct target from the snapshot flow is either animated to or jumped
                    // to. For example, a move from an unspecified offset to (10, 20) snaps, and a
                    // later move to (30, 20) animates from (10, 20).
                    val effect: suspend CoroutineScope.() -> Unit = {
                        snapshotFlow { boundsTransformDerivedToAnimateToThisBound.value }.collect { newTarget ->
                            if (animationSpec.value.isSpecified && newTarget.isSpecified) {
                                // animateTo suspends the collector until the animation finishes,
                                // so a target that arrives meanwhile is taken up only afterwards.
                                animationSpec.animateTo(newTarget)
                            } else {
                                animationSpec.snapTo(newTarget)
                            }
                        }
                    }
                    effect.also { composer.updateRememberedValue(it) }
                } else { follow }
                // Keyed on Unit, this collector starts once per composition and follows every
                // later target change through the derived state.
                Updater.LaunchedEffect(composer, Unit, follow2 as suspend CoroutineScope.() -> Unit)
                val internalState = animationSpec.internalState
                // changed compares internalState with the value stored for this slot on the last
                // pass. The reader lambda is therefore rebuilt only if a different state object
                // appears.
                val onContentSizeChange = composer.changed(internalState)
                val animationOffsetDerivedToChangeSize = composer.rememberedValue()
                val animationOffsetDerivedToChangeSize2 = if (onContentSizeChange || animationOffsetDerivedToChangeSize === Composer.Companion.Empty) {
                    // The offset is read inside this lambda rather than here. The caller's
                    // modifier reads it at use time, so animation frames do not recompose this
                    // scope.
                    val block: () -> Offset = { internalState.value }
                    block.also { composer.updateRememberedValue(it) }
                } else { animationOffsetDerivedToChangeSize }
                // second is called on every execution of this body, but it receives the same
                // remembered reader as long as internalState is unchanged. Its Modifier is
                // returned unchanged.
                val baseModifierWithContentSizeChangeCalls = onContentSizeChangeBlockToHasOne(animationOffsetDerivedToChangeSize2 as Function0<Offset>)
                // This closes the replace group opened at the top of this branch before the
                // modifier is returned.
                composer.end(false)
                baseModifierWithContentSizeChangeCalls
            }
            5 -> {
                // Typeface span body. first is the Spannable to mark, and second is a resolver
                // whose captured field holds the paragraph intrinsics. p1 is the span style, and
                // p2 to p3 give the character range.
                val ef = failed as Spannable
                val resolver = checking as `AndroidParagraphIntrinsics$$ExternalSyntheticLambda0`
                val style = p1 as SpanStyle
                val start = p2 as Int
                val end = p3 as Int
                // When the span leaves weight, style or synthesis unset, fixed defaults are passed
                // so the resolver always gets concrete values.
                val weight = style.fontWeight ?: FontWeight.Normal
                val fontStyle = style.fontStyle?.value ?: 0
                val fontSynthesis = style.fontSynthesis?.value ?: 65535
                // The intrinsics are reached through the resolver's captured field, and their
                // fontFamilyResolver does the lookup with the four values built above.
                val intrinsics = resolver.`f$0` as AndroidParagraphIntrinsics
                val result = (intrinsics.fontFamilyResolver as FontFamilyResolverImpl)
                    .resolve_DPcqOEQ(style.fontFamily, weight, fontStyle, fontSynthesis)
                val typeface = if (result !is TypefaceResult.Immutable) {
                    // Mutable results are tracked so later font loads can be noticed
                    val tracker = EmojiProcessor(result, intrinsics.resolvedTypefaces)
                    // The previous resolvedTypefaces value is passed into the new tracker before
                    // the field is replaced by it.
                    intrinsics.resolvedTypefaces = tracker
                    // The typeface is taken from the tracker rather than from result, and a null
                    // there throws at the !!.
                    tracker.mGlyphChecker!! as Typeface
                } else {
                    // Immutable results hand over their value directly, and a null value throws at
                    // the !!.
                    result.value!! as Typeface
                }
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from taking
                // this typeface.
                ef.setSpan(TypefaceSpan(typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                Unit
            }
            6 -> {
                // Route argument body. first maps each argument name to its values, and second is
                // the route under construction. p1 to p3 give the argument's index, name and
                // NavType.
                val paramToLoadedValue = failed as Map<String, List<String>>
                val self = checking as DefaultSocket
                val paramIdx = p1 as Int
                val paramName = p2 as String
                val navType = p3 as NavType<*>

                // Every argument name must have an entry in the map, and a missing one throws
                // here. An empty list is allowed only for query arguments.
                val list = paramToLoadedValue[paramName]!!
                // Collections and optional arguments go into the query, the rest into the path
                val type =
                    if (navType is CollectionNavType ||
                        (self.socket as KSerializer<*>).descriptor.isElementOptional(paramIdx)
                    ) {
                        // Optionality is looked up by index in the serializer's descriptor, so
                        // paramIdx must match the argument's position there.
                        RouteBuilder.ParamType.QUERY
                    } else {
                        RouteBuilder.ParamType.PATH
                    }
                when (type) {
                    RouteBuilder.ParamType.PATH -> {
                        // A path segment needs exactly one value. For example, "id" with ["7"]
                        // turns "/works" into "/works/7", while zero or two values throw.
                        require(list.size == 1) { "Expected one value for argument $paramName, " + "found ${list.size}values instead." }
                        // Each path argument is appended after what earlier calls added. For
                        // example, after arguments valued "7" and then "3", the path ends in
                        // "/7/3".
                        self.source = (self.source as String?) + "/" + list.first()
                    }
                    RouteBuilder.ParamType.QUERY -> {
                        // Each value becomes its own query pair, e.g. "tag" with ["a", "b"] adds
                        // tag=a and tag=b. An empty list adds nothing.
                        list.forEach { self.addQuery(paramName, it) }
                    }
                }
                Unit
            }
            7 -> {
                // About panel. first opens links, and second supplies the colors for every text in
                // the panel. The panel shows a padded header, then rows and two notes.
                val uriHandler = failed as AndroidUriHandler
                val colorScheme = checking as ColorScheme
                val composer = p2 as GapComposer
                val n = p3 as Int
                if (composer.shouldExecute(n and 0b1, (n and 0b10001) != 0b10000)) {
                    // Padding is set on start, top and end only. The space below the tagline comes
                    // from the spacer after the column.
                    val modifier = Modifier.padding(start = 20.dp, top = 12.dp, end = 20.dp)
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode()
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // size comes before clip, so the 20 dp rounding is applied to the 84 dp bounds
                    // of the logo.
                    ImageKt.Image(
                        NavUtils.painterResource(R.drawable.ic_mofu_logo, composer),
                        Modifier
                            .size(84.dp)
                            .clip(RoundedCornerShape(20.dp)),
                        null, null, 0f, composer, 56,
                    )

                    OffsetKt.Spacer(composer, Modifier.height(24.dp))

                    // The app name sets its own 56 sp size, italic style and Newsreader family and
                    // uses colorScheme.onBackground. It takes no style from the typography local.
                    TextKt.Text_Nvy7gAk(
                        "Mofu", null, colorScheme.onBackground, 56.sp, FontStyle.Italic, TypeKt.Newsreader, 0L, null,
                        56.sp, 0, false, 0, 0, null, composer, 24582, 48, 259914,
                    )

                    OffsetKt.Spacer(composer, Modifier.height(8.dp))

                    // local is kept in a variable so that the tagline and both notes below read
                    // the same LocalTypography.
                    val local = TypographyKt.LocalTypography
                    val bodyLarge = (composer.consume(local) as Typography).bodyLarge
                    TextKt.Text_Nvy7gAk(
                        "A quiet place to read. Every source, one shelf.", null,
                        colorScheme.onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyLarge,
                        composer, 6, 0, 131066,
                    )
                    // This closes the padded column after the tagline. The divider, rows and notes
                    // that follow sit directly in the enclosing layout, outside its 20 dp padding.
                    composer.end(true)

                    OffsetKt.Spacer(composer, Modifier.height(28.dp))

                    // The hairline divider marks the end of the header and the start of the rows.
                    RangesKt.Hairline(null, composer, 0, 1)

                    // This row and the two rows after the Website row pass null in the slot where
                    // the Website row passes its click lambda.
                    RowsKt.ListRow_3f6hBDE("Created by", null, "Sam Lark", null, 0L, false, null, composer, 390, 122)
                    val changedInstance = composer.changedInstance(uriHandler)
                    val openSite = composer.rememberedValue()
                    // The open-site lambda is rebuilt only when the URI handler instance changes.
                    val openSite2 = if (changedInstance || openSite === Composer.Companion.Empty) {
                        {
                            // openUri runs only when the row is clicked, never while composing.
                            uriHandler.openUri(
                                "https://reader-app.example"
                            )
                        }.also { composer.updateRememberedValue(it) }
                    } else {
                        openSite
                    }
                    RowsKt.ListRow_3f6hBDE(
                        "Website", null, "reader-app.example", openSite2 as Function0<Unit>, 0L, false, null,
                        composer, 390, 114,
                    )
                    RowsKt.ListRow_3f6hBDE("Discord", null, "Coming soon", null, 0L, false, null, composer, 390, 122)
                    RowsKt.ListRow_3f6hBDE("Version", null, "0.9.2 (27)", null, 0L, false, null, composer, 6, 122)

                    // Each group label below is followed by one paragraph padded 20 dp on start
                    // and end, with 8 dp on top.
                    RowsKt.GroupLabel("How it works", composer, 6)
                    val bodyMedium = (composer.consume(local) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk(
                        "Mofu looks for every chapter across dozens of public manga sites and brings them together in one library. " + "It doesn't host any manga itself. Titles and covers come from AniList.",
                        Modifier.padding(start = 20.dp, top = 8.dp, end = 20.dp),
                        colorScheme.onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium,
                        composer, 0, 0, 131064,
                    )

                    RowsKt.GroupLabel("Type", composer, 6)
                    // Typography is read again for this paragraph. Within one composition it
                    // yields the same bodyMedium as the read above.
                    val bodyMedium1 = (composer.consume(local) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk(
                        "Set in Newsreader and Inter, both under the SIL Open Font License.",
                        Modifier.padding(start = 20.dp, top = 8.dp, end = 20.dp),
                        colorScheme.onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium1,
                        composer, 6, 0, 131064,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                // Theme picker. first is the store whose setTheme each row calls, and second is
                // the current ThemeMode state used to mark the selected row.
                val viewModel = failed as SessionStore
                val mode = checking as State<ThemeMode>
                val composer = p2 as GapComposer
                val n = p3 as Int
                if (composer.shouldExecute(n and 0b1, (n and 0b10001) != 0b10000)) {
                    RowsKt.GroupLabel("Theme", composer, 6)
                    // The remember key includes the choice's ordinal, so each row in this loop
                    // keeps its own click lambda across recompositions.
                    for (choice in ThemeMode.entries) {
                        // ThemeMode.entries has a fixed length, so each iteration's remember slots
                        // line up in the same order on every pass.
                        val label = choice.label()
                        // Only the System choice carries explanatory supporting text.
                        val supporting = if (choice == ThemeMode.System) "Follows your phone's light or dark setting" else null
                        // Because mode holds a ThemeMode, exactly one row in the loop is selected
                        // at a time.
                        val selected = mode.value == choice
                        val changed = composer.changedInstance(viewModel) or composer.changed(choice.ordinal)
                        val onClick = composer.rememberedValue()
                        val onClick2 = if (changed || onClick === Composer.Companion.Empty) {
                            { viewModel.setTheme(choice) }.also { composer.updateRememberedValue(it) }
                        } else {
                            onClick
                        }
                        // The trailing slot is a composable lambda that draws the swatch for this
                        // iteration's choice. It is created through rememberComposableLambda with
                        // the same key on each iteration.
                        RowsKt.ChoiceRow(
                            label, selected, onClick2 as Function0<Unit>, supporting,
                            Expect_jvmKt.rememberComposableLambda(
                                -1905541079,
                                { swatchComposer: Composer, _: Int ->
                                    AppearanceScreenKt.ThemeSwatch(choice, swatchComposer, 0)
                                },
                                composer,
                            ),
                            composer, 24576, 0,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            9 -> {
                // Reading-mode defaults. first is the store that saves each choice, and second
                // holds the current defaults, whose manga and webtoon fields mark the selected
                // rows.
                val viewModel = failed as SessionStore
                val defaults = checking as State<ReadingModeDefaults>
                val composer = p2 as GapComposer
                val n = p3 as Int
                if (composer.shouldExecute(n and 0b1, (n and 0b10001) != 0b10000)) {
                    // The style and the color are read once and used only by the intro paragraph,
                    // which is padded 20 dp horizontally.
                    val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    val onSurfaceVariant = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    TextKt.Text_Nvy7gAk(
                        "How titles open. Changing the mode inside a chapter still remembers it for that one title.",
                        Modifier.padding(horizontal = 20.dp), onSurfaceVariant, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 54, 0, 131064,
                    )

                    RowsKt.GroupLabel("Manga · Japanese", composer, 6)
                    // This replace group wraps only the manga loop. The webtoon loop that follows
                    // sits in the caller's group.
                    composer.startReplaceGroup(-319666374)
                    // The order of this list sets the on-screen order of the rows. Paged
                    // left-to-right is listed first here, while the webtoon list below starts with
                    // Vertical.
                    for (mode in listOf(
                        ReadingMode.PagedLeftToRight,
                        ReadingMode.PagedRightToLeft,
                        ReadingMode.Vertical,
                    )) {
                        val label = mode.label()
                        // Only the right-to-left row carries supporting text in this list.
                        val supporting = if (mode == ReadingMode.PagedRightToLeft) "The order manga is printed in" else null
                        // The current defaults are read for each row, so a change to the stored
                        // mode re-marks the selected row on the next recomposition.
                        val selected = defaults.value.manga == mode
                        // The keys are the store instance and the mode's ordinal, so a row's click
                        // lambda is rebuilt if either one changes between passes.
                        val changed = composer.changedInstance(viewModel) or composer.changed(mode.ordinal)
                        val onClick = composer.rememberedValue()
                        val onClick2 = if (changed || onClick === Composer.Companion.Empty) {
                            { viewModel.setMangaMode(mode) }.also { composer.updateRememberedValue(it) }
                        } else {
                            onClick
                        }
                        RowsKt.ChoiceRow(label, selected, onClick2 as Function0<Unit>, supporting, null, composer, 0, 16)
                    }
                    composer.end(false)

                    RowsKt.GroupLabel("Webtoons · Korean and Chinese", composer, 6)
                    for (mode in listOf(
                        ReadingMode.Vertical,
                        ReadingMode.PagedLeftToRight,
                        ReadingMode.PagedRightToLeft,
                    )) {
                        val label = mode.label()
                        // In this list the Vertical row carries the supporting text, and selection
                        // compares against the webtoon field instead of the manga field.
                        val supporting = if (mode == ReadingMode.Vertical) "One long strip, the way webtoons are drawn" else null
                        val selected = defaults.value.webtoon == mode
                        val changed = composer.changedInstance(viewModel) or composer.changed(mode.ordinal)
                        val onClick = composer.rememberedValue()
                        val onClick2 = if (changed || onClick === Composer.Companion.Empty) {
                            { viewModel.setWebtoonMode(mode) }.also { composer.updateRememberedValue(it) }
                        } else {
                            onClick
                        }
                        // Unlike the theme rows, these rows pass null for the trailing content
                        // slot.
                        RowsKt.ChoiceRow(label, selected, onClick2 as Function0<Unit>, supporting, null, composer, 0, 16)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            10 -> {
                // Empty search result. first holds the query text, and second is called with the
                // trimmed query when the button is tapped.
                val query = failed as State<String>
                val onOpenNewDetails = checking as (String) -> Unit
                val composer = p2 as GapComposer
                val n = p3 as Int
                if (composer.shouldExecute(n and 0b1, (n and 0b10001) != 0b10000)) {
                    // The query is read here for the message and again inside the button lambda at
                    // tap time. With a query of "  cat ", the message quotes “cat” and the button
                    // sends "cat".
                    RangesKt.EmptyState(
                        "Not in your library",
                        "Nothing on your shelf matches “" + query.value.trim() + "”. Discover searches every title.",
                        Modifier.fillMaxWidth().padding(top = 48.dp),
                        Expect_jvmKt.rememberComposableLambda(
                            738447141,
                            { actionComposer: Composer, _: Int ->
                                RangesKt.SecondaryButton(
                                    "Search Discover", { onOpenNewDetails(query.value.trim()) }, null, false,
                                    actionComposer, 6, 12,
                                )
                            },
                            composer,
                        ),
                        composer, 3462, 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                // Section header for the library list. first is the selected category or null, and
                // second holds the works being shown.
                val all = failed as Category?
                val visible = checking as ArrayList<Work>
                val composer = p2 as GapComposer
                val n = p3 as Int
                if (composer.shouldExecute(n and 0b1, (n and 0b10001) != 0b10000)) {
                    // A null category stands for the whole library, e.g. 12 visible works show
                    // "All titles · 12". The count is always the filtered list size.
                    RangesKt.SectionLabel(
                        if (all == null) {
                            "All titles · " + visible.size
                        } else {
                            // The count comes from the list, not the category. A category named
                            // Drama with no matching works therefore shows "Drama · 0".
                            all.name + " · " + visible.size
                        },
                        null, composer, 0, 2,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            12 -> {
                // Empty-category hint. first names the category in the message, and second
                // supplies the text color.
                val cat = failed as Category
                val cs = checking as ColorScheme
                val composer = p2 as GapComposer
                val n = p3 as Int
                if (composer.shouldExecute(n and 0b1, (n and 0b10001) != 0b10000)) {
                    val text = "Nothing in " + cat.name + " yet. Long-press a title in All, or use Categories on its page."
                    val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    // The color comes from the captured scheme in second, while the text style is
                    // read from the typography local.
                    TextKt.Text_Nvy7gAk(
                        text, null, cs.onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0,
                        0, bodyMedium, composer, 0, 0, 131066,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            13 -> {
                // Chapter end marker. first is the number of the next chapter, which may be null,
                // and second is the callback that opens it. Both go to ChapterEnd unchanged, laid
                // out full width with 96 dp above and below.
                val nextChapterNumber = failed as Double?
                val openNextChapter = checking as () -> Unit
                val composer = p2 as GapComposer
                val n = p3 as Int
                if (composer.shouldExecute(n and 0b1, (n and 0b10001) != 0b10000)) {
                    ReaderScreenKt.ChapterEnd(
                        nextChapterNumber, openNextChapter, Modifier.fillMaxWidth().padding(vertical = 96.dp),
                        composer, 384, 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            14 -> {
                // Reader bottom bar. first is the reader view model and second its Ui state. Four
                // callbacks that forward to the view model are remembered and passed along with
                // the current Ui.
                val readerViewModel = failed as ReaderViewModel
                val ui = checking as MutableState<ReaderViewModel.Ui>
                val composer = p2 as GapComposer
                val n = p3 as Int
                if (composer.shouldExecute(n and 0b1, (n and 0b10001) != 0b10000)) {
                    // ui.value is read during composition, so a new Ui recomposes this body and
                    // BottomChrome receives it.
                    val state = ui.value
                    val changedInstance = composer.changedInstance(readerViewModel)
                    val setMode = composer.rememberedValue()
                    // Each callback is remembered separately, keyed on the view model instance, so
                    // BottomChrome gets stable references until the view model changes.
                    val setMode2 = if (changedInstance || setMode === Composer.Companion.Empty) {
                        // setMode, openPrevious and openNext are bound method references, while
                        // back is wrapped in a lambda. All four go through the same remember
                        // pattern.
                        readerViewModel::setMode.also { composer.updateRememberedValue(it) }
                    } else {
                        setMode
                    }
                    // Each changedInstance call uses its own tracking slot, so the four checks and
                    // remembers must keep their order between passes.
                    val changedInstance1 = composer.changedInstance(readerViewModel)
                    val back = composer.rememberedValue()
                    val back2 = if (changedInstance1 || back === Composer.Companion.Empty) {
                        { readerViewModel.back() }.also { composer.updateRememberedValue(it) }
                    } else {
                        back
                    }
                    val changedInstance2 = composer.changedInstance(readerViewModel)
                    val openPrevious = composer.rememberedValue()
                    val openPrevious2 = if (changedInstance2 || openPrevious === Composer.Companion.Empty) {
                        readerViewModel::openPrevious.also { composer.updateRememberedValue(it) }
                    } else {
                        openPrevious
                    }
                    val changedInstance3 = composer.changedInstance(readerViewModel)
                    val openNext = composer.rememberedValue()
                    val openNext2 = if (changedInstance3 || openNext === Composer.Companion.Empty) {
                        readerViewModel::openNext.also { composer.updateRememberedValue(it) }
                    } else {
                        openNext
                    }
                    ReaderScreenKt.BottomChrome(
                        state,
                        setMode2 as Function1<ReadingMode, Unit>,
                        back2 as Function0<Unit>,
                        openPrevious2 as Function0<Unit>,
                        openNext2 as Function0<Unit>,
                        composer,
                        ReaderViewModel.Ui.`$stable`,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            15 -> {
                // Reader top bar. first is the back callback, passed to TopChrome as is, and
                // second is the Ui state that supplies the title, chapter label and source name.
                val back = failed as () -> Unit
                val ui = checking as MutableState<ReaderViewModel.Ui>
                val composer = p2 as GapComposer
                val n = p3 as Int
                if (composer.shouldExecute(n and 0b1, (n and 0b10001) != 0b10000)) {
                    // A missing work yields an empty title rather than null.
                    val title = ui.value.work?.title.orEmpty()
                    ReaderScreenKt.TopChrome(
                        title,
                        CharsKt.chapterLabel(ui.value.chapter),
                        ui.value.sourceName,
                        back,
                        composer,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            16 -> {
                // Reading-mode menu. first receives the chosen mode, and second is the Boolean
                // state set to false after each choice.
                val dismiss = failed as (ReadingMode) -> Unit
                val ui = checking as MutableState<Boolean>
                val composer = p2 as GapComposer
                val n = p3 as Int
                if (composer.shouldExecute(n and 0b1, (n and 0b10001) != 0b10000)) {
                    // Every item has its own changed check on dismiss and its own remember slot,
                    // so the three checks must stay in this order.
                    val changed = composer.changed(dismiss)
                    val first = composer.rememberedValue()
                    // Each item applies its mode before hiding the menu. The lambda is rebuilt
                    // only when the dismiss callback changes.
                    val first2 = if (changed || first === Composer.Companion.Empty) {
                        {
                            dismiss(ReadingMode.PagedLeftToRight)
                            // The state is written only after dismiss returns, so the callback
                            // still runs while the state is true.
                            ui.value = false
                        }.also { composer.updateRememberedValue(it) }
                    } else {
                        first
                    }
                    // The three items appear in this order: left-to-right paged, right-to-left
                    // paged, then vertical.
                    AndroidMenu_androidKt.DropdownMenuItem(
                        ReaderScreenKt.firstModeItemLabel, first2 as Function0<Unit>, null, false, null, null,
                        composer, 6,
                    )
                    val changed1 = composer.changed(dismiss)
                    val second = composer.rememberedValue()
                    val second2 = if (changed1 || second === Composer.Companion.Empty) {
                        {
                            dismiss(ReadingMode.PagedRightToLeft)
                            ui.value = false
                        }.also { composer.updateRememberedValue(it) }
                    } else {
                        second
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        ReaderScreenKt.secondModeItemLabel, second2 as Function0<Unit>, null, false, null, null,
                        composer, 6,
                    )
                    val changed2 = composer.changed(dismiss)
                    val third = composer.rememberedValue()
                    val third2 = if (changed2 || third === Composer.Companion.Empty) {
                        {
                            dismiss(ReadingMode.Vertical)
                            ui.value = false
                        }.also { composer.updateRememberedValue(it) }
                    } else {
                        third
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        ReaderScreenKt.thirdModeItemLabel, third2 as Function0<Unit>, null, false, null, null,
                        composer, 6,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // Updates header. first is the color scheme for the status text, and second is the
                // updates Ui state that decides which status block appears under the title.
                val colorScheme = failed as ColorScheme
                val ui = checking as MutableState<UpdatesViewModel.Ui>
                val composer = p2 as GapComposer
                val n = p3 as Int
                if (composer.shouldExecute(n and 0b1, (n and 0b10001) != 0b10000)) {
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    // The outer column gets a plain Modifier, so it has no padding. The status
                    // blocks add their own 20 dp horizontal padding.
                    val materialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode()
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // ScreenHeader is drawn on every execution, before any status block.
                    RangesKt.ScreenHeader("Updates", null, false, null, composer, 6, 14)

                    // Precedence is checking, then not yet loaded, then an error. An error is
                    // shown only when items are present, and otherwise nothing is drawn under the
                    // header.
                    if (ui.value.checking) {
                        // Each branch has its own replace group key, so switching state swaps the
                        // content instead of reusing slots from another branch.
                        composer.startReplaceGroup(878393240)
                        // While checking, a padded column shows a caption, a 10 dp gap and a thin
                        // progress bar.
                        val innerModifier = Modifier.padding(horizontal = 20.dp)
                        val innerPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                        val innerKeyHash = composer.compositeKeyHashCode.hashCode()
                        val innerLocals = composer.currentCompositionLocalScope()
                        val innerMaterialized = AbsoluteAlignment.materializeModifier(composer, innerModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode()
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, innerPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, innerLocals, setResolvedCompositionLocals)
                        Updater.set_impl(composer, innerKeyHash, setCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, innerMaterialized, setModifier)
                        val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        TextKt.Text_Nvy7gAk(
                            "Checking sites for new chapters…", null, colorScheme.onSurfaceVariant,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 6, 0, 131066,
                        )

                        OffsetKt.Spacer(composer, Modifier.height(10.dp))

                        RangesKt.ThinProgress(null, composer, 0, 1)
                        // The inner column node closes before its replace group. Reversing these
                        // two calls would unbalance the group stack.
                        composer.end(true)
                        composer.end(false)
                    } else if (!ui.value.loaded) {
                        // When nothing has loaded yet and no check is running, only a padded
                        // progress bar is shown, with no caption.
                        composer.startReplaceGroup(878404458)
                        RangesKt.ThinProgress(Modifier.padding(horizontal = 20.dp), composer, 6, 0)
                        composer.end(false)
                    } else if (ui.value.error != null && ui.value.items.isNotEmpty()) {
                        // With loaded true, an error set and no items, this branch is not taken
                        // and the empty group below runs, so the error stays hidden.
                        composer.startReplaceGroup(1460860284)
                        val error = ui.value.error!!
                        val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        // The error is drawn in the scheme's error color, padded 20 dp on each
                        // side, directly under the header.
                        TextKt.Text_Nvy7gAk(
                            error, Modifier.padding(horizontal = 20.dp),
                            colorScheme.error, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 48, 0,
                            131064,
                        )
                        composer.end(false)
                    } else {
                        // An empty group still opens and closes here, so the else branch keeps the
                        // same group structure as the others.
                        composer.startReplaceGroup(1461141578)
                        composer.end(false)
                    }
                    // This closes the outer column opened right after the four setters, after
                    // whichever status group ran.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
