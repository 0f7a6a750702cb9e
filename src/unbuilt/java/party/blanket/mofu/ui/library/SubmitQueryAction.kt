/*
 * Passes the current query, with surrounding whitespace trimmed, to onSubmit.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.State

internal fun SubmitQueryAction(onSubmit: (String) -> Unit, state: State<String>) {
    onSubmit(state.value.trim())
}
