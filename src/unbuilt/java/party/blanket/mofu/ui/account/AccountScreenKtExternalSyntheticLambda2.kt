/*
 * Restarts either the account screen or the settings screen with the same three callbacks. classId
 * 0 calls AccountScreen and any other value calls SettingsScreen, and p1 is the composer in both
 * cases.
 */
package party.blanket.mofu.ui.account

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

/** Restart lambda for the account and settings screens; [classId] picks which one. */
class AccountScreenKtExternalSyntheticLambda2(
    val first: Function0<Unit>,
    val second: Function0<Unit>,
    val third: Function0<Unit>,
    i: Int,
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    /**
     * p2 is not read. The flags always come from updateChangedFlags(1).
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        when (classId.toInt()) {
            0 -> {
                RowsKt.AccountScreen(first, second, third, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            else -> {
                RowsKt.SettingsScreen(first, second, third, composer, Updater.updateChangedFlags(1))
                return Unit
            }
        }
    }
}
