/*
 * Callback on a WorkViewModel. classId 0 clears the error field through an atomic state update,
 * and any other value calls loadChapters.
 */
package party.blanket.mofu.ui.work

import kotlinx.coroutines.flow.update

internal class WorkScreenLambda6(
    private val model: WorkViewModel,
    private val classId: Byte,
) : Function0<Unit> {
    override operator fun invoke() {
        when (classId) {
            0.toByte() -> model.state.update { it.copy(error = null) }
            else -> model.loadChapters()
        }
    }
}
