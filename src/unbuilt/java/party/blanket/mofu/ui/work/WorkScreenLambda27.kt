/*
 * Supplies two kinds of composable content through one class, selected by kind. Kind 0 lays out
 * the work screen as a LazyColumn that fills the whole box, and any other kind draws one group in
 * the updates list. Each constructor stores its captures in the shared fields, and what each field
 * holds differs by kind; invoke casts the fields back according to kind. The list content and the
 * click handlers are kept in composer slots and rebuilt only when one of their captures changes.
 */
package party.blanket.mofu.ui.work

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.core.app.NavUtils
import coil3.`ComponentRegistry$Builder$$ExternalSyntheticLambda0`
import party.blanket.mofu.data.UpdateItem
import party.blanket.mofu.data.Work
import party.blanket.mofu.ui.updates.UpdatesScreenKt
import party.blanket.mofu.ui.updates.UpdatesScreenLambda7
import party.blanket.mofu.ui.updates.UpdatesScreenLambda9

// [kind] selects the content: 0 is the work screen's list, 1 an update group row.
// The other fields hold the captures of the selected content.
class WorkScreenLambda27 : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Only the constructors set this: the work-list constructor sets 0 and the update-group
     * constructor sets 1.
     */
    val kind: Byte
    val src: Any
    val images: MutableState<*>
    /**
     * For kind 0 this holds the WorkViewModel and for kind 1 a Function2. In the same way, skipped
     * holds a Set for kind 0 and an UpdateItem for kind 1.
     */
    val onRefresh: Any
    val onOpenWork: Function1<*, *>
    val group: List<*>
    val skipped: Any

    constructor(state: MutableState<*>, list: List<*>, set: Set<*>, function: Function1<*, *>, work: Work, model: WorkViewModel) {
        kind = 0
        src = work
        images = state
        onRefresh = model
        onOpenWork = function
        group = list
        skipped = set
    }

    constructor(list: List<*>, key: String, state: MutableState<*>, function: Function2<*, *, *>, onOpen: Function1<*, *>, item: UpdateItem) {
        kind = 1
        group = list
        src = key
        images = state
        onRefresh = function
        onOpenWork = onOpen
        skipped = item
    }

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val empty = Composer.Companion.Empty
        when (kind.toInt()) {
            0 -> {
                val work = src as Work
                val model = onRefresh as WorkViewModel
                val set = skipped as Set<*>
                // This cast checks the scope type, so a scope of any other type throws here before
                // anything is drawn.
                scope as BoxScope
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val element = SizeKt.FillWholeMaxSize
                    val state = this.images
                    val function = this.onOpenWork
                    val list = this.group
                    // The list content depends on all six captures, so a change to any one of them
                    // rebuilds it. The work, model, list and set are compared with
                    // changedInstance, which checks identity, while the state and function are
                    // compared with changed.
                    val invalid = composer.changedInstance(work) or composer.changed(state) or composer.changedInstance(model) or composer.changed(function) or composer.changedInstance(list) or composer.changedInstance(set)
                    var content = composer.rememberedValue()
                    if (invalid || content === empty) {
                        val lambda = WorkScreenLambda29(state, list, set, function, work, model)
                        composer.updateRememberedValue(lambda)
                        content = lambda
                    }
                    // The remembered WorkScreenLambda29 becomes the LazyColumn's item content, and
                    // the column fills the whole box.
                    NavUtils.LazyColumn(element, null, null, null, null, null, false, null, content as Function1<*, *>, composer, 6, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val src = this.src as String
                val refresh = onRefresh as Function2<*, *, *>
                val item = skipped as UpdateItem
                scope as LazyItemScopeImpl
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val state = this.images
                    // needsRefresh is true when the state's current list contains this group's
                    // key. Reading state.value during composition makes the group compose again
                    // whenever that list changes.
                    val needsRefresh = (state.value as List<*>).contains(src)
                    val clickChanged = composer.changed(state) or composer.changed(src)
                    var onClick = composer.rememberedValue()
                    // The click handler captures the key and the state, so it is rebuilt when
                    // either of them changes.
                    if (clickChanged || onClick === empty) {
                        onClick = `ComponentRegistry$Builder$$ExternalSyntheticLambda0`(src, state, 19.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    val refreshChanged = composer.changed(refresh)
                    var onNavigate = composer.rememberedValue()
                    if (refreshChanged || onNavigate === empty) {
                        onNavigate = UpdatesScreenLambda9(refresh, 0.toByte())
                        composer.updateRememberedValue(onNavigate)
                    }
                    val openWork = this.onOpenWork
                    // This handler is rebuilt when the callback changes or when a different
                    // UpdateItem instance arrives.
                    val openChanged = composer.changed(openWork) or composer.changedInstance(item)
                    var onNavigateToWork = composer.rememberedValue()
                    if (openChanged || onNavigateToWork === empty) {
                        onNavigateToWork = UpdatesScreenLambda7(openWork, item, 1.toByte())
                        composer.updateRememberedValue(onNavigateToWork)
                    }
                    // The captured list in group is passed straight through as the contents of the
                    // update group.
                    UpdatesScreenKt.UpdateGroup(this.group, needsRefresh, onClick as Function0<*>, onNavigate as Function1<*, *>, onNavigateToWork as Function0<*>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
