/*
 * Replays either a SecondaryButton call or a ScreenHeader call, chosen by the constructor that
 * ran. The first constructor sets kind 0 and stores a click action. The second sets kind 1 and
 * stores a content function, and both go into the one action field. invoke casts action back to
 * the type its kind implies and passes along the stored label, modifier, enabled value and flags,
 * with bit 0 of the changed flags set.
 */
package party.blanket.mofu.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

/** Calls SecondaryButton or ScreenHeader again with the captured arguments, picked by kind. */
public final class SecondaryOrHeaderLambda implements Function2 {

    public final byte kind;
    public final String label;
    public final Modifier modifier;
    public final boolean enabled;
    /**
     * Holds a Function0 for kind 0 and a Function2 for kind 1. The constructors set kind and this
     * value together, so the cast in invoke matches the stored type.
     */
    public final Function action;
    public final short changed;
    public final byte defaultFlags;

    public SecondaryOrHeaderLambda(String str, Function0 function0, Modifier modifier, boolean z, int i, int i2) {
        this.kind = 0;
        this.label = str;
        this.action = function0;
        this.modifier = modifier;
        this.enabled = z;
        this.changed = (short) i;
        this.defaultFlags = (byte) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any kind other than 0 takes the header branch.
        switch (this.kind) {
            case 0:
                GapComposer gapComposer = (GapComposer) obj;
                ((Number) obj2).intValue();
                String str = this.label;
                Function0 function0 = (Function0) this.action;
                Modifier modifier = this.modifier;
                boolean z = this.enabled;
                int updateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
                RangesKt.SecondaryButton(str, function0, modifier, z, gapComposer, updateChangedFlags, this.defaultFlags);
                break;
            default:
                GapComposer gapComposer2 = (GapComposer) obj;
                ((Number) obj2).intValue();
                String str2 = this.label;
                Modifier modifier2 = this.modifier;
                boolean z2 = this.enabled;
                Function2 function2 = (Function2) this.action;
                int updateChangedFlags2 = Updater.updateChangedFlags(this.changed | 1);
                // The argument order differs from the button branch: here the modifier and enabled
                // value come before the content function.
                RangesKt.ScreenHeader(str2, modifier2, z2, function2, gapComposer2, updateChangedFlags2, this.defaultFlags);
                break;
        }
        return Unit.INSTANCE;
    }

    public SecondaryOrHeaderLambda(String str, Modifier modifier, boolean z, Function2 function2, int i, int i2) {
        this.kind = 1;
        this.label = str;
        this.modifier = modifier;
        this.enabled = z;
        this.action = function2;
        this.changed = (short) i;
        this.defaultFlags = (byte) i2;
    }
}
