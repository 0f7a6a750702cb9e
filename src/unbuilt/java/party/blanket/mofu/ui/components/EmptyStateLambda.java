/*
 * Holds every argument of one EmptyState call and repeats that call when invoked with a composer,
 * so the state can be drawn again. The constructor narrows the changed flags to a short and the
 * default flags to a byte.
 */
package party.blanket.mofu.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

/** Calls EmptyState again with the captured arguments. */
public final class EmptyStateLambda implements Function2 {

    public final String title;
    public final String message;
    public final Modifier modifier;
    public final Function2 content;
    public final short changed;
    public final byte defaultFlags;

    public EmptyStateLambda(String str, String str2, Modifier modifier, Function2 function2, int i, int i2) {
        this.title = str;
        this.message = str2;
        this.modifier = modifier;
        this.content = function2;
        this.changed = (short) i;
        this.defaultFlags = (byte) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        ((Number) obj2).intValue();
        String str = this.title;
        String str2 = this.message;
        Modifier modifier = this.modifier;
        Function2 function2 = this.content;
        // Bit 0 is set before updateChangedFlags, so a stored 4 becomes 5 for the repeated call.
        int updateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
        RangesKt.EmptyState(str, str2, modifier, function2, gapComposer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
