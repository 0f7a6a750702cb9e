/*
 * Forwards host lifecycle events to one of three targets, chosen by kind: a reader view model's
 * visibility, a navigation controller's host state and back stack, or a saved-state registry's
 * saving flag. Each call casts target to the type its kind expects, so a mismatched pair fails
 * with ClassCastException at the first event.
 */
package party.blanket.mofu.ui.reader

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.internal.NavControllerImpl
import androidx.savedstate.internal.SavedStateRegistryImpl
import kotlin.collections.toMutableList

class LifecycleEventHandler(
    val target: Any,
    val kind: Byte
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (kind.toInt()) {
            // Only resume and pause change visibility; every other event leaves it as it was.
            0 -> {
                val store2 = target as ReaderViewModel
                if (event == Lifecycle.Event.ON_RESUME) {
                    store2.setVisible(true)
                } else if (event == Lifecycle.Event.ON_PAUSE) store2.setVisible(false)
            }

            1 -> {
                val store = target as NavControllerImpl
                store.hostLifecycleState = event.targetState
                val navController = store._graph
                // With no graph set, only the host state is stored and the back stack entries are
                // left untouched.
                if (navController != null) {
                    // Iterate over a copy so entries can change the back queue while updating
                    for (stackEntry in store.backQueue.toMutableList()) {
                        stackEntry.hostLifecycleState = event.targetState
                        stackEntry.updateState()
                    }
                }
            }

            else -> {
                // Every kind other than 0 and 1 lands here; saving is allowed from start until
                // stop.
                val store = target as SavedStateRegistryImpl
                if (event == Lifecycle.Event.ON_START)
                    store.isAllowingSavingState = true
                else
                    if (event == Lifecycle.Event.ON_STOP)
                        store.isAllowingSavingState = false
            }
        }
    }
}
