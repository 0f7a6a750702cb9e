/*
 * Draws one form for both signing in and creating an account, from a single ui state that
 * AuthViewModel exposes as a flow. Every input goes back through the view model: field edits call
 * its setters, while both the password field's Done key and the main button call submit, and the
 * text button flips the creating flag. The subtitle, button label and toggle wording all follow
 * that one flag. The button's enabled and loading states come straight from canSubmit and busy, so
 * the rules for when a submit may run stay in the view model.
 */
package party.blanket.mofu.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.components.PrimaryButton
import party.blanket.mofu.ui.components.UnderlineField

/** Sign in, or create an account; the root swaps to the shell once a session is saved. */
@Composable
fun AuthScreen() {
    val container = LocalAppContainer.current
    // Scoped to the nearest ViewModelStoreOwner, so typed text and the busy state persist across
    // recomposition and rotation.
    val vm: AuthViewModel = viewModel { AuthViewModel(container) }
    val ui by vm.ui.collectAsStateWithLifecycle()
    val colors = MaterialTheme.colorScheme

    // systemBars then imePadding keep the centred form clear of the status and navigation bars and
    // lift it above the keyboard.
    Column(
        Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.systemBars).imePadding()
            .padding(horizontal = 28.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        Text("Mofu", style = MaterialTheme.typography.displaySmall)
        Text(
            if (ui.creating) "Create an account" else "Sign in",
            style = MaterialTheme.typography.bodyMedium,
            color = colors.onSurfaceVariant,
        )
        Spacer(Modifier.height(28.dp))
        UnderlineField("Username", ui.username, vm::setUsername)
        Spacer(Modifier.height(16.dp))
        // Done on the keyboard calls submit directly, just like the button; whether the submit
        // goes ahead is left to the view model, since the button's enabled flag does not guard
        // this path.
        UnderlineField(
            "Password", ui.password, vm::setPassword, password = true,
            keyboardActions = KeyboardActions(onDone = { vm.submit() }),
        )
        ui.error?.let {
            Text(it, Modifier.padding(top = 14.dp), colors.error, style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.height(28.dp))
        PrimaryButton(
            if (ui.creating) "Create account" else "Sign in",
            vm::submit,
            Modifier.fillMaxWidth(),
            enabled = ui.canSubmit,
            loading = ui.busy,
        )
        // Passes the negation of the current flag, so each tap switches between the sign-in and
        // create-account modes.
        TextButton({ vm.setCreating(!ui.creating) }, Modifier.align(Alignment.CenterHorizontally)) {
            Text(if (ui.creating) "I have an account" else "Create an account")
        }
    }
}
