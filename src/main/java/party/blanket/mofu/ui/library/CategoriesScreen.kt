package party.blanket.mofu.ui.library

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import party.blanket.mofu.data.userMessage

/** Runs one category change at a time: [busy] while it runs, its failure shown in [error]. */
internal fun categoriesScreenRun(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    block: suspend () -> Unit,
) {
    if (busy.value) return
    busy.value = true
    error.value = null
    scope.launch {
        try {
            block()
        } catch (e: Exception) {
            error.value = e.userMessage()
        } finally {
            busy.value = false
        }
    }
}
