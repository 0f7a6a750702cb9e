/*
 * Builds the settings screen inside the caller's Column as labeled groups for appearance, app
 * version and updates, content filtering, storage and connection. It reads the passed State values
 * on each recomposition and forwards row actions to SettingsViewModel methods or to the caller's
 * theme callback.
 */
package party.blanket.mofu.ui.account

import android.content.Context
import android.text.format.Formatter
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import okhttp3.HttpUrl.Companion.toHttpUrl
import party.blanket.mofu.data.AccountSettings
import party.blanket.mofu.data.ThemeMode
import party.blanket.mofu.update.AppUpdater

@Composable
internal fun ColumnScope.SettingsColumnContent(
    onThemeClick: () -> Unit,
    model: SettingsViewModel,
    context: Context,
    colorScheme: ColorScheme,
    themeMode: State<ThemeMode>,
    updaterState: State<AppUpdater.State>,
    accountSettings: State<AccountSettings>,
    uiState: State<SettingsViewModel.Ui>,
) {
    GroupLabel("Appearance")
    ListRow(
        title = "Theme",
        trailing = themeMode.value.label(),
        onClick = onThemeClick,
    )
    GroupLabel("App")
    ListRow(
        title = "Version",
        trailing = "0.7.1 (14)",
    )
    // The unknown-sources action uses the Context passed in, not the view model.
    UpdateRow(
        state = updaterState.value,
        onCheck = model::checkForUpdates,
        onInstall = model::install,
        onOpenUnknownSources = { launchInstallPermissionSettings(context) },
    )
    GroupLabel("Content")
    SwitchRow(
        checked = accountSettings.value.hideAdult,
        onCheckedChange = { hide -> model.setHideAdult(hide) },
    )
    // A setting error shows right under the content switch; when it is null, nothing is drawn.
    val settingError = uiState.value.settingError
    if (settingError != null) {
        val modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)
        val style = MaterialTheme.typography.bodySmall
        Text(
            text = settingError,
            modifier = modifier,
            style = style,
            color = colorScheme.error,
        )
    }
    GroupLabel("Storage")
    // formatShortFileSize turns the raw byte count into a short, locale-formatted size string.
    ListRow(
        title = "Downloaded chapters",
        trailing = Formatter.formatShortFileSize(context, uiState.value.downloadBytes),
    )
    // Once cacheCleared is true, the title changes and onClick becomes null, so the row stops
    // accepting clicks.
    ListRow(
        title = if (uiState.value.cacheCleared) "Image cache cleared" else "Clear image cache",
        subtitle = "Covers and pages load again from the server",
        trailingContent = { coverCacheTrailing() },
        onClick = if (uiState.value.cacheCleared) null else model::clearImageCache,
    )
    GroupLabel("Connection")
    // Only the host of the server URL is shown; toHttpUrl throws on a malformed string, so this
    // literal must stay a valid http or https URL.
    ListRow(
        title = "https://reader-server.example".toHttpUrl().host,
        trailingContent = { hostContent(colorScheme, uiState) },
    )
}
