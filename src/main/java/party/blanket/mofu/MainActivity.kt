package party.blanket.mofu

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import party.blanket.mofu.data.ThemeMode
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.MofuRoot
import party.blanket.mofu.ui.theme.MofuTheme

class MainActivity : ComponentActivity() {
    /**
     * Resolved on each access; the cast throws unless the application is MofuApp.
     */
    val container: AppContainer get() = (application as MofuApp).container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge with the default system bar styles.
        enableEdgeToEdge()
        setContent {
            val themeMode by container.appearance.session
                .collectAsStateWithLifecycle()
            // Any mode besides Light and Dark follows the system night flag masked out of uiMode;
            // reading LocalConfiguration recomposes this when that flag changes.
            val darkTheme = when (themeMode) {
                ThemeMode.Light -> false
                ThemeMode.Dark -> true
                else -> (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_YES
            }
            // Keep the system bar icons legible for the chosen theme.
            LaunchedEffect(darkTheme) {
                WindowCompat.getInsetsController(window, window.decorView).apply {
                    // Light bars draw dark icons, hence the inverse of darkTheme.
                    isAppearanceLightStatusBars = !darkTheme
                    isAppearanceLightNavigationBars = !darkTheme
                }
            }
            MofuTheme(darkTheme = darkTheme) {
                CompositionLocalProvider(LocalAppContainer provides container) {
                    MofuRoot()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Light refresh on every foreground, only when logged in. If it fails, push pending changes.
        // Also flush the queued stats (best-effort) and check for updates in the background.
        if (container.session.state.value != null) {
            container.scope.launch {
                val library = container.library
                val stats = container.stats
                // A failed refresh falls back to syncPending; errors from both are swallowed, and
                // the stats flush still runs.
                runCatching { library.refresh() }.onFailure { runCatching { library.syncPending() } }
                runCatching { stats.flush() }
            }
        }
        // Outside the login check, so updates are checked even without a session.
        container.updater.checkInBackground()
    }

    override fun onStop() {
        super.onStop()
        // Showing hidden works is transient UI state, not a setting: reset it whenever the activity stops.
        container.library.showHiddenState.value = false
    }
}
