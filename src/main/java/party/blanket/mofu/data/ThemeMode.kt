package party.blanket.mofu.data

/** Stored by name under "theme" in mofu_appearance. */
enum class ThemeMode { System, Light, Dark }
