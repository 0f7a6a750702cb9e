/*
 * Stores the text, modifier and flags of one SectionLabel call and repeats that call with the
 * composer it is invoked with.
 */
package party.blanket.mofu.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

/** Calls SectionLabel again with the captured arguments. */
public final class SectionLabelLambda implements Function2 {

    public final String text;
    public final Modifier modifier;
    public final int changed;
    public final byte defaultFlags;

    public SectionLabelLambda(String str, Modifier modifier, int i, int i2) {
        this.text = str;
        this.modifier = modifier;
        this.changed = i;
        // Only the low eight bits of the default flags are kept.
        this.defaultFlags = (byte) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        ((Number) obj2).intValue();
        String str = this.text;
        Modifier modifier = this.modifier;
        // Bit 0 is set on the stored flags first, so a stored 0 reaches updateChangedFlags as 1.
        int updateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
        RangesKt.SectionLabel(str, modifier, gapComposer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
