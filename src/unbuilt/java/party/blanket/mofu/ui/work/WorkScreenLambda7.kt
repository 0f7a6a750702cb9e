/*
 * classId 0 toggles the held boolean. Any other value forces it to false, so repeated calls leave
 * it false.
 */
package party.blanket.mofu.ui.work

import androidx.compose.runtime.MutableState

internal class WorkScreenLambda7(
    private val state: MutableState<Boolean>,
    private val classId: Byte,
) : Function0<Unit> {
    override operator fun invoke() {
        when (classId) {
            0.toByte() -> state.value = !state.value
            else -> state.value = false
        }
    }
}
