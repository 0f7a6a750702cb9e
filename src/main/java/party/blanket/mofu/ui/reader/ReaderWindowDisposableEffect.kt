/*
 * Restores window state when this effect is disposed: it turns off keepScreenOn, shows the system
 * bars, and makes bar appearance light only when darkTheme is false.
 */
package party.blanket.mofu.ui.reader

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

class ReaderWindowDisposableEffect(
    private val view: android.view.View,
    private val controller: WindowInsetsControllerCompat,
    private val darkTheme: Boolean,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        view.keepScreenOn = false
        controller.show(WindowInsetsCompat.Type.systemBars())
        controller.isAppearanceLightStatusBars = !darkTheme
        controller.isAppearanceLightNavigationBars = !darkTheme
    }

}
