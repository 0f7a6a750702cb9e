/*
 * Wraps a ThemeMode so that Swatch can be called as a two-argument function in two ways. Which way
 * is used depends on the constructor that built the instance.
 */
package party.blanket.mofu.ui.account

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import party.blanket.mofu.data.ThemeMode

/** Swatch lambdas: 0 is the restart lambda, 1 the content lambda. */
class AppearanceScreenKtExternalSyntheticLambda0 : Function2<Any?, Any?, Any?> {
    val classId: Byte

    val mode: ThemeMode

    /**
     * The two-argument form gives branch 0, which restarts Swatch with updated flags. The
     * one-argument form gives branch 1.
     */
    constructor(mode: ThemeMode, i: Int) {
        this.classId = 0
        this.mode = mode
    }

    constructor(mode: ThemeMode) {
        this.classId = 1
        this.mode = mode
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        val flags = p2 as Int
        when (classId.toInt()) {
            0 -> {
                RowsKt.Swatch(mode, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            else -> {
                // Content branch: draws Swatch with flags 0 unless the composer lets this group be
                // skipped.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    RowsKt.Swatch(mode, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
