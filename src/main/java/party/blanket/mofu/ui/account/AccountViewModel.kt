package party.blanket.mofu.ui.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import party.blanket.mofu.AppContainer
import party.blanket.mofu.data.Session

/** Backs the account screen: the signed-in user's name, the activity stats and the update state. */
class AccountViewModel(val container: AppContainer) : ViewModel() {
    /**
     * The name is read once at construction, so a later session change is not reflected. It is
     * empty when there is no session.
     */
    val username: String = (container.session.state.value as Session?)?.username ?: ""
    val stats = container.stats.stats
    /** In-app update state. */
    val update = container.updater.state

    /** Set while a sign-out is in progress. */
    val signingOutState = MutableStateFlow(false)
    val signingOut = signingOutState.asStateFlow()

    /**
     * The refresh runs in viewModelScope, so it is cancelled if the view model is cleared before
     * it finishes. Offline, the cached figures stay.
     */
    init { viewModelScope.launch { runCatching { container.stats.refresh() } } }

    /** Signs out on the app's scope: this screen leaves as soon as the session clears. */
    fun signOut() {
        signingOutState.value = true
        container.scope.launch {
            try {
                container.signOut()
            } finally {
                signingOutState.value = false
            }
        }
    }
}
