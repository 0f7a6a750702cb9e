package party.blanket.mofu.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import party.blanket.mofu.data.AppRelease
import party.blanket.mofu.ui.account.launchInstallPermissionSettings
import party.blanket.mofu.ui.components.PrimaryButton
import party.blanket.mofu.ui.components.SecondaryButton
import party.blanket.mofu.ui.components.SectionLabel
import party.blanket.mofu.update.AppUpdater

/**
 * Stands above the app while [release] is pending: its version and notes, Install, and the way to
 * the system's install permission when Mofu lacks it.
 */
@Composable
fun UpdateGate(release: AppRelease) {
    val container = LocalAppContainer.current
    val context = LocalContext.current
    val state by container.updater.state.collectAsStateWithLifecycle()
    var canInstall by remember { mutableStateOf(true) }
    // Read again on return from the permission screen.
    LifecycleResumeEffect(Unit) {
        canInstall = context.packageManager.canRequestPackageInstalls()
        onPauseOrDispose { }
    }
    val scheme = MaterialTheme.colorScheme
    // A Surface, so the app under the gate gets no touches.
    Surface(Modifier.fillMaxSize(), color = scheme.background) {
        Column(
            Modifier.windowInsetsPadding(WindowInsets.systemBars)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 48.dp),
        ) {
            Text("Update Mofu", color = scheme.onBackground, style = MaterialTheme.typography.displaySmall)
            Spacer(Modifier.height(8.dp))
            Text(
                "Version ${release.versionName} is ready to install.",
                color = scheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )
            if (release.notes.isNotBlank()) {
                Spacer(Modifier.height(24.dp))
                SectionLabel("What's new")
                Text(release.notes, color = scheme.onBackground, style = MaterialTheme.typography.bodyMedium)
            }
            Spacer(Modifier.height(32.dp))
            (state as? AppUpdater.State.Failed)?.let {
                Text(it.message, color = scheme.error, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(12.dp))
            }
            PrimaryButton(
                "Install",
                { container.scope.launch { container.updater.install(release) } },
                Modifier.fillMaxWidth(),
                enabled = state !is AppUpdater.State.Installing,
                loading = state is AppUpdater.State.Installing,
            )
            if (!canInstall) {
                Spacer(Modifier.height(12.dp))
                SecondaryButton("Allow installs from Mofu", { launchInstallPermissionSettings(context) }, Modifier.fillMaxWidth())
            }
        }
    }
}
