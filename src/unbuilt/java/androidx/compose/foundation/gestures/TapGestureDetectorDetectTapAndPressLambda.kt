/*
 * Runs one of four restricted suspend state machines over a pointer-event handler coroutine:
 * tap-and-press detection, a drag gesture, and horizontal or vertical scrubbing along a track.
 * invoke builds a fresh copy through create, which carries over the captured callbacks and stores
 * the handler coroutine in savedScope, then starts that copy's invokeSuspend with a Unit result.
 * invokeSuspend branches first on classId and then on label, which records the suspension point to
 * resume from. Before each suspending call it parks what it needs afterwards in savedScope and
 * savedValue and advances label. When a call returns COROUTINE_SUSPENDED the method returns it,
 * and a later resume re-enters with the awaited value in result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.foundation.gestures

import androidx.compose.foundation.text.`LongPressTextDragObserverKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.text.`TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1$1`
import androidx.compose.material3.`TextKt$$ExternalSyntheticLambda2`
import androidx.compose.material3.`TextKt$$ExternalSyntheticLambda3`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.`SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
import coil3.`RealImageLoader$execute$2`
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelayKt
import kotlinx.coroutines.Job
import kotlinx.coroutines.StandaloneCoroutine
import okhttp3.internal.`_UtilJvmKt$$ExternalSyntheticLambda0`
import party.blanket.mofu.ui.`NavigationKt$$ExternalSyntheticLambda46`
import party.blanket.mofu.ui.auth.`AuthScreenKt$$ExternalSyntheticLambda3`
import party.blanket.mofu.ui.library.`CategoriesKt$$ExternalSyntheticLambda7`
import party.blanket.mofu.ui.reader.ReaderScreenKt
import party.blanket.mofu.ui.reader.`ReaderScreenKt$ReaderPageBar$3$1$3$1$$ExternalSyntheticLambda0`
import party.blanket.mofu.ui.reader.`ReaderScreenKt$ReaderPageBar$3$1$3$1$$ExternalSyntheticLambda3`
import party.blanket.mofu.ui.reader.`ReaderScreenKt$ReaderScrollbar$3$3$1$$ExternalSyntheticLambda0`
import party.blanket.mofu.ui.reader.`ReaderScreenKt$ReaderScrollbar$3$3$1$$ExternalSyntheticLambda3`

/**
 * Pointer-input coroutine bodies sharing one class; [classId] selects the tap/press handling (0),
 * the drag handling (1), the page bar scrubbing (2) or the scrollbar scrubbing (any other value).
 */
