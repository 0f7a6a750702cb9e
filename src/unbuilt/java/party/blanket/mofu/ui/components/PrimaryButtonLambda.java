/*
 * Captures the full argument list of a PrimaryButton call and replays it against the composer it
 * is invoked with. The button can then be composed again with the same label, click action,
 * modifier, enabled and loading states. Default flags are narrowed to a byte in the constructor,
 * while changed flags stay a full int.
 */
package party.blanket.mofu.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

/** Calls PrimaryButton again with the captured arguments. */
public final class PrimaryButtonLambda implements Function2 {

    public final String label;
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean loading;
    public final int changed;
    public final byte defaultFlags;

    public PrimaryButtonLambda(String str, Function0 function0, Modifier modifier, boolean z, boolean z2, int i, int i2) {
        this.label = str;
        this.onClick = function0;
        this.modifier = modifier;
        this.enabled = z;
        this.loading = z2;
        this.changed = i;
        this.defaultFlags = (byte) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        ((Number) obj2).intValue();
        String str = this.label;
        Function0 function0 = this.onClick;
        Modifier modifier = this.modifier;
        boolean z = this.enabled;
        boolean z2 = this.loading;
        // Bit 0 is forced on before the update, so stored flags of 0 become 1 and stored flags of
        // 6 become 7.
        int updateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
        RangesKt.PrimaryButton(str, function0, modifier, z, z2, gapComposer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
