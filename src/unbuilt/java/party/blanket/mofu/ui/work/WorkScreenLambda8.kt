/*
 * Holds the captured arguments of one of six composable calls and replays that call when invoked,
 * with the call picked by classId. Branches 0 to 4 cast arg0 to arg3 back to their types. They
 * re-run Header, BasicAlertDialog, MaterialTheme, a stored composable lambda or
 * LifecycleStartEffect with composer a and with flags from arg4 with bit 0 set. Any other classId,
 * as set by the secondary constructor, lays out one group of reader pages. A single page fills the
 * whole space; several pages are stacked in a full-size column.
 */
package party.blanket.mofu.ui.work

import androidx.compose.foundation.layout.FillWholeMaxSize
import androidx.compose.foundation.layout.FillWholeMaxWidth
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.window.DialogProperties
import androidx.core.view.DisplayCompat
import androidx.lifecycle.LifecycleOwner
import party.blanket.mofu.data.Work
import party.blanket.mofu.ui.reader.ReaderPage

internal class WorkScreenLambda8(
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Int,
    private val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    /**
     * list goes to arg0, pages to arg1, onInvestigate to arg2, onPageClick to arg3 and idx to
     * arg4, matching the casts in the else branch.
     */
    constructor(list: List<*>, idx: Int, pages: List<*>, onPageClick: Function1<*, *>, onInvestigate: Function1<*, *>) :
        this(list, pages, onInvestigate, onPageClick, idx, 5.toByte())
    override operator fun invoke(a: Any?, b: Any?): Any? {
        when (classId) {
            0.toByte() -> {
                val w = arg0 as Work
                val ui = arg1 as WorkViewModel.Ui
                val model = arg2 as WorkViewModel
                val function = arg3 as Function1<*, *>
                val composer = a as GapComposer
                // b is ignored here and in the next four branches; only the page-group branch
                // reads it.
                Header(w, ui, model, function, composer, Updater.updateChangedFlags(arg4 or 1))
            }
            1.toByte() -> {
                val content = arg0 as () -> Unit
                val durationMillis = arg1 as Modifier
                val description = arg2 as DialogProperties
                val extent = arg3 as ComposableLambdaImpl
                val plan = a as GapComposer
                val id = Updater.updateChangedFlags(arg4 or 1)
                BasicAlertDialog(content, durationMillis, description, extent, plan, id)
            }
            2.toByte() -> {
                val slot = arg0 as ColorScheme
                val min = arg1 as Shapes
                val block = arg2 as Typography
                val origin = arg3 as ComposableLambdaImpl
                val x = a as GapComposer
                val bits = Updater.updateChangedFlags(arg4 or 1)
                MaterialTheme(slot, min, block, origin, x, bits)
            }
            3.toByte() -> {
                val value = arg0 as ComposableLambdaImpl
                val item = arg1 as BasicTextContextMenuProvider.SessionImpl
                val index = a as GapComposer
                // Unlike the other branches, bit 0 is added after updateChangedFlags rather than
                // before it.
                val minimum = Updater.updateChangedFlags(arg4)
                value.invoke(item, arg2, arg3, index, minimum or 1)
            }
            4.toByte() -> {
                val namespace = arg0 as Boolean
                val p1 = arg2 as LifecycleOwner
                val op = arg3 as Function1<*, *>
                val what = a as GapComposer
                val x = Updater.updateChangedFlags(arg4 or 1)
                DisplayCompat.LifecycleStartEffect(namespace, arg1, p1, op, what, x)
            }
            else -> {
                val heads = arg0 as List<*>
                val objects = arg1 as List<*>
                val onPageClick = arg3 as Function1<*, *>
                val onInvestigate = arg2 as Function1<*, *>
                val c = a as GapComposer
                // b carries the caller's change flags, which decide below whether the pages are
                // composed again.
                val flag = b as Int
                // The body runs when bit 0 is set or the low two bits are not 2: flag 2 skips,
                // while flag 0 or 3 runs.
                if (c.shouldExecute(flag and 1, (flag and 3) != 2)) {
                    // arg4 picks a group from heads. Each entry is a Number used both as an index
                    // into objects and as the page index given to ReaderPage.
                    val split = heads[arg4] as List<*>
                    // Only a group of exactly one entry takes this path. An empty group falls to
                    // the column branch and emits an empty column.
                    if (split.size == 1) {
                        c.startReplaceGroup(-1376420891)
                        val slot = objects[(split[0] as Number).toInt()]
                        val min = (split[0] as Number).toInt()
                        val block = FillWholeMaxSize
                        // A lone page is fitted into the whole available size.
                        ReaderPage(slot, min, ContentScale.Fit, onPageClick, onInvestigate, block, c, 196992)
                        c.end(false)
                    } else {
                        // Several pages in one group: stack them in a column, each filling the width
                        c.startReplaceGroup(-1376206371)
                        val origin = FillWholeMaxSize
                        val column = columnMeasurePolicy(OffsetKt.Center, Alignment.Start, c, 6)
                        val hash = c.compositeKeyHashCode.hashCode()
                        val slice = c.currentCompositionLocalScope()
                        val update = AbsoluteAlignment.materializeModifier(c, origin)
                        // A new layout node is created while inserting, and the existing one is
                        // reused otherwise.
                        c.startReusableNode()
                        if (c.inserting) {
                            c.createNode()
                        } else {
                            c.useNode()
                        }
                        // Measure policy, composition locals and key hash are set before
                        // reconcile, and the modifier after it.
                        Updater.set_impl(c, column, ComposeUiNode.SetMeasurePolicy)
                        Updater.set_impl(c, slice, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater.set_impl(c, hash, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(c)
                        Updater.set_impl(c, update, ComposeUiNode.SetModifier)
                        c.startReplaceGroup(855797687)
                        // Pages are emitted in the group's order, so the first entry sits at the
                        // top of the column.
                        for (id in split) {
                            val x = objects[(id as Number).toInt()]
                            val y = (id as Number).toInt()
                            val t = FillWholeMaxWidth
                            ReaderPage(
                                x,
                                y,
                                ContentScale.FillWidth,
                                onPageClick,
                                onInvestigate,
                                t,
                                c,
                                196992,
                            )
                        }
                        // Closes the loop group, the layout node (passed true), then the outer
                        // replace group, the reverse of the order they were opened.
                        c.end(false)
                        c.end(true)
                        c.end(false)
                    }
                } else {
                    // Skipping keeps the pages composed last time.
                    c.skipToGroupEnd()
                }
            }
        }
        // Every branch returns Unit, whatever the called composable does.
        return Unit
    }
}
