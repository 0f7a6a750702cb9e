/*
 * Serializable singleton with no fields, so every reference is the same instance.
 */
package party.blanket.mofu.ui

import kotlinx.serialization.Serializable

@Serializable
data object StatsRoute
