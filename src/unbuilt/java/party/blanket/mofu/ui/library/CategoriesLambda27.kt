/*
 * Renders the Delete action of a category dialog, enabled only while enabledState holds false. The
 * click handler is cached in the composer and rebuilt when the scope, repository or category
 * instance changes. The three dialog states are captured at creation but not compared, so a new
 * state object alone keeps the old handler.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.LibraryRepository

/**
 * "Delete" action of a category dialog; the click handler is remembered
 * per scope, repository and category.
 */
class CategoriesLambda27(
    val scope: CoroutineScope,
    val repository: LibraryRepository,
    val category: Category,
    val enabledState: MutableState<Any?>,
    val dialogOpen: MutableState<Any?>,
    val shown: MutableState<Any?>,
) : (Any?, Any?) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any {
        val arg = p1 as GapComposer
        val changed = p2 as Int
        if (arg.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // enabledState must hold a non-null Boolean.
            val enabled = !(enabledState.value as Boolean)
            // The non-short-circuit or makes all three changedInstance calls run on every pass.
            val invalid = arg.changedInstance(scope) or arg.changedInstance(repository) or arg.changedInstance(category)
            var onClick = arg.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = CategoriesLambda10(dialogOpen, repository, category, scope, enabledState, shown, 1)
                arg.updateRememberedValue(onClick)
            }
            DialogAction("Delete", enabled, onClick as Function0<Unit>, arg, 6, 0)
        } else {
            arg.skipToGroupEnd()
        }
        return Unit
    }
}
