package party.blanket.mofu.ui.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import party.blanket.mofu.data.ThemeMode
import party.blanket.mofu.ui.LocalAppContainer

/** Theme choice: System, Light or Dark, each with its swatch; the app recolours at once. */
@Composable
fun AppearanceScreen(onBack: () -> Unit) {
    val store = LocalAppContainer.current.appearance
    val mode by store.session.collectAsStateWithLifecycle()
    SubScreen("Appearance", onBack) {
        GroupLabel("Theme")
        for (choice in ThemeMode.entries) {
            ChoiceRow(
                choice.label(),
                mode == choice,
                { store.setTheme(choice) },
                if (choice == ThemeMode.System) "Follows your phone's light or dark setting" else null,
            ) { ThemeSwatch(choice) }
        }
    }
}

fun ThemeMode.label(): String = name
