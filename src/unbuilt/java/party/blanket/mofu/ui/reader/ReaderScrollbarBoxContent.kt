/*
 * Draws the reader's vertical scrollbar inside a box that knows its constraints: a thin track
 * line, a thumb placed by fraction, an optional page label and an optional drag area. Heights are
 * worked out in pixels from the box's max height and a 40 dp thumb. The thumb and label positions
 * go through remembered offset lambdas keyed on those numbers. The drag handler receives the
 * shared float, int and boolean states along with onSeek.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendPointerInputElement
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import kotlin.math.roundToInt
import party.blanket.mofu.ui.theme.ColorKt

class ReaderScrollbarBoxContent(
    val density: Density,
    val fraction: Float,
    val pageCount: Int,
    val isVisible: Boolean,
    val onSeek: (Any?) -> Unit,
    val isScrollable: MutableState<Boolean>,
    val fractionState: ParcelableSnapshotMutableFloatState,
    val pageState: ParcelableSnapshotMutableIntState
) : Function3<BoxWithConstraintsScopeImpl, GapComposer, Int, Unit> {
    override fun invoke(
        boxScope: BoxWithConstraintsScopeImpl,
        composer: GapComposer,
        changed: Int
    ) {
        var changed = changed
        // When bits 0x6 are clear, the box scope's change status is unknown, so the composer
        // compares it and records 0x4 or 0x2.
        if (changed and 0x6 == 0) {
            changed =
                changed or if (composer.changed(boxScope)) 0x4 else 0x2
        }
        // shouldExecute gets bit 0 and whether the bits under 0x13 differ from 18, which is 0x10
        // plus the 0x2 scope-unchanged mark; a false result skips straight to the group end.
        if (composer.shouldExecute(changed and 0x1, changed and 0x13 != 18)) {
            val maxHeight = Constraints.getMaxHeight_impl(boxScope.constraints).toFloat()
            val thumbHeight = density.toPx_0680j_4(40.0f)
            // Free travel is max height minus thumb height, scaled by fraction: a 1000 px box with
            // a 100 px thumb at fraction 0.5 gives 450 px. A box shorter than the thumb gives a
            // negative product, which is clamped to 0.
            val thumbTop = ((maxHeight - thumbHeight) * fraction).coerceAtLeast(0f)

            val alignment = Alignment.Companion.TopEnd
            val fillHeight = SizeKt.FillWholeMaxHeight
            // The track below is a 1 dp full-height line with 14 dp end padding, filled with
            // ReaderTextSoft at 35% alpha. The mask 11 leaves start, top and bottom padding at
            // their defaults.
            val rectangleShape = androidx.compose.ui.graphics.ColorKt.RectangleShape

            // Track line
            BoxKt.Box(
                ImageKt.background_bw27NRU(
                    SizeKt.width_3ABfNKs(
                        OffsetKt.`padding_qDBjuR0$default`(boxScope.align(alignment), 0.0f, 0.0f, 14.0f, 0.0f, 11),
                        1.0f
                    ).then(fillHeight),
                    Color.`copy_wmQWz5c$default`(0.35f, ColorKt.ReaderTextSoft),
                    rectangleShape
                ),
                composer,
                0
            )

            // Thumb
            val thumbModifier = boxScope.align(alignment)
            // The offset lambda is rebuilt whenever thumbTop changes, so the thumb follows both
            // fraction and box height.
            val thumbChanged = composer.changed(thumbTop)
            var thumbOffset = composer.rememberedValue()
            val empty = Composer.Companion.Empty
            if (thumbChanged || thumbOffset === empty) {
                thumbOffset = ScrollbarThumbOffset(thumbTop, 0.toByte())
                composer.updateRememberedValue(thumbOffset)
            }
            // The thumb is 5 by 40 dp and sits 12 dp from the end edge. It is clipped to a circle,
            // filled with ReaderText and outlined by a 0.5 dp border of ReaderBackground at 70%
            // alpha.
            val circleShape = RoundedCornerShapeKt.CircleShape
            val textColor = ColorKt.ReaderText
            BoxKt.Box(
                ImageKt.background_bw27NRU(
                    ClipKt.clip(
                        SizeKt.size_VpY3zN4(
                            OffsetKt.`padding_qDBjuR0$default`(
                                OffsetKt.offset(thumbModifier, thumbOffset as Function1<*, *>),
                                0.0f, 0.0f, 12.0f, 0.0f, 11
                            ),
                            5.0f,
                            40.0f
                        ),
                        circleShape
                    ),
                    textColor,
                    rectangleShape
                ).then(
                    BorderModifierNodeElement(
                        0.5f,
                        SolidColor(Color.`copy_wmQWz5c$default`(0.7f, ColorKt.ReaderBackground)),
                        circleShape
                    )
                ),
                composer,
                0
            )

            // Page label, shown while the state flag is set
            if (isScrollable.value) {
                composer.startReplaceGroup(1194124001)
                // The page number comes from the shared fraction state, not the fraction
                // parameter. With 11 pages and 0.5, round(0.5 × 10) + 1 gives 6, shown as "6 /
                // 11"; a single page always gives 1.
                val currentPage = (fractionState.floatValue * (pageCount - 1)).roundToInt() + 1
                val labelStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge
                val labelModifier = boxScope.align(alignment)
                // The label offset depends on thumb top, thumb height and density, so a change in
                // any of them rebuilds it.
                val labelChanged = composer.changed(thumbTop) or
                    composer.changed(thumbHeight) or
                    composer.changed(density)
                var labelOffset = composer.rememberedValue()
                if (labelChanged || labelOffset === empty) {
                    labelOffset = ScrollbarLabelOffset(thumbTop, thumbHeight, density)
                    composer.updateRememberedValue(labelOffset)
                }
                // The label sits 32 dp from the end edge on a ReaderChrome background with 4 dp
                // rounded corners and 12 by 6 dp inner padding, in the theme's labelLarge style.
                TextKt.Text_Nvy7gAk(
                    "$currentPage / $pageCount",
                    OffsetKt.padding_VpY3zN4(
                        ImageKt.background_bw27NRU(
                            ClipKt.clip(
                                OffsetKt.`padding_qDBjuR0$default`(
                                    OffsetKt.offset(labelModifier, labelOffset as Function1<*, *>),
                                    0.0f, 0.0f, 32.0f, 0.0f, 11
                                ),
                                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(4.0f)
                            ),
                            ColorKt.ReaderChrome,
                            rectangleShape
                        ),
                        12.0f,
                        6.0f
                    ),
                    textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    labelStyle, composer, 0, 0, 131064
                )
                composer.end(false)
            } else {
                // The empty group keeps the group structure alike in both branches, so toggling
                // the label does not shift the slots that follow.
                composer.startReplaceGroup(1194714365)
                composer.end(false)
            }

            // Touch area for dragging the thumb
            if (isVisible) {
                composer.startReplaceGroup(1194761981)
                // A 40 dp wide, full-height strip at the end edge takes the drag gestures, a wider
                // target than the 5 dp thumb.
                val dragModifier = SizeKt.width_3ABfNKs(boxScope.align(alignment), 40.0f).then(fillHeight)
                val dragChanged = composer.changed(thumbHeight) or
                    composer.changed(maxHeight) or
                    composer.changed(pageCount) or
                    composer.changed(onSeek)
                var dragHandler = composer.rememberedValue()
                // The handler is rebuilt when thumb height, max height, page count or onSeek
                // change; the state objects it also captures are not compared.
                if (dragChanged || dragHandler === empty) {
                    dragHandler = ScrollbarDragHandler(
                        isScrollable,
                        pageState,
                        thumbHeight,
                        maxHeight,
                        pageCount,
                        onSeek,
                        fractionState
                    )
                    composer.updateRememberedValue(dragHandler)
                }
                // pageCount and maxHeight also key the pointer input element, so the running
                // gesture handler restarts when either one changes.
                BoxKt.Box(
                    dragModifier.then(
                        SuspendPointerInputElement(
                            pageCount,
                            maxHeight,
                            null,
                            dragHandler as PointerInputEventHandler,
                            4
                        )
                    ),
                    composer,
                    0
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(1195623037)
                composer.end(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
