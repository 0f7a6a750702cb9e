/*
 * Renders the body of a per-category dropdown menu as a composable lambda, emitting up to five
 * DropdownMenuItem entries in a fixed order: two that always appear, optional move-up and
 * move-down items chosen by index, and a last item drawn with the color scheme. Each click handler
 * is stored in the composer's remembered slots and rebuilt only when a value it captures changes.
 * The handlers share the MutableState holders passed in, so they act on the same state the caller
 * reads.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import kotlinx.coroutines.CoroutineScope
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository
import party.blanket.mofu.ui.account.RowsCategoryText
import party.blanket.mofu.ui.work.SchemeColoredText

/**
 * index is this category's position in listState's list. The five state holders go to handlers in
 * different subsets: state and state1 to the first item, state, state2 and state3 to the
 * repository and move handlers, and state and state4 to the last item.
 */
class CategoriesDropdownContent(
    private val index: Int,
    private val scheme: ColorScheme,
    private val state: MutableState<Category?>,
    private val state1: MutableState<Category?>,
    private val state2: MutableState<Category?>,
    private val state3: MutableState<Category?>,
    private val state4: MutableState<Category?>,
    private val listState: State<List<Category>>,
    private val scope: CoroutineScope,
    private val category: Category,
    private val repository: LibraryRepository
) : Function3<ColumnScope, GapComposer, Int, Unit> {
    override fun invoke(
        instance: ColumnScope,
        composer: GapComposer,
        changed: Int
    ) {
        // The body is skipped, jumping to the group end, when the flags mark the inputs as
        // unchanged ((changed and 0x11) == 16) and the composer allows skipping.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            val categoryChanged = composer.changedInstance(category)
            var onEdit = composer.rememberedValue()
            // The cached handler is reused across recompositions and replaced only when category
            // is a different instance, or on first composition while the slot still holds Empty.
            if (categoryChanged || onEdit === Composer.Companion.Empty) {
                onEdit = SelectCategoryAction(category, state, state1, 0.toByte())
                composer.updateRememberedValue(onEdit)
            }
            DropdownMenuItem(editItemText, onEdit as () -> Unit, null, false, null, null, composer, 6)

            val categoryText = rememberComposableLambda(-906823896, RowsCategoryText(category), composer)
            // Non-short-circuit or makes every changed call run on each pass; each call reads and
            // updates its own slot, so skipping one would shift the slots that later calls read.
            val actionChanged = composer.changedInstance(scope) or
                composer.changedInstance(repository) or
                composer.changedInstance(category)
            var onCategoryAction = composer.rememberedValue()
            if (actionChanged || onCategoryAction === Composer.Companion.Empty) {
                onCategoryAction =
                    CategoryRepositoryAction(state, repository, category, scope, state2, state3, 0.toByte())
                composer.updateRememberedValue(onCategoryAction)
            }
            DropdownMenuItem(categoryText, onCategoryAction as () -> Unit, null, false, null, null, composer, 6)

            // Moving up is only offered when the category is not already first
            if (index > 0) {
                // Both branches open a replace group with distinct keys, so the slots of the item
                // are not mixed up when index moves to or away from 0.
                composer.startReplaceGroup(-489026967)
                val moveChanged = composer.changedInstance(scope) or
                    composer.changedInstance(repository) or
                    // The handler captures the position, so after a reorder the same category gets
                    // a new index and a fresh handler.
                    composer.changed(index)
                var onMoveUp = composer.rememberedValue()
                if (moveChanged || onMoveUp === Composer.Companion.Empty) {
                    onMoveUp = MoveCategoryAction(state, repository, index, scope, state2, state3, 0.toByte())
                    composer.updateRememberedValue(onMoveUp)
                }
                DropdownMenuItem(moveUpItemText, onMoveUp as () -> Unit, null, false, null, null, composer, 6)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-488850143)
                composer.end(false)
            }

            // Moving down is only offered when the category is not already last
            if (index < listState.value.lastIndex) {
                composer.startReplaceGroup(-488781881)
                val moveChanged = composer.changedInstance(scope) or
                    composer.changedInstance(repository) or
                    composer.changed(index)
                var onMoveDown = composer.rememberedValue()
                if (moveChanged || onMoveDown === Composer.Companion.Empty) {
                    // Same arguments as the move-up handler except the trailing byte, 1 instead of
                    // 0.
                    onMoveDown = MoveCategoryAction(state, repository, index, scope, state2, state3, 1.toByte())
                    composer.updateRememberedValue(onMoveDown)
                }
                DropdownMenuItem(moveDownItemText, onMoveDown as () -> Unit, null, false, null, null, composer, 6)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-488603135)
                composer.end(false)
            }

            val schemeText = rememberComposableLambda(-1305536663, SchemeColoredText(scheme, 3.toByte()), composer)
            val categoryChanged1 = composer.changedInstance(category)
            var onSchemeAction = composer.rememberedValue()
            if (categoryChanged1 || onSchemeAction === Composer.Companion.Empty) {
                // Same handler type as the first item, with state4 in place of state1 and the byte
                // 1.
                onSchemeAction = SelectCategoryAction(category, state, state4, 1.toByte())
                composer.updateRememberedValue(onSchemeAction)
            }
            DropdownMenuItem(schemeText, onSchemeAction as () -> Unit, null, false, null, null, composer, 6)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
