/*
 * Runs one of two captured actions, chosen by kind and read back from the generic target, flag and
 * payload fields. The callback constructor, used with kind 0 by the menu's read toggle, closes a
 * menu and then calls a Boolean callback with the flag inverted. The FileLock constructor always
 * sets kind 2 and removes a key from a saved-state registry.
 */
package party.blanket.mofu.ui.work

import androidx.compose.runtime.MutableState
import androidx.room.concurrent.FileLock
import androidx.savedstate.internal.SavedStateRegistryImpl

// [kind] selects the action; the other fields hold that action's captures.
class WorkScreenLambda15 : () -> Unit {
    /**
     * Kinds 0 and 1 need target to be a (Boolean) -> Unit and payload a MutableState<Boolean>, and
     * kind 2 needs a FileLock and a String; any other pairing makes the casts in invoke throw
     * ClassCastException.
     */
    val kind: Byte
    val target: Any
    val flag: Boolean
    val payload: Any

    constructor(flag: Boolean, lock: FileLock, key: String) {
        kind = 2
        this.flag = flag
        target = lock
        payload = key
    }

    constructor(onToggle: (Boolean) -> Unit, flag: Boolean, state: MutableState<Boolean>, kind: Byte) {
        this.kind = kind
        target = onToggle
        this.flag = flag
        payload = state
    }

    override fun invoke() {
        when (kind.toInt()) {
            0 -> {
                val function = target as (Boolean) -> Unit
                val current = flag
                (payload as MutableState<Boolean>).value = false
                function(!current)
            }
            1 -> {
                val function = target as (Boolean) -> Unit
                val current = flag
                (payload as MutableState<Boolean>).value = false
                function(!current)
            }
            else -> {
                // When flag is false, nothing is removed.
                val remove = flag
                val lock = target as FileLock
                val key = payload as String
                if (remove) {
                    val registry = lock.lockFilename as SavedStateRegistryImpl
                    // The key is removed under the registry's own lock, so the removal cannot
                    // overlap with other code that holds that lock.
                    synchronized(registry.lock) {
                        registry.keyToProviders.remove(key)
                    }
                }
            }
        }
    }
}
