/*
 * Runs many unrelated two-argument callbacks through one class. Each instance stores a byte
 * selector and two captured values. invoke casts those values and its own two arguments to the
 * types that selector expects, then runs the matching body. Most bodies are composable content
 * that takes a GapComposer and changed flags: they either skip when the composer allows it or
 * forward to a screen or library composable. Other bodies measure subcompositions, step a scroll,
 * build a text context menu, clean up slot data or draw a layer. Case 3 creates an instance with
 * selector 4 to hand a constraints scope to subcomposed content, so those two cases must stay in
 * step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package party.blanket.mofu.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.gestures.`DefaultScrollableState$scrollScope$1`
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasurePolicy
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScopeImpl
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuData
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuTextClassificationItem
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.internal.TextContextMenuHelperApi28
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviorsImpl
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors_androidKt
import androidx.compose.foundation.text.selection.TextClassificationResult
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DefaultBasicAlertDialogOverride
import androidx.compose.material3.TextKt
import androidx.compose.material3.`TextKt$$ExternalSyntheticLambda2`
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.ComposeNodeLifecycleCallback
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.GapRememberObserverHolder
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.ReusableGapRememberObserverHolder
import androidx.compose.runtime.SnapshotStateKt__DerivedStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.Operation
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.RememberEventDispatcher
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.`FocusOwnerImpl$$ExternalSyntheticLambda1`
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNodeKt
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.node.`NodeCoordinator$$ExternalSyntheticLambda2`
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.SemanticsNodeCopy
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextRangeKt
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.window.AndroidDialog_androidKt
import androidx.core.view.DisplayCompat
import androidx.lifecycle.compose.LocalLifecycleOwnerKt
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.NavHostKt
import androidx.room.`RoomDatabase$closeBarrier$1`
import androidx.savedstate.compose.LocalSavedStateRegistryOwnerKt
import androidx.work.`OperationKt$$ExternalSyntheticLambda0`

import kotlin.collections.SetsKt
import kotlin.jvm.internal.Ref
import kotlin.ranges.RangesKt
import kotlin.text.StringsKt__IndentKt

import kotlinx.coroutines.CoroutineScope

import okio.internal.DefaultSocket

import party.blanket.mofu.data.AppRelease
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.Session
import party.blanket.mofu.ui.account.RowsKt
import party.blanket.mofu.ui.account.SettingsViewModel
import party.blanket.mofu.ui.library.LibraryScreenKtLambda19
import party.blanket.mofu.ui.reader.ReaderScreenKt

/** Shared two-argument lambda; [classId] selects which body runs. */
class NavigationLambda0 : (Any?, Any?) -> Any? {
    /**
     * Picks the body that invoke runs and fixes how first, second, p1 and p2 are cast. A selector
     * whose captured values have the wrong types fails with a cast exception on the first call.
     */
    val classId: Byte
    /**
     * first and second are captured when the object is built and never change afterwards; their
     * types depend entirely on classId.
     */
    val first: Any?
    val second: Any?

    constructor(classId: Byte, ignored: Int, first: Any?, second: Any?) {
        // The Int parameter is accepted but never stored or read, so instances built with
        // different values for it behave the same.
        this.classId = classId
        this.first = first
        this.second = second
    }

