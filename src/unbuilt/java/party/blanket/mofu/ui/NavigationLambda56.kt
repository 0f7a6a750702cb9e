/*
 * Calls TabBar again with the captured tab, flag and selection callback on the composer passed as
 * the first argument.
 */
package party.blanket.mofu.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

/** Recomposes the tab bar with the captured arguments. */
class NavigationLambda56(
    val tab: Tab,
    val flag: Boolean,
    val value: (Tab?) -> Unit,
    changed: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        // The flags passed to TabBar are derived from the constant 1, so they are the same on
        // every call regardless of p2.
        val updatedFlags = Updater.updateChangedFlags(1)
        TabBar(tab, flag, value, composer, updatedFlags)
        return Unit
    }
}
