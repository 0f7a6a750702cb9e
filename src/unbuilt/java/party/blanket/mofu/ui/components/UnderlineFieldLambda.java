/*
 * Captures every argument of one UnderlineField call and repeats that call when invoked with a
 * composer. The arguments are the current text, label, change callback, modifier, enabled state,
 * and keyboard options and actions. Changed flags keep their full int width, while default flags
 * are cut to a byte. The int handed to invoke is read but plays no part; only the stored flags,
 * with bit 0 set, go to updateChangedFlags.
 */
package party.blanket.mofu.ui.components;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

/** Calls UnderlineField again with the captured arguments. */
public final class UnderlineFieldLambda implements Function2 {

    public final String value;
    public final String label;
    public final Function1 onValueChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    public final int changed;
    public final byte defaultFlags;

    public UnderlineFieldLambda(String str, String str2, Function1 function1, Modifier modifier, boolean z, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, int i, int i2) {
        // The value is fixed at construction, so a repeated call shows the text as it was when
        // this object was made.
        this.value = str;
        this.label = str2;
        this.onValueChange = function1;
        this.modifier = modifier;
        this.enabled = z;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.changed = i;
        this.defaultFlags = (byte) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        ((Number) obj2).intValue();
        String str = this.value;
        String str2 = this.label;
        Function1 function1 = this.onValueChange;
        Modifier modifier = this.modifier;
        boolean z = this.enabled;
        KeyboardOptions keyboardOptions = this.keyboardOptions;
        KeyboardActions keyboardActions = this.keyboardActions;
        // A stored flag of 0x10 reaches updateChangedFlags as 0x11.
        int updateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
        RangesKt.UnderlineField(str, str2, function1, modifier, z, keyboardOptions, keyboardActions, gapComposer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
