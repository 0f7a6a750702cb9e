package party.blanket.mofu.ui

import androidx.compose.runtime.staticCompositionLocalOf
import party.blanket.mofu.AppContainer

/**
 * Static local: providing a new value recomposes the whole subtree below its provider.
 */
val LocalAppContainer = staticCompositionLocalOf<AppContainer> { error("No AppContainer provided") }
