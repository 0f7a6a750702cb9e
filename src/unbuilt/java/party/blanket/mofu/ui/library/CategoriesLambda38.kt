/*
 * Renders a dialog's "Save" action, which is enabled only while mutableState holds false. Its
 * click handler is a remembered lambda built from all captured values. The handler is rebuilt on
 * first composition or when any of scope, repository, index, state, set or function changes.
 * mutableState and mutableState2 are not checked, so a new instance of either one alone keeps the
 * old handler.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

import party.blanket.mofu.data.LibraryRepository

class CategoriesLambda38(
    coroutineScope: CoroutineScope,
    libraryRepository: LibraryRepository,
    i: Int,
    state: MutableState<*>,
    set: Set<*>,
    function: Function0<*>,
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>,
) : (Any?, Any?) -> Any? {
    @JvmField
    val coroutineScope: CoroutineScope = coroutineScope
    @JvmField
    val libraryRepository: LibraryRepository = libraryRepository
    @JvmField
    val index: Int = i
    @JvmField
    val state: State<*> = state
    @JvmField
    val set: Set<*> = set
    @JvmField
    val function: Function0<*> = function
    @JvmField
    val mutableState: MutableState<*> = mutableState
    @JvmField
    val mutableState2: MutableState<*> = mutableState2

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // When the flag holds true the button is disabled, and when it holds false the button
            // is enabled.
            val enabled = !(mutableState.value as Boolean)
            // Every changed check must run on each pass and in this order, because each one
            // compares against its own stored slot. Using `or` rather than `||` makes sure no
            // later check is skipped.
            val changedInstance = composer.changedInstance(coroutineScope)
            val changedRepository = changedInstance or composer.changedInstance(libraryRepository)
            val changedIndex = changedRepository or composer.changed(index)
            val changedState = changedIndex or composer.changed(state)
            val changedSet = changedState or composer.changedInstance(set)
            val changedFunction = changedSet or composer.changed(function)
            var onClick = composer.rememberedValue()
            if (changedFunction || onClick === Composer.Companion.Empty) {
                val lambda = `CategoriesKt$$ExternalSyntheticLambda1`(
                    coroutineScope, mutableState,
                    mutableState2, libraryRepository, index, function, state, set
                )
                composer.updateRememberedValue(lambda)
                onClick = lambda
            }
            // The handler is cast back to Function0 because rememberedValue returns it untyped.
            CategoriesKt.DialogAction("Save", enabled, onClick as Function0<Unit>, composer, 6, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
