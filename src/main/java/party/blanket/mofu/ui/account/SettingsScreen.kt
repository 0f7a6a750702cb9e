package party.blanket.mofu.ui.account

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.format.Formatter
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import okhttp3.HttpUrl.Companion.toHttpUrl
import party.blanket.mofu.data.ReadingModeDefaults
import party.blanket.mofu.data.ThemeMode
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.update.AppUpdater

/** Settings: appearance, reading, app, content, storage and connection. */
@Composable
fun SettingsScreen(onBack: () -> Unit, onOpenAppearance: () -> Unit, onOpenReading: () -> Unit) {
    val container = LocalAppContainer.current
    val model = viewModel { SettingsViewModel(container) }
    val context = LocalContext.current
    val scheme = MaterialTheme.colorScheme
    val theme by container.appearance.session.collectAsStateWithLifecycle()
    val defaults by container.readingDefaults.session.collectAsStateWithLifecycle()
    val update by model.update.collectAsStateWithLifecycle()
    val settings by model.settings.collectAsStateWithLifecycle()
    val ui by model.ui.collectAsStateWithLifecycle()
    SubScreen("Settings", onBack) {
        GroupLabel("Appearance")
        ListRow("Theme", value = (theme as ThemeMode).label(), onClick = onOpenAppearance)

        GroupLabel("Reading")
        ListRow("Manga", value = (defaults as ReadingModeDefaults).manga.label(), onClick = onOpenReading)
        ListRow("Webtoons", value = (defaults as ReadingModeDefaults).webtoon.label(), onClick = onOpenReading)

        GroupLabel("App")
        ListRow("Version", value = "0.9.2 (27)")
        UpdateRow(update, model::checkForUpdates, model::install) { model.openReleasePage(context) }

        GroupLabel("Content")
        SwitchRow(settings.hideAdult, model::setHideAdult)
        ui.settingError?.let { error ->
            Text(
                error,
                Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                color = scheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        GroupLabel("Storage")
        ListRow("Downloaded chapters", value = Formatter.formatShortFileSize(context, ui.downloadBytes))
        // Once cleared, the row has no click until the screen opens again.
        ListRow(
            if (ui.cacheCleared) "Image cache cleared" else "Clear image cache",
            detail = "Covers and pages load again from the server",
            onClick = if (ui.cacheCleared) null else model::clearImageCache,
        ) {
            Text("Clear", color = scheme.primary, style = MaterialTheme.typography.labelLarge)
        }

        GroupLabel("Connection")
        ListRow("https://catalog.example".toHttpUrl().host) {
            val (dot, label) = when (ui.connection) {
                SettingsViewModel.Connection.Checking -> scheme.onSurfaceVariant to "Checking…"
                SettingsViewModel.Connection.Connected -> Color(0xFF5E8A5A) to "Connected"
                SettingsViewModel.Connection.Unreachable -> scheme.error to "Can't reach it"
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Spacer(Modifier.size(6.dp).clip(CircleShape).background(dot))
                Spacer(Modifier.width(8.dp))
                Text(label, color = scheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/**
 * The app-update row: check, the offered release with Install, the install under way, or the
 * failure (a failed install offers the release's file in the browser instead).
 */
@Composable
fun UpdateRow(
    state: AppUpdater.State,
    onCheck: () -> Unit,
    onInstall: () -> Unit,
    onOpenReleasePage: () -> Unit,
) {
    when (state) {
        AppUpdater.State.Idle -> ListRow("Updates", value = "Check now", onClick = onCheck)
        AppUpdater.State.UpToDate -> ListRow("Updates", value = "Up to date", onClick = onCheck)
        is AppUpdater.State.Available -> ListRow(
            "Version ${state.release.versionName} is out",
            detail = state.release.notes.ifBlank { null },
            value = "Install",
            onClick = onInstall,
        )
        is AppUpdater.State.Installing -> ListRow("Installing ${state.release.versionName}…")
        is AppUpdater.State.Failed -> if (state.release == null) {
            ListRow("Couldn't check for updates", detail = state.message, value = "Try again", onClick = onCheck)
        } else {
            ListRow(
                "Couldn't install ${state.release.versionName}",
                detail = state.message,
                value = "Download",
                onClick = onOpenReleasePage,
            )
        }
    }
}

/** Opens the system screen where the user lets Mofu install apps. */
fun launchInstallPermissionSettings(context: Context) {
    context.startActivity(
        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, "package:${context.packageName}".toUri())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}