class TapGestureDetectorDetectTapAndPressLambda : RestrictedSuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Holds the handler coroutine from create until the first suspension, then whatever the
     * current resume point needs: the reset Job at tap label 2, the coroutine at scrub label 2,
     * and null once a branch reaches its final suspension.
     */
    @JvmField
    var savedScope: Any? = null

    /**
     * Resume point of the state machine. 0 means not started, and each branch raises it just
     * before a suspending call. A value a branch does not expect reaches the "resume before
     * invoke" path, which returns null.
     */
    @JvmField
    var label: Byte = 0

    /**
     * Fixed at construction and read by create, invoke and invokeSuspend to pick the branch. The
     * drag constructor always sets 1.
     */
    @JvmField
    val classId: Byte

    /**
     * In the drag branch it holds onDragStart for the whole run. In the tap branch it holds the
     * reset job across the first-down wait. In the scrub branches it holds the FloatRef across the
     * slop wait. The tap and scrub branches clear it before their last suspension.
     */
    @JvmField
    var savedValue: Any? = null

    /**
     * Its meaning depends on classId: the CoroutineScope used for launches (0), onDragEnd (1), or
     * the captured page-bar or scrollbar object whose fields supply the scrub state (2 and
     * others).
     */
    @JvmField
    val coroutineScope: Any?

    @JvmField
    val onPress: Function<*>

    /**
     * The tap callback that receives the up position (0), shouldAwaitTouchSlop (1), or in the
     * scrub branches the callback run when the drag call returns true.
     */
    @JvmField
    val onTap: Function<*>

    /**
     * The PressGestureScopeImpl passed to every launched press job (0), onDrag (1), or in the
     * scrub branches the callback run when the drag call returns false.
     */
    @JvmField
    val pressScope: Any?

    constructor(
        onDragStart: `TextKt$$ExternalSyntheticLambda3`,
        onDragEnd: `AuthScreenKt$$ExternalSyntheticLambda3`,
        onDragCancel: `StringsKt__StringsKt$$ExternalSyntheticLambda0`,
        shouldAwaitTouchSlop: `LongPressTextDragObserverKt$$ExternalSyntheticLambda1`,
        onDrag: `TextKt$$ExternalSyntheticLambda2`,
        continuation: Continuation<Any?>?,
    ) : super(2, continuation) {
        // The five drag callbacks are stored in fields that other branches use under other names.
        // Branch 1 of create and invokeSuspend casts them back in this same order, so the two must
        // stay aligned.
        classId = 1
        // onDragStart goes into savedValue because branch 1 never overwrites that field, so it is
        // still there after the first-down suspension.
        savedValue = onDragStart
        coroutineScope = onDragEnd
        onPress = onDragCancel
        onTap = shouldAwaitTouchSlop
        pressScope = onDrag
    }

    /**
     * Used for classId 0, 2 and any other value. savedValue starts null and is filled only by
     * invokeSuspend.
     */
    constructor(
        scope: Any?,
        onPress: Function<*>,
        onTap: Function<*>,
        pressScope: Any?,
        continuation: Continuation<Any?>?,
        classId: Byte,
    ) : super(2, continuation) {
        // classId is stored as given, so a value other than 0, 1 or 2 selects the last branch
        // everywhere.
        this.classId = classId
        this.coroutineScope = scope
        this.onPress = onPress
        this.onTap = onTap
        this.pressScope = pressScope
    }

    /**
     * Builds a new instance with the same captured values and classId but the given completion. It
     * puts value, the handler coroutine, into savedScope, where label 0 of every branch reads it.
     * Each copy starts at label 0, so a run never shares resume state with the instance that
     * created it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        // Each cast throws ClassCastException if a field holds a type other than the one its
        // branch expects.
        when (classId.toInt()) {
            0 -> {
                val instance = TapGestureDetectorDetectTapAndPressLambda(
                    coroutineScope as CoroutineScope,
                    onPress as `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1$1`,
                    onTap as `CategoriesKt$$ExternalSyntheticLambda7`,
                    pressScope as PressGestureScopeImpl,
                    continuation,
                    0,
                )
                instance.savedScope = value
                return instance as Continuation<Unit>
            }
            // The drag constructor sets classId to 1 itself, so this call passes no id.
            1 -> {
                val instance = TapGestureDetectorDetectTapAndPressLambda(
                    savedValue as `TextKt$$ExternalSyntheticLambda3`,
                    coroutineScope as `AuthScreenKt$$ExternalSyntheticLambda3`,
                    onPress as `StringsKt__StringsKt$$ExternalSyntheticLambda0`,
                    onTap as `LongPressTextDragObserverKt$$ExternalSyntheticLambda1`,
                    pressScope as `TextKt$$ExternalSyntheticLambda2`,
                    continuation,
                )
                instance.savedScope = value
                return instance as Continuation<Unit>
            }
            2 -> {
                val instance = TapGestureDetectorDetectTapAndPressLambda(
                    coroutineScope as `ReaderScreenKt$ReaderPageBar$3$1$3$1$$ExternalSyntheticLambda0`,
                    onPress as `ReaderScreenKt$ReaderPageBar$3$1$3$1$$ExternalSyntheticLambda3`,
                    onTap as `NavigationKt$$ExternalSyntheticLambda46`,
                    pressScope as `NavigationKt$$ExternalSyntheticLambda46`,
                    continuation,
                    2,
                )
                instance.savedScope = value
                return instance as Continuation<Unit>
            }
            else -> {
                // This branch always passes 3. A copy made from any classId other than 0, 1 or 2
                // therefore carries 3, which invokeSuspend handles in the same branch.
                val instance = TapGestureDetectorDetectTapAndPressLambda(
                    coroutineScope as `ReaderScreenKt$ReaderScrollbar$3$3$1$$ExternalSyntheticLambda0`,
                    onPress as `ReaderScreenKt$ReaderScrollbar$3$3$1$$ExternalSyntheticLambda3`,
                    onTap as `NavigationKt$$ExternalSyntheticLambda46`,
                    pressScope as `NavigationKt$$ExternalSyntheticLambda46`,
                    continuation,
                    3,
                )
                instance.savedScope = value
                return instance as Continuation<Unit>
            }
        }
    }

    /**
     * Expects the handler coroutine as its first argument. Every branch creates a fresh copy and
     * starts it with Result.success(Unit), which the label-0 paths pass through getOrThrow and
     * then ignore. The return value is COROUTINE_SUSPENDED, Unit, or null from the error path.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        // Throws ClassCastException if the caller passes anything other than the handler
        // coroutine.
        val coroutine = scope as `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
        val continuation = completion as Continuation<*>
        return when (classId.toInt()) {
            0 -> (create(coroutine, continuation) as TapGestureDetectorDetectTapAndPressLambda)
                .invokeSuspend(Result.success(Unit))
            1 -> (create(coroutine, continuation) as TapGestureDetectorDetectTapAndPressLambda)
                .invokeSuspend(Result.success(Unit))
            2 -> (create(coroutine, continuation) as TapGestureDetectorDetectTapAndPressLambda)
                .invokeSuspend(Result.success(Unit))
            else -> (create(coroutine, continuation) as TapGestureDetectorDetectTapAndPressLambda)
                .invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Each resume passes the value of the call that suspended. getOrThrow rethrows a failed result
     * at the resume point, so an exception from an awaited call surfaces inside the branch that
     * made it.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (classId.toInt()) {
            // Tap branch. Label 0 launches a reset job and waits for the first down. Label 1
            // consumes that down, optionally launches the press handler, and waits for an up.
            // Label 2 handles the up or a cancellation and, on an up, calls onTap.
            0 -> {
                val scope = coroutineScope as CoroutineScope
                val impl = pressScope as PressGestureScopeImpl
                val label = this.label
                val job: Job
                val up: Any?
                if (label.toInt() == 2) {
                    job = savedScope as Job
                    up = result.getOrThrow()
                } else {
                    // Only labels 0, 1 and 2 are valid in this branch.
                    if (label.toInt() != 0 && label.toInt() != 1) {
                        `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$2`("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    val coroutine: `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                    val down: Any?
                    if (label.toInt() == 1) {
                        job = savedValue as StandaloneCoroutine
                        coroutine = savedScope as `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                        down = result.getOrThrow()
                    } else {
                        result.getOrThrow()
                        coroutine = savedScope as `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                        // CoroutineStart.UNDISPATCHED runs the reset job in the current frame
                        // until its first suspension before launch returns. Its handle is then
                        // passed to each later launchAwaitingReset call in this gesture.
                        val resetJob = `TapGestureDetectorKt$processTapGesture$resetJob$1`(impl, null, 1)
                        job = DelayKt.`launch$default`(scope, null, CoroutineStart.UNDISPATCHED, resetJob, 1)
                        // Both are saved before suspending so that the label 1 path can restore
                        // them on resume.
                        savedScope = coroutine
                        savedValue = job
                        this.label = 1
                        down = TapGestureDetectorKt.`awaitFirstDown$default`(coroutine, this, 3)
                        if (down === suspended) {
                            return suspended
                        }
                    }
                    val downChange = down as PointerInputChange
                    // Consuming the down marks it as handled for other pointer handlers that read
                    // the same event.
                    downChange.consume()
                    val pressHandler = onPress as `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1$1`
                    // The press handler is compared by identity with NoPressGesture and launched
                    // only when it differs. It receives the press scope and the down change.
                    if (pressHandler !== TapGestureDetectorKt.NoPressGesture) {
                        TapGestureDetectorKt.`launchAwaitingReset$default`(
                            scope,
                            job,
                            `RealImageLoader$execute$2`(pressHandler, impl, downChange, null, 9),
                        )
                    }
                    // From here on only the job is needed, so it moves to savedScope and
                    // savedValue is cleared.
                    savedScope = job
                    savedValue = null
                    this.label = 2
                    // Waits on the Main pass and yields null when the gesture is cancelled instead
                    // of lifted.
                    up = TapGestureDetectorKt.waitForUpOrCancellation(coroutine, PointerEventPass.Main, this)
                    if (up === suspended) {
                        return suspended
                    }
                }
                val upChange = up as PointerInputChange?
                if (upChange == null) {
                    TapGestureDetectorKt.`launchAwaitingReset$default`(
                        scope,
                        job,
                        `TapGestureDetectorKt$processTapGesture$3`(impl, null, 1),
                    )
                } else {
                    upChange.consume()
                    TapGestureDetectorKt.`launchAwaitingReset$default`(
                        scope,
                        job,
                        `TapGestureDetectorKt$processTapGesture$3`(impl, null, 2),
                    )
                    // onTap runs synchronously on this coroutine after the follow-up job has been
                    // launched. It receives the up change's position wrapped in Offset.
                    val tapHandler = onTap as `CategoriesKt$$ExternalSyntheticLambda7`
                    val position = upChange.position
                    tapHandler.invoke(Offset(position))
                }
                // Unit is the completed result of the whole gesture, whether it ended in a tap or
                // a cancellation.
                return Unit
            }
            // Drag branch. It waits for a first down on the Initial pass and then hands that down
            // and the five stored callbacks to processDragGesture.
            1 -> {
                val label = this.label
                val coroutine: `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                val down: Any?
                if (label.toInt() != 0) {
                    if (label.toInt() != 1) {
                        if (label.toInt() == 2) {
                            result.getOrThrow()
                            return Unit
                        }
                        `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$2`("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    coroutine = savedScope as `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                    down = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    coroutine = savedScope as `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                    savedScope = coroutine
                    this.label = 1
                    // Passing false lets a down that another handler already consumed still start
                    // the drag. The Initial pass sees the event before handlers on the Main pass.
                    down = TapGestureDetectorKt.awaitFirstDown(coroutine, false, PointerEventPass.Initial, this)
                    if (down === suspended) {
                        return suspended
                    }
                }
                val change = down as PointerInputChange
                val onDragStart = savedValue as `TextKt$$ExternalSyntheticLambda3`
                val onDragEnd = coroutineScope as `AuthScreenKt$$ExternalSyntheticLambda3`
                val onDragCancel = onPress as `StringsKt__StringsKt$$ExternalSyntheticLambda0`
                val shouldAwaitTouchSlop = onTap as `LongPressTextDragObserverKt$$ExternalSyntheticLambda1`
                val onDrag = pressScope as `TextKt$$ExternalSyntheticLambda2`
                // Nothing must be restored at label 2, so savedScope is dropped. The callbacks
                // stay in their fields.
                savedScope = null
                this.label = 2
                // processDragGesture is the last call. COROUTINE_SUSPENDED is passed up, and any
                // other return value is replaced by Unit.
                if (DragGestureDetectorKt.processDragGesture(
                        coroutine, change, onDragStart, onDragEnd, onDragCancel, shouldAwaitTouchSlop,
                        onDrag, this,
                    ) === suspended
                ) {
                    return suspended
                }
                return Unit
            }
            // Horizontal scrub branch. Label 1 waits for the first down, label 2 waits for
            // horizontal touch slop, and label 3 waits for horizontalDrag to finish. The Boolean
            // that horizontalDrag returns picks which end callback runs.
            2 -> {
                val onDrag = onPress as `ReaderScreenKt$ReaderPageBar$3$1$3$1$$ExternalSyntheticLambda3`
                val label = this.label
                val dragged: Any?
                when (label.toInt()) {
                    // Resuming at label 3 skips straight to the end callback choice.
                    3 -> dragged = result.getOrThrow()
                    0, 1, 2 -> {
                        val ref: Ref.FloatRef
                        val coroutine: `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                        val slopChange: Any?
                        if (label.toInt() == 2) {
                            ref = savedValue as Ref.FloatRef
                            coroutine = savedScope as `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                            slopChange = result.getOrThrow()
                        } else {
                            val down: Any?
                            if (label.toInt() == 1) {
                                coroutine = savedScope as `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                                down = result.getOrThrow()
                            } else {
                                result.getOrThrow()
                                coroutine = savedScope as `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                                savedScope = coroutine
                                this.label = 1
                                down = TapGestureDetectorKt.`awaitFirstDown$default`(coroutine, this, 2)
                                if (down === suspended) {
                                    return suspended
                                }
                            }
                            val downChange = down as PointerInputChange
                            // A fresh FloatRef per gesture is given to the slop callback. Its
                            // element is later passed to onDrag as the second argument.
                            ref = Ref.FloatRef()
                            val id = downChange.id
                            val type = downChange.type
                            val onSlopReached = `DragGestureDetectorKt$detectVerticalDragGestures$5$$ExternalSyntheticLambda0`(ref, 1)
                            savedScope = coroutine
                            savedValue = ref
                            this.label = 2
                            // The wait returns null if the pointer is cancelled or lifted before
                            // crossing slop.
                            slopChange = DragGestureDetectorKt.awaitHorizontalPointerSlopOrCancellation_gDDlDlE(
                                coroutine, id, type, onSlopReached, this,
                            )
                            if (slopChange === suspended) {
                                return suspended
                            }
                        }
                        val change = slopChange as PointerInputChange?
                        if (change == null) {
                            return Unit
                        }
                        val pageBar = coroutineScope as `ReaderScreenKt$ReaderPageBar$3$1$3$1$$ExternalSyntheticLambda0`
                        val position = change.position
                        val dragging = pageBar.`f$0`
                        val targetPage = pageBar.`f$1`
                        val trackStart = pageBar.`f$2`
                        val trackSize = pageBar.`f$3`
                        val reversed = pageBar.`f$4`
                        val pageCount = pageBar.`f$5`
                        val onPageChange = pageBar.`f$6`
                        val scrubFraction = pageBar.`f$7`
                        // dragging is set to true and targetPage to -1 before the first scrub.
                        // scrubTo receives targetPage along with the track values and the crossing
                        // x coordinate.
                        dragging.value = true
                        targetPage.intValue = -1
                        // The x coordinate sits in the upper 32 bits of the packed position.
                        ReaderScreenKt.`ReaderPageBar$lambda$12$0$scrubTo`(
                            trackStart, trackSize, reversed, pageCount, onPageChange, scrubFraction, targetPage,
                            Float.fromBits((position shr 32).toInt()),
                        )
                        // For example, a crossing at x = 100f has 0x42C80000 in the upper 32 bits
                        // of the position. Shifting right by 32 and calling Float.fromBits on that
                        // value gives 100.0.
                        val element = ref.element
                        // onDrag is called once with the slop-crossing change, so the first
                        // movement is reported before horizontalDrag takes over.
                        onDrag.invoke(change, element)
                        val id = change.id
                        // This wrapper around onDrag is handed to horizontalDrag, which calls it
                        // for each later change of the same pointer id.
                        val onDragEvent = `TextKt$$ExternalSyntheticLambda2`(onDrag, 4)
                        // The label 3 resume needs only the result, so both parked fields are
                        // cleared.
                        savedScope = null
                        savedValue = null
                        this.label = 3
                        dragged = DragGestureDetectorKt.horizontalDrag_jO51t88(coroutine, id, onDragEvent, this)
                        if (dragged === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$2`("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // If the drag call returns true, the callback stored in onTap runs; if it returns
                // false, the one stored in pressScope runs. Both have the same type.
                if (dragged as Boolean) {
                    (onTap as `NavigationKt$$ExternalSyntheticLambda46`).invoke()
                } else {
                    (pressScope as `NavigationKt$$ExternalSyntheticLambda46`).invoke()
                }
                return Unit
            }
            else -> {
                // Vertical scrub branch. It mirrors the horizontal one, but waits for vertical
                // slop, builds the slop callback with variant 0, scrubs by the y coordinate
                // without a reversed flag, and finishes with verticalDrag.
                val onDrag = onPress as `ReaderScreenKt$ReaderScrollbar$3$3$1$$ExternalSyntheticLambda3`
                val label = this.label
                val dragged: Any?
                when (label.toInt()) {
                    3 -> dragged = result.getOrThrow()
                    0, 1, 2 -> {
                        val ref: Ref.FloatRef
                        val coroutine: `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                        val slopChange: Any?
                        if (label.toInt() == 2) {
                            // Resuming after the vertical slop wait restores the FloatRef from
                            // savedValue and the coroutine from savedScope.
                            ref = savedValue as Ref.FloatRef
                            coroutine = savedScope as `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                            slopChange = result.getOrThrow()
                        } else {
                            val down: Any?
                            if (label.toInt() == 1) {
                                coroutine = savedScope as `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                                down = result.getOrThrow()
                            } else {
                                result.getOrThrow()
                                coroutine = savedScope as `SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine`
                                savedScope = coroutine
                                this.label = 1
                                down = TapGestureDetectorKt.`awaitFirstDown$default`(coroutine, this, 2)
                                if (down === suspended) {
                                    return suspended
                                }
                            }
                            val downChange = down as PointerInputChange
                            // A new FloatRef per gesture. It starts at 0f and is read after the
                            // slop wait to pass to onDrag.
                            ref = Ref.FloatRef()
                            val id = downChange.id
                            val type = downChange.type
                            val onSlopReached = `DragGestureDetectorKt$detectVerticalDragGestures$5$$ExternalSyntheticLambda0`(ref, 0)
                            savedScope = coroutine
                            savedValue = ref
                            this.label = 2
                            slopChange = DragGestureDetectorKt.awaitVerticalPointerSlopOrCancellation_gDDlDlE(
                                coroutine, id, type, onSlopReached, this,
                            )
                            if (slopChange === suspended) {
                                return suspended
                            }
                        }
                        // A null change ends the gesture quietly. Neither end callback runs and
                        // the scrub state is left unchanged.
                        val change = slopChange as PointerInputChange?
                        if (change == null) {
                            return Unit
                        }
                        val scrollbar = coroutineScope as `ReaderScreenKt$ReaderScrollbar$3$3$1$$ExternalSyntheticLambda0`
                        val position = change.position
                        val dragging = scrollbar.`f$0`
                        val targetPage = scrollbar.`f$1`
                        val trackStart = scrollbar.`f$2`
                        val trackSize = scrollbar.`f$3`
                        val pageCount = scrollbar.`f$4`
                        val onPageChange = scrollbar.`f$5`
                        val scrubFraction = scrollbar.`f$6`
                        // Marks the scrollbar as dragging and sets targetPage to -1 before scrubTo
                        // is called with the y coordinate.
                        dragging.value = true
                        targetPage.intValue = -1
                        // The y coordinate sits in the lower 32 bits of the packed position.
                        ReaderScreenKt.`ReaderScrollbar$lambda$12$scrubTo`(
                            trackStart, trackSize, pageCount, onPageChange, scrubFraction, targetPage,
                            Float.fromBits((position and 0xffffffffL).toInt()),
                        )
                        val element = ref.element
                        // The slop-crossing change goes to onDrag directly. Later changes arrive
                        // through the wrapper built next.
                        onDrag.invoke(change, element)
                        val id = change.id
                        val onDragEvent = `TextKt$$ExternalSyntheticLambda2`(onDrag, 5)
                        // Cleared before the final suspension, because label 3 reads only the
                        // result.
                        savedScope = null
                        savedValue = null
                        this.label = 3
                        dragged = DragGestureDetectorKt.verticalDrag_jO51t88(coroutine, id, onDragEvent, this)
                        if (dragged === suspended) {
                            return suspended
                        }
                    }
                    else -> {
                        `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$2`("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // verticalDrag's Boolean chooses between the two end callbacks, exactly as in the
                // horizontal branch.
                if (dragged as Boolean) {
                    (onTap as `NavigationKt$$ExternalSyntheticLambda46`).invoke()
                } else {
                    (pressScope as `NavigationKt$$ExternalSyntheticLambda46`).invoke()
                }
                // Returns Unit after the end callback, so the handler coroutine sees this scrub
                // gesture as complete.
                return Unit
            }
        }
    }
}
