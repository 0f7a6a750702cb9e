/*
 * Captures every argument of one ListRow call so that call can be run later as a two-argument
 * function taking a composer and an Int; invoke only checks that the Int argument is an Int, and
 * it always returns Unit.
 */
package party.blanket.mofu.ui.account

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class RowsLambda1(
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val detail: String,
    @JvmField val onClick: Function0<*>,
    @JvmField val tint: Long,
    @JvmField val enabled: Boolean,
    @JvmField val content: Function2<*, *, *>,
    @JvmField val changed: Int,
    defaults: Int,
) : Function2<Any, Any, Any> {
    @JvmField
    val defaults: Byte = defaults.toByte()

    override fun invoke(
        p1: Any,
        p2: Any,
    ): Any {
        val composer = p1 as GapComposer
        p2 as Int
        // Bit 0 is set on the stored flags before they are converted, so a changed value of 6 goes
        // in as 7.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        RowsKt.ListRow_3f6hBDE(
            title,
            subtitle,
            detail,
            onClick,
            tint,
            enabled,
            content,
            composer,
            updateChangedFlags,
            defaults.toInt(),
        )
        return Unit
    }
}
