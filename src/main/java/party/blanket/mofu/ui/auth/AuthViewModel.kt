/*
 * Keeps the login and registration form as one immutable Ui snapshot inside a StateFlow. The
 * setters replace single fields through update. submit reads one snapshot, marks the form busy,
 * then in viewModelScope registers or logs in through the container's api, saves the result to
 * session and refreshes the library. Any exception becomes the error text, and busy is cleared
 * whether the request succeeds or fails.
 */
package party.blanket.mofu.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import party.blanket.mofu.AppContainer

/** Registration and login form state. */
class AuthViewModel(private val container: AppContainer) : ViewModel() {
    data class Ui(val username: String, val password: String, val creating: Boolean, val busy: Boolean, val error: String?) {
        /**
         * Username is trimmed before the check but password is not, so "  ab  " fails with 2
         * characters while a 6-space password passes; busy blocks a second submit while one is
         * running.
         */
        val canSubmit get() = username.trim().length >= 3 && password.length >= 6 && !busy
    }

    private val state = MutableStateFlow(Ui("", "", false, false, null))
    val ui = state.asStateFlow()

    fun setUsername(value: String) = state.update { it.copy(username = value) }

    fun setPassword(value: String) = state.update { it.copy(password = value) }

    /**
     * Switching between register and login drops the previous mode's error.
     */
    fun setCreating(creating: Boolean) = state.update { it.copy(creating = creating, error = null) }

    fun submit() {
        // The snapshot is taken before launching, so the request uses the fields as they were when
        // submit ran, even if they are edited during the call.
        val now = state.value
        if (!now.canSubmit) return
        state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            try {
                val api = container.api
                container.session.save(
                    if (now.creating) api.register(now.username, now.password)
                    else api.login(now.username, now.password),
                )
                // Runs only after the token is saved, and a failure in either call lands in the
                // catch.
                container.library.refresh()
            } catch (e: Exception) {
                // Exceptions without a message still show text.
                state.update { it.copy(error = e.message ?: "Couldn't connect to the server") }
            } finally {
                // Runs after success and after failure, so the form never stays stuck busy.
                state.update { it.copy(busy = false) }
            }
        }
    }
}
