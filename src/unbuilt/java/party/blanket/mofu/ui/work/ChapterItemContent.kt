/*
 * Renders one row of a lazy chapter list. The row's chapter is items[idx]; its read flag, pending
 * progress and download entry come from readSet and uiState, and they go to ChapterRow with five
 * callbacks. Each callback is cached in the composer's slot table. It is rebuilt only when the
 * chapter instance or the captured onRead or model changes, so rows keep the same lambdas across
 * recompositions.
 */
package party.blanket.mofu.ui.work

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import okhttp3.internal.http2.Http2Connection.ReaderRunnable
import party.blanket.mofu.data.Chapter

internal class ChapterItemContent(
    private val items: List<Chapter>,
    private val readSet: Set<Double>,
    private val onRead: (Chapter) -> Unit,
    private val model: WorkViewModel,
    private val uiState: MutableState<WorkViewModel.Ui>,
) : Function4<LazyItemScopeImpl, Int, GapComposer, Int, Unit> {
    override operator fun invoke(
        scope: LazyItemScopeImpl,
        idx: Int,
        c: GapComposer,
        sp: Int,
    ) {
        var rawBits = sp
        // When sp leaves bits 0x6 empty, the caller gave no change info for scope, so the composer
        // is asked: 0x4 if scope changed, 0x2 if not.
        if ((sp and 0x6) == 0) {
            val label = sp or if (c.changed(scope)) 0x4 else 0x2
            rawBits = label
        }
        var result = rawBits
        // The same is done for idx in bits 0x30: 0x20 if it changed, 0x10 if not.
        if ((sp and 0x30) == 0) {
            val v = result or if (c.changed(idx)) 0x20 else 0x10
            result = v
        }
        // Bit 0 forces the body to run. Otherwise the body is skipped only when result masked with
        // 0x93 equals 0x92: flags 0x92 skip, while 0x94 or 0x21 run.
        if (c.shouldExecute(result and 0x1, (result and 0x93) != 0x92)) {
            // idx must lie inside items, or this lookup throws.
            val xs = items[idx]
            c.startReplaceGroup(89920789)
            val count = xs.number in readSet
            val values = uiState.value
            // Progress only shown for this chapter while it is not yet read
            val payload = values.progress.takeIf { it != null && it.chapterNumber == xs.number && xs.number !in readSet }
            val active = uiState.value.downloads[xs.key]
            val slot = onRead
            // The checks are joined with or, not ||, so both changed calls always run and the
            // composer's slot order stays the same between compositions.
            val mutated = c.changed(slot) or c.changedInstance(xs)
            var cap = c.rememberedValue()
            // Composer.Empty marks a slot never filled, so the first composition always builds the
            // callback.
            if (mutated || cap == Composer.Empty) {
                val impl = ReaderRunnable(slot, xs, 7.toByte())
                c.updateRememberedValue(impl)
                cap = impl
            }
            val source = cap as Function0<Unit>
            val q = model
            val ok = c.changedInstance(q) or c.changedInstance(xs)
            var key = c.rememberedValue()
            if (ok || key == Composer.Empty) {
                val wrapped = ChapterActions(q, xs, 0.toByte())
                c.updateRememberedValue(wrapped)
                key = wrapped
            }
            val chain = key as Function0<Unit>
            val rest = c.changedInstance(q) or c.changedInstance(xs)
            var code = c.rememberedValue()
            if (rest || code == Composer.Empty) {
                val ordered = ChapterActions(q, xs, 1.toByte())
                c.updateRememberedValue(ordered)
                code = ordered
            }
            val compiled = code as Function0<Unit>
            val changedLatch = c.changedInstance(q) or c.changedInstance(xs)
            var latchValue = c.rememberedValue()
            if (changedLatch || latchValue == Composer.Empty) {
                val latch = `Latch$await$2$2`(q, xs, 13.toByte())
                c.updateRememberedValue(latch)
                latchValue = latch
            }
            val handler = latchValue as Function1<*, *>
            val legacy = c.changedInstance(q) or c.changedInstance(xs)
            var raw = c.rememberedValue()
            if (legacy || raw == Composer.Empty) {
                val collectKeys = ChapterActions(q, xs, 2.toByte())
                c.updateRememberedValue(collectKeys)
                raw = collectKeys
            }
            val req = raw as Function0<Unit>
            ChapterRow(
                xs,
                count,
                payload,
                active,
                source,
                chain,
                compiled,
                handler,
                req,
            )
            // Closes the replace group started above; leaving it open would unbalance the
            // composer's groups.
            c.end(false)
        } else {
            c.skipToGroupEnd()
        }
    }
}
