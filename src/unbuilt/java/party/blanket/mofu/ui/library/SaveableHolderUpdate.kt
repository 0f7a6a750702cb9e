/*
 * Side effect that copies the latest registry, key, saver, value and inputs into a SaveableHolder.
 * When the registry instance or the key has changed, it re-registers the holder.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver

class SaveableHolderUpdate(
  private val holder: SaveableHolder<Any?>,
  private val saver: Saver<Any?, Any>,
  private val registry: SaveableStateRegistry?,
  private val key: String,
  private val value: Any?,
  private val inputs: Array<Any?>,
) : Function0<Unit> {
  override fun invoke() {
    // Computed before the fields are overwritten; the registry is compared by identity and the key
    // by equality.
    val changed = holder.registry !== registry || holder.key != key
    holder.registry = registry
    holder.key = key
    holder.saver = saver
    holder.value = value
    holder.inputs = inputs
    if (changed) {
      val entry = holder.entry
      // A holder without an entry only gets its fields updated and is not registered here.
      if (entry != null) {
        entry.unregister()
        holder.entry = null
        holder.register()
      }
    }
  }
}
