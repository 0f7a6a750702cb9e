/*
 * Renders one of several composable pieces for the account area from a captured callback and a
 * byte kind, as a function of a composer and an int of change flags. Kinds 0 to 3 call a whole
 * screen with the callback and changed flags of 1. Kinds 4, 5 and any higher value wrap a single
 * button in a skip check, so the button is emitted only when the composer says to execute.
 */
package party.blanket.mofu.ui.account;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

import party.blanket.mofu.ui.library.CategoriesKt;

/** Composable content for the account screens and their buttons, picked by kind. */
public final class ScreenDispatcher implements Function2 {

    public final byte kind;
    /**
     * Passed unchanged to whichever screen or button the kind selects.
     */
    public final Function0 callback;

    public ScreenDispatcher(Function0 callback, byte kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        // The flags arrive boxed as a Number, and only the button branches read them.
        int intValue = ((Number) obj2).intValue();
        Function0 function0 = this.callback;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                RowsKt.AboutScreen(function0, gapComposer, Updater.updateChangedFlags(1));
                return unit;
            case 1:
                RowsKt.AppearanceScreen(function0, gapComposer, Updater.updateChangedFlags(1));
                return unit;
            case 2:
                RowsKt.ReadingScreen(function0, gapComposer, Updater.updateChangedFlags(1));
                return unit;
            case 3:
                CategoriesKt.CategoriesScreen(function0, gapComposer, Updater.updateChangedFlags(1));
                return unit;
            case 4:
                // Bit 0 of the flags and whether the low two bits differ from 2 decide execution.
                // For flags of 2 both inputs are off, so the composer may skip the button with
                // skipToGroupEnd instead of emitting it. For flags of 3 both are on.
                if (gapComposer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    CategoriesKt.DialogAction("Cancel", false, function0, gapComposer, 6, 2);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            case 5:
                if (gapComposer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    RangesKt.PrimaryButton("Discover", function0, null, false, false, gapComposer, 6, 28);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            default:
                if (gapComposer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    RangesKt.PrimaryButton("Discover", function0, null, false, false, gapComposer, 6, 28);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
        }
    }

    public ScreenDispatcher(Function0 callback, int i, byte kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
