/*
 * Repeats a call to Hairline for kind 0, or to ThinProgress for any other kind, with the same
 * captured modifier and flags. When invoked with a composer, it rebuilds the changed flags with
 * bit 0 set and passes the default flag back as 1 or 0.
 */
package party.blanket.mofu.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

/** Calls Hairline or ThinProgress again with the captured arguments, picked by kind. */
public final class HairlineOrProgressLambda implements Function2 {

    public final byte kind;
    public final Modifier modifier;
    public final byte changed;
    public final boolean useDefaults;

    public HairlineOrProgressLambda(Modifier modifier, int i, int i2, byte b) {
        this.kind = b;
        this.modifier = modifier;
        // Kept in a byte, so only the low eight bits of the incoming flags survive.
        this.changed = (byte) i;
        // Any nonzero value counts as set, so 1 and 2 both become true and are later passed on as
        // 1.
        this.useDefaults = i2 != 0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                GapComposer gapComposer = (GapComposer) obj;
                ((Number) obj2).intValue();
                Modifier modifier = this.modifier;
                // A stored flag of 6 becomes 7 here before updateChangedFlags.
                int updateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
                RangesKt.Hairline(modifier, gapComposer, updateChangedFlags, this.useDefaults ? 1 : 0);
                break;
            default:
                GapComposer gapComposer2 = (GapComposer) obj;
                ((Number) obj2).intValue();
                Modifier modifier2 = this.modifier;
                int updateChangedFlags2 = Updater.updateChangedFlags(this.changed | 1);
                RangesKt.ThinProgress(modifier2, gapComposer2, updateChangedFlags2, this.useDefaults ? 1 : 0);
                break;
        }
        return Unit.INSTANCE;
    }
}
