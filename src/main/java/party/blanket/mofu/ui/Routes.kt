package party.blanket.mofu.ui

import kotlinx.serialization.Serializable

// Argument-free routes, one shared instance each (their compiled Java forms are in src/unbuilt).

@Serializable
data object LibraryRoute

@Serializable
data object UpdatesRoute

@Serializable
data object DiscoverRoute

@Serializable
data object AccountRoute

@Serializable
data object SettingsRoute

@Serializable
data object CategoriesRoute

@Serializable
data object ReadingRoute

@Serializable
data object AppearanceRoute

@Serializable
data object AboutRoute
