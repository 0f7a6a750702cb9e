/*
 * Runs one chapter action picked by classId. 0 downloads the chapter, and 1 marks it read in the
 * view model's scope. Any other value marks read every indexed chapter numbered up to it.
 */
package party.blanket.mofu.ui.work

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import party.blanket.mofu.data.Chapter

internal class ChapterActions(
    private val model: WorkViewModel,
    private val chapter: Chapter,
    private val classId: Byte,
) : Function0<Unit> {
    override operator fun invoke() {
        when (classId) {
            0.toByte() -> model.download(listOf(chapter))
            1.toByte() -> model.viewModelScope.launch { model.markRead(chapter) }
            else -> {
                // Numbers of all chapters up to and including this one
                val items = model.state.value.index?.chapters.orEmpty()
                // With no loaded index the list is empty, and markAllRead is launched with no
                // numbers.
                val keys = items.filter { it.number <= chapter.number }.map { it.number }
                model.viewModelScope.launch { model.markAllRead(keys) }
            }
        }
    }
}