    /**
     * Dispatches on classId. Most branches return Unit, but the measuring branches (3 and 6)
     * return the measure policy's result as the callback's value.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        // This marker is compared with composer.rememberedValue() to tell a first composition,
        // where nothing has been remembered yet, from a later one.
        val empty = Composer.Empty
        val unit = Unit
        return when (classId.toInt()) {
            0 -> {
                val release = first as AppRelease?
                val state = second as MutableState<*>
                val composer = p1 as GapComposer
                val flags = p2 as Int
                // The body runs only when shouldExecute allows it, based on the low two bits of
                // flags. Otherwise skipToGroupEnd moves past this group's stored slots, so the
                // slot table stays aligned with the last composition.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // A pending release takes priority over the session. Even a signed-in user
                    // sees UpdateGate while release is non-null.
                    if (release != null) {
                        // Each branch opens its own replace group with a distinct key, so
                        // switching branches replaces the old content's slots instead of reusing
                        // them.
                        composer.startReplaceGroup(-1249849060)
                        SetsKt.UpdateGate(release, composer, AppRelease.`$stable`)
                        composer.end(false)
                    } else if (state.value as Session? == null) {
                        composer.startReplaceGroup(-1249847404)
                        StringsKt__IndentKt.AuthScreen(0, composer)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1249846349)
                        NavigationKt.MainShell(0, composer)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            1 -> {
                val modifier = first as Modifier
                val onDraw = second as (Any?) -> Any?
                val composer = p1 as GapComposer
                // p2 is not read here; the callee gets flags built from the constant 1 rather than
                // the caller's flags.
                ImageKt.Canvas(modifier, onDraw, composer, Updater.updateChangedFlags(1))
                unit
            }
            2 -> {
                val scope = first as ContextMenuScope
                val colors = second as ContextMenuColors
                val composer = p1 as GapComposer
                // p2 is not read here; the menu content is recomposed with flags built from 1.
                scope.`Content$foundation`(colors, composer, Updater.updateChangedFlags(1))
                unit
            }
            3 -> {
                val measurePolicy = first as MeasurePolicy
                val content = second as ComposableLambdaImpl
                val scope = p1 as SubcomposeMeasureScope
                val constraints = p2 as Constraints
                // Wraps the subcompose scope and the raw constraints so content can read the
                // incoming maximum and minimum sizes while composing.
                val boxScope = BoxWithConstraintsScopeImpl(scope, constraints.value)
                // A selector-4 instance carries the content and the new scope into the
                // subcomposition. Case 4 is the body that then calls content with that scope.
                val lambda = NavigationLambda0(content, boxScope, 4.toByte())
                // The content is subcomposed under the slot id Unit, so every measure pass reuses
                // the same subcomposition. The measurables it produces go to the measure policy
                // with the same constraints.
                measurePolicy.measure_3p2s80s(
                    scope,
                    scope.subcompose(unit, ComposableLambdaImpl(-431986394, true, lambda)),
                    constraints.value
                )
            }
            4 -> {
                val content = first as ComposableLambdaImpl
                val boxScope = second as BoxWithConstraintsScopeImpl
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Passes the box scope built in case 3 as the receiver-like first argument of
                    // the content.
                    content.invoke(boxScope, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            5 -> {
                val factory = first as LazyLayoutItemContentFactory
                val content = second as LazyLayoutItemContentFactory.CachedItemContent
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The provider is read on every composition, so a new item list is picked up
                    // without rebuilding the cached content.
                    val provider = factory.itemProvider.invoke() as LazyLayoutItemProvider
                    var index = content.index
                    val key = content.key
                    // The cached index is stale if the item moved; look it up again by key.
                    if (index >= provider.itemCount || provider.getKey(index) != key) {
                        index = provider.getIndex(key)
                        if (index != -1) {
                            content.index = index
                        }
                    }
                    // Both branches open a replace group, so the group structure is the same
                    // whether or not the item is still present.
                    if (index != -1) {
                        composer.startReplaceGroup(-1664741271)
                        LazyLayoutKt.SkippableItem_JVlU9Rs(provider, factory.saveableStateHolder, index,
                            content.key, composer, 0)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1664505826)
                        composer.end(false)
                    }
                    // The disposable effect is rebuilt only when a different content object
                    // arrives. Otherwise the remembered one is reused.
                    val changedInstance = composer.changedInstance(content)
                    var effect = composer.rememberedValue()
                    if (changedInstance || effect === empty) {
                        effect = `TextKt$$ExternalSyntheticLambda2`(content, 13.toByte())
                        composer.updateRememberedValue(effect)
                    }
                    // Keyed on the item key, so the effect is disposed and re-run when the key
                    // changes, not on every recomposition.
                    Updater.DisposableEffect(key, effect as (Any?) -> Any?, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            6 -> {
                val factory = first as LazyLayoutItemContentFactory
                val measurePolicy = second as LazyLayoutMeasurePolicy
                val scope = p1 as SubcomposeMeasureScope
                val constraints = p2 as Constraints
                // The factory and the subcompose scope are joined into one lazy-layout measure
                // scope, and the policy's result is returned to the caller.
                measurePolicy.measure_0kLqBqw(LazyLayoutMeasureScopeImpl(factory, scope), constraints.value)
            }
            7 -> {
                val content = first as ComposableLambdaImpl
                val holder = second as LazySaveableStateHolder
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Calls the content with the lazy saveable state holder as its first argument;
                    // p2's flags are not passed on.
                    content.invoke(holder, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            8 -> {
                // p1 is a running target total, and consumed holds how much of it has been
                // scrolled so far.
                val consumed = first as Ref.FloatRef
                val scrollScope = second as `DefaultScrollableState$scrollScope$1`
                val value = p1 as Float
                // Example: if consumed is 10 and p1 is 25, the request is 15. If scrollBy reports
                // 12, consumed becomes 22, so a later call with 30 asks for 8 and the unscrolled
                // remainder is carried over.
                val delta = value - consumed.element
                val scrolled = (scrollScope.`this$0` as ScrollScope).scrollBy(delta)
                consumed.element += scrolled
                unit
            }
            9 -> {
                val dataProvider = first as TextContextMenuDataProvider
                val session = second as BasicTextContextMenuProvider.SessionImpl
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The derived state is remembered and rebuilt only when a different data
                    // provider is passed.
                    val changed = composer.changed(dataProvider)
                    var data = composer.rememberedValue()
                    if (changed || data === empty) {
                        // derivedStateOf calls the provider's data function through this reference
                        // object. Reading .value below subscribes this composition, so the
                        // dropdown recomposes when the menu data changes.
                        data = SnapshotStateKt__DerivedStateKt.derivedStateOf(`RoomDatabase$closeBarrier$1`(0,
                            dataProvider, TextContextMenuDataProvider::class.java, "data",
                            "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0,
                            2.toByte()))
                        composer.updateRememberedValue(data)
                    }
                    DefaultTextContextMenuDropdownProvider_androidKt.DefaultTextContextMenuDropdown(session,
                        (data as State<*>).value as TextContextMenuData, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            10 -> {
                val session = first as BasicTextContextMenuProvider.SessionImpl
                val data = second as TextContextMenuData
                val composer = p1 as GapComposer
                // Recomposes the dropdown with fixed session and data values and flags built from
                // 1.
                DefaultTextContextMenuDropdownProvider_androidKt.DefaultTextContextMenuDropdown(session, data,
                    composer, Updater.updateChangedFlags(1))
                unit
            }
            11 -> {
                val helper = first as TextContextMenuHelperApi28
                val drawable = second as Drawable?
                val composer = p1 as GapComposer
                // The icon may be null; the callee gets flags built from 49 rather than p2.
                helper.IconBox(drawable, composer, Updater.updateChangedFlags(49))
                unit
            }
            12 -> {
                val modifier = first as Modifier
                val content = second as ComposableLambdaImpl
                val composer = p1 as GapComposer
                // Restarts the simple layout with its modifier and content, with flags built from
                // 49.
                DisplayCompat.SimpleLayout(modifier, content, composer, Updater.updateChangedFlags(49))
                unit
            }
            13 -> {
                // Builds the context menu for a text field selection. The order of additions below
                // sets the order of the menu entries.
                val manager = first as TextFieldSelectionManager
                val scope = second as CoroutineScope
                val builder = p1 as TextContextMenuBuilderScope
                val context = p2 as Context
                val editable = manager.editable
                val transformedText = manager.`getTransformedText$foundation`()
                // The text shown to the user comes from the transformed text, not the raw editable
                // value. Null when no transformed text exists.
                val text: String? = if (transformedText != null) {
                    transformedText.text
                } else {
                    null
                }
                val latestSelection = manager.latestSelection
                // The latest selection is in original-text offsets. It is mapped into transformed
                // offsets so it matches the text above.
                val range: TextRange? = if (latestSelection != null) {
                    val packedValue = latestSelection.packedValue
                    val offsetMapping = manager.offsetMapping
                    val transformed = TextRangeKt.TextRange(
                        offsetMapping.originalToTransformed((packedValue shr 32).toInt()),
                        offsetMapping.originalToTransformed((packedValue and 0xffffffffL).toInt())
                    )
                    TextRange(transformed)
                } else {
                    null
                }
                val platformSelectionBehaviors = manager.platformSelectionBehaviors
                // The default menu items are added through this one callback, which captures the
                // manager, scope and context. Every path below calls it exactly once.
                val addDefaultItems = `FocusOwnerImpl$$ExternalSyntheticLambda1`(manager, scope, context, 11.toByte())
                val classifierContext = PlatformSelectionBehaviors_androidKt.LocalTextClassifierCoroutineContext
                // The classification items are used only on API 28 and later, with both text and
                // range present and the Impl form of selection behaviors. Any other case falls
                // through to the plain menu.
                if (Build.VERSION.SDK_INT >= 28 && text != null && range != null
                    && platformSelectionBehaviors != null
                    && platformSelectionBehaviors is PlatformSelectionBehaviorsImpl
                ) {
                    val behaviors = platformSelectionBehaviors
                    val packedValue = range.packedValue
                    val itemKey = behaviors.AssistantItemKey
                    val mutex = behaviors.mutex
                    var result: TextClassificationResult? = null
                    // Reuse the last classification only if it was made for this exact text and selection.
                    if (mutex.tryLock()) {
                        val value = behaviors.textClassificationResult as TextClassificationResult?
                        result = if (value == null || !TextRange.equals_impl0(packedValue, value.selection)
                            || text != value.text
                        ) null else value
                        // Unlocks only in the branch where tryLock succeeded, so the mutex is
                        // never released by a caller that does not hold it.
                        mutex.unlock(null)
                    }
                    if (result == null) {
                        addDefaultItems.invoke(builder)
                    } else {
                        val icons = result.icons
                        val textClassification = result.textClassification
                        // When the classification has actions, action 0 with icons[0] becomes the
                        // first entry. Otherwise a classification that has an icon or label, and
                        // an intent or click listener, becomes the first entry with index -1.
                        if (!textClassification.actions.isEmpty()) {
                            val drawable = icons[0] as Drawable?
                            val item = TextContextMenuTextClassificationItem(itemKey,
                                textClassification, 0, drawable)
                            builder.components.add(item)
                        } else if ((textClassification.icon != null
                                    || !TextUtils.isEmpty(textClassification.label))
                            && (textClassification.intent != null
                                    || textClassification.onClickListener != null)
                        ) {
                            val icon = textClassification.icon
                            val item = TextContextMenuTextClassificationItem(itemKey,
                                textClassification, -1, icon)
                            builder.components.add(item)
                        }
                        // Default items go after the primary classification entry and before the
                        // secondary actions.
                        addDefaultItems.invoke(builder)
                        val actions = textClassification.actions
                        val size = actions.size
                        for (i in 0 until size) {
                            // Action 0 was already added as the first entry, so the loop adds only
                            // actions 1 through size-1. Each uses the icon at the same position in
                            // icons.
                            if (i > 0) {
                                val drawable = icons[i] as Drawable?
                                val item = TextContextMenuTextClassificationItem(itemKey,
                                    textClassification, i, drawable)
                                builder.components.add(item)
                            }
                        }
                    }
                    // Process-text items always come last in this branch. Here text and range are
                    // known to be non-null.
                    ProcessTextApi23Impl.addProcessedTextContextMenuItems_UAq72N0(builder, context, editable, text,
                        range.packedValue)
                } else {
                    addDefaultItems.invoke(builder)
                    // Without classification, process-text items are added only when both text and
                    // range exist.
                    if (text != null && range != null) {
                        ProcessTextApi23Impl.addProcessedTextContextMenuItems_UAq72N0(builder, context, editable,
                            text, range.packedValue)
                    }
                }
                unit
            }
            14 -> {
                val dialogOverride = first as DefaultBasicAlertDialogOverride
                val socket = second as DefaultSocket
                val composer = p1 as GapComposer
                // Restarts the dialog with the captured socket value and flags built from 1.
                dialogOverride.BasicAlertDialog(socket, composer, Updater.updateChangedFlags(1))
                unit
            }
            15 -> {
                val dispatcher = first as RememberEventDispatcher
                val writer = second as SlotWriter
                val slot = p1 as Int
                // p1 is the slot index and p2 is the value stored there. A lifecycle callback is
                // only queued on the dispatcher's leaving list and is not removed from the slot
                // here.
                if (p2 is ComposeNodeLifecycleCallback) {
                    dispatcher.leaving.add(p2)
                } else if (p2 !is ReusableGapRememberObserverHolder) {
                    if (p2 is GapRememberObserverHolder) {
                        // A plain remember holder is first removed from the slot at this index and
                        // then reported as forgotten.
                        Updater.removeData(writer, slot, p2)
                        dispatcher.forgetting(p2)
                    } else if (p2 is RecomposeScopeImpl) {
                        // A recompose scope is removed from its slot and released. Values of any
                        // other type fall through untouched.
                        Updater.removeData(writer, slot, p2)
                        p2.release()
                    }
                }
                unit
            }
            16 -> {
                val copy = first as SemanticsNodeCopy
                val manager = second as AndroidContentCaptureManager
                val virtualId = p1 as Int
                val node = p2 as SemanticsNode
                // Only a node whose id is not among the stored copy's children is treated as newly
                // appeared.
                if (!copy.children.contains(node.id)) {
                    manager.updateBuffersOnAppeared(virtualId, node)
                    // trySend does not suspend, so it signals that bounds changed without blocking
                    // this callback.
                    manager.boundsUpdateChannel.trySend_JP2dKIU(unit)
                }
                unit
            }
            17 -> {
                val nodeState = first as LayoutNodeSubcompositionsState.NodeState
                val content = second as (Any?, Any?) -> Any?
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The active flag is read once and used both as the reusable group key and as
                    // the value checked for change, so an active/inactive flip is seen as a
                    // change.
                    val value = nodeState.activeState.value as Boolean
                    val active = value
                    composer.startReusableGroup(value)
                    val changed = composer.changed(active)
                    if (active) {
                        // When active, the content composes normally inside the reusable group.
                        content.invoke(composer, 0)
                    } else {
                        // An inactive group must not have emitted any nodes yet. Otherwise
                        // composition is stopped with a runtime error.
                        if (composer.groupNodeCount != 0) {
                            ComposerKt.composeImmediateRuntimeError("No nodes can be emitted before calling deactivateToEndGroup")
                        }
                        // While inserting there is nothing old to deactivate, so the group is left
                        // empty.
                        if (!composer.inserting) {
                            if (!changed) {
                                // If the group was already inactive last time, its old slots are
                                // skipped unchanged.
                                composer.skipReaderToGroupEnd()
                            } else {
                                val reader = composer.reader
                                val currentGroup = reader.currentGroup
                                val currentEnd = reader.currentEnd
                                val changeListWriter = composer.changeListWriter
                                // On a flip to inactive, a DeactivateCurrentGroup operation is
                                // queued. Pending invalidations inside this group's range are then
                                // dropped, so nothing recomposes the deactivated content before
                                // the reader skips it.
                                changeListWriter.realizeOperationLocation(false)
                                changeListWriter.changeList.operations.pushOp(Operation.DeactivateCurrentGroup)
                                Updater.removeRange(composer.invalidations, currentGroup, currentEnd)
                                composer.reader.skipToGroupEnd()
                            }
                        }
                    }
                    // Leaving the group where reuse started ends reuse mode, so later siblings are
                    // composed normally.
                    if (composer.reusing && composer.reader.parent == composer.reusingGroup) {
                        composer.reusingGroup = -1
                        composer.reusing = false
                    }
                    // Closes the reusable group opened above in both the active and inactive
                    // paths.
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            18 -> {
                val coordinator = first as NodeCoordinator
                val drawBlock = second as `NodeCoordinator$$ExternalSyntheticLambda2`
                val canvas = p1 as Canvas
                val layer = p2 as GraphicsLayer?
                val layoutNode = coordinator.layoutNode
                // Unplaced nodes skip drawing and record that, so the skipped draw can be detected
                // later.
                if (layoutNode.isPlaced) {
                    // Canvas and parent layer are stored on the coordinator before the draw block
                    // runs, because the block reads them from there.
                    coordinator.drawBlockCanvas = canvas
                    coordinator.drawBlockParentLayer = layer
                    val snapshotObserver = (LayoutNodeKt.requireOwner(layoutNode) as AndroidComposeView)
                        .snapshotObserver
                    val onCommitAffectingLayer = NodeCoordinator.onCommitAffectingLayer
                    // Snapshot reads made while drawBlock runs are recorded against this
                    // coordinator. When those values change, onCommitAffectingLayer is called for
                    // it.
                    snapshotObserver.observer.observeReads(coordinator, onCommitAffectingLayer, drawBlock)
                    coordinator.lastLayerDrawingWasSkipped = false
                } else {
                    coordinator.lastLayerDrawingWasSkipped = true
                }
                unit
            }
            19 -> {
                val modifier = first as Modifier
                val content = second as (Any?, Any?) -> Any?
                val composer = p1 as GapComposer
                // Restarts the dialog layout with its modifier and content, using flags built from
                // 1.
                AndroidDialog_androidKt.DialogLayout(modifier, content, composer, Updater.updateChangedFlags(1))
                unit
            }
            20 -> {
                val list = first as List<*>
                val collection = second as Collection<*>
                val composer = p1 as GapComposer
                // Restarts the visible-list update with both collections, using flags built from
                // 1.
                NavHostKt.PopulateVisibleList(list, collection, composer, Updater.updateChangedFlags(1))
                unit
            }
            21 -> {
                val destination = first as DialogNavigator.Destination
                val entry = second as NavBackStackEntry
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Runs the dialog destination's content with the back stack entry as its
                    // argument.
                    destination.content.invoke(entry, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            22 -> {
                val entry = first as NavBackStackEntry
                val content = second as ComposableLambdaImpl
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The entry is provided as view model store owner, lifecycle owner and saved
                    // state registry owner at once, so content inside sees the entry's own scope
                    // for all three.
                    Updater.CompositionLocalProvider(
                        arrayOf<ProvidedValue<*>>(
                            LocalViewModelStoreOwner.LocalViewModelStoreOwner.`defaultProvidedValue$runtime`(entry),
                            LocalLifecycleOwnerKt.LocalLifecycleOwner.`defaultProvidedValue$runtime`(entry),
                            LocalSavedStateRegistryOwnerKt.LocalSavedStateRegistryOwner.`defaultProvidedValue$runtime`(entry)
                        ),
                        content, composer, 8
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            23 -> {
                val holder = first as SaveableStateHolder
                val content = second as ComposableLambdaImpl
                val composer = p1 as GapComposer
                // Restarts the saveable state provider with its holder and content, using flags
                // built from 49.
                NavHostKt.SaveableStateProvider(holder, content, composer, Updater.updateChangedFlags(49))
                unit
            }
            24 -> {
                val entry = first as NavBackStackEntry
                val scope = second as AnimatedContentScopeImpl
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val destination = entry.destination
                    (destination as ComposeNavigator.Destination).content
                        .invoke(scope, entry, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            25 -> {
                val scheme = first as ColorScheme
                val state = second as State<*>
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The ordinal of the connection value picks both the dot color and the label.
                    // Reading state here recomposes the row when the settings UI state changes.
                    val ordinal = (state.value as SettingsViewModel.Ui).connection.ordinal
                    val pair: Pair<Color, String>
                    // Ordinal 0 gives the onSurfaceVariant color with "Checking…". Ordinal 1 gives
                    // a fixed color with "Connected". Ordinal 2 gives the scheme's error color
                    // with "Can't reach it".
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                `Arrangement$$ExternalSyntheticLambda0`.m()
                                return null
                            }
                            val error = scheme.error
                            val color = Color(error)
                            pair = Pair(color, "Can't reach it")
                        } else {
                            val connected = ColorKt.Color(4284385882L)
                            val color = Color(connected)
                            pair = Pair(color, "Connected")
                        }
                    } else {
                        val onSurfaceVariant = scheme.onSurfaceVariant
                        val color = Color(onSurfaceVariant)
                        pair = Pair(color, "Checking\u2026")
                    }
                    val dotColor = pair.first.value
                    val label = pair.second
                    val vertical = Alignment.CenterVertically
                    // Starts building a horizontal row by hand: children start at the beginning
                    // and are centered vertically.
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start, vertical, composer, 48)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val companion = Modifier.Companion
                    val modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    // A new node is created on first insertion and the existing one is reused
                    // afterwards. The setters below then update its measure policy, locals, key
                    // hash and modifier.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode()
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    // Reconciliation runs before the modifier is set, matching the order of the
                    // setter calls around it.
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    // A 6-unit circle filled with the status color, followed by an 8-unit gap
                    // before the label.
                    OffsetKt.Spacer(composer,
                        ImageKt.background_bw27NRU(ClipKt.clip(SizeKt.size_3ABfNKs(companion, 6.0f),
                            RoundedCornerShapeKt.CircleShape), dotColor, ColorKt.RectangleShape))
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))
                    val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    // The label uses bodyMedium in onSurfaceVariant, whatever the status is; only
                    // the dot color changes.
                    TextKt.Text_Nvy7gAk(label, null, scheme.onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, bodyMedium, composer, 0, 0, 131066)
                    // Passing true closes the node group opened by startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            26 -> {
                val onBack = first as () -> Any?
                val onSelect = second as (Any?) -> Any?
                val composer = p1 as GapComposer
                // Restarts the stats screen with its two callbacks, using flags built from 1.
                RowsKt.StatsScreen(onBack, onSelect, composer, Updater.updateChangedFlags(1))
                unit
            }
            27 -> {
                val category = first as Category
                val scheme = second as ColorScheme
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The dialog title is built from the literal parts around the category name.
                    val title = `OperationKt$$ExternalSyntheticLambda0`.m("Delete ", category.name, "?")
                    val headlineSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).headlineSmall
                    // The title uses headlineSmall in the scheme's onBackground color.
                    TextKt.Text_Nvy7gAk(title, null, scheme.onBackground, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        headlineSmall, composer, 0, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            28 -> {
                val onSearch = first as (Any?) -> Any?
                val state = second as State<*>
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The click handler is rebuilt when either the search callback or the state
                    // object changes; otherwise the remembered one is passed again.
                    val changed = composer.changed(onSearch) or composer.changed(state)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === empty) {
                        onClick = LibraryScreenKtLambda19(onSearch, state, 1.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    // The button label is fixed, and the click lambda captures onSearch and state.
                    RangesKt.PrimaryButton("Search Discover", onClick as () -> Any?, null, false, false, composer, 6, 28)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            else -> {
                // Any selector not matched above, for example 29, ends up here and restarts the
                // zoomable page, using flags built from 49.
                val onTransform = first as (Any?, Any?) -> Any?
                val content = second as ComposableLambdaImpl
                val composer = p1 as GapComposer
                ReaderScreenKt.ZoomablePage(onTransform, content, composer, Updater.updateChangedFlags(49))
                unit
            }
        }
    }

    /**
     * Same fields as the other constructor, but with classId last and no unused Int. Case 3 uses
     * this form to build its selector-4 instance.
     */
    constructor(first: Any?, second: Any?, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = second
    }
}
