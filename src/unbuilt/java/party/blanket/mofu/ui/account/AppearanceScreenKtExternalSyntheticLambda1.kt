/*
 * Stores one Long and one object and runs one of three bodies, chosen by classId. It can restart
 * Half with the packed value and a modifier, draw a cursor handle that is optionally held to a
 * DpSize, or restart CircularArrowProgressIndicator with an indicator lambda. Each constructor
 * sets classId and decides what goes into argument. invoke casts argument back to the type its
 * branch expects and takes the composer from p1.
 */
package party.blanket.mofu.ui.account

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.AndroidCursorHandle_androidKt
import androidx.compose.material3.pulltorefresh.`PullToRefreshDefaults$Indicator$1$1$$ExternalSyntheticLambda0`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.DpSize
import kotlin.math.MathKt

/** Shared lambda body holder over a packed value; [classId] picks which body [invoke] runs. */
class AppearanceScreenKtExternalSyntheticLambda1 : Function2<Any?, Any?, Any?> {
    val classId: Byte

    /**
     * Read as a DpSize in branch 1; the other branches pass it on unchanged.
     */
    val packedValue: Long

    val argument: Any?

    constructor(packedValue: Long, modifier: Modifier, i: Int) {
        this.classId = 0
        this.packedValue = packedValue
        this.argument = modifier
    }

    constructor(packedValue: Long, modifier: Modifier) {
        this.classId = 1
        this.packedValue = packedValue
        this.argument = modifier
    }

    constructor(indicatorLambda: `PullToRefreshDefaults$Indicator$1$1$$ExternalSyntheticLambda0`, packedValue: Long, i: Int) {
        this.classId = 2
        this.argument = indicatorLambda
        this.packedValue = packedValue
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val modifier = argument as Modifier
                val composer = p1 as GapComposer
                RowsKt.Half_Iv8Zu3U(packedValue, modifier, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            // With a specified size, the handle is placed in a box that requires at least that
            // width and height. Otherwise the modifier goes straight to the handle.
            1 -> {
                val modifier = argument as Modifier
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Packed bits of DpSize.Unspecified
                    if (packedValue != 9205357640488583168L) {
                        // Each path opens its own replace group with a distinct key, so switching
                        // between the sized and unsized output replaces the slots instead of
                        // reusing them.
                        composer.startReplaceGroup(-1244013944)
                        // Width and height are unpacked from the same Long and used as the minimum
                        // bounds; the remaining bounds are left to the defaults.
                        val sizedModifier = SizeKt.`requiredSizeIn_qDBjuR0$default`(modifier,
                            DpSize.getWidth_D9Ej5fM(packedValue), DpSize.getHeight_D9Ej5fM(packedValue), 0.0f, 0.0f, 12)
                        // The box node is built by hand: its measure policy, locals, key hash and
                        // modifier are set, and then the handle is emitted inside with a null
                        // modifier, because the size is carried by the box.
                        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopCenter, false)
                        val keyHash = composer.compositeKeyHashCode.hashCode()
                        val locals = composer.currentCompositionLocalScope()
                        val materialized = AbsoluteAlignment.materializeModifier(composer, sizedModifier)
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
                        AndroidCursorHandle_androidKt.DefaultCursorHandle(null, composer, 0, 1)
                        composer.end(true)
                        // end(true) closes the box node and end(false) closes the replace group.
                        // Both are needed to match the two groups opened above.
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1243644858)
                        AndroidCursorHandle_androidKt.DefaultCursorHandle(modifier, composer, 0, 0)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Reached for any classId other than 0 and 1. It restarts
                // CircularArrowProgressIndicator with the indicator lambda and the packed value.
                val indicatorLambda = argument as `PullToRefreshDefaults$Indicator$1$1$$ExternalSyntheticLambda0`
                val composer = p1 as GapComposer
                MathKt.CircularArrowProgressIndicator_RPmYEkk(indicatorLambda, packedValue, composer, Updater.updateChangedFlags(1))
                return Unit
            }
        }
    }
}
