/*
 * Replays one QuietIconButton call against the composer it is given, using the stored icon,
 * content description, click action, color and flags. The int passed to invoke is read and
 * dropped; only the flags captured at construction reach the button.
 */
package party.blanket.mofu.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

/** Calls QuietIconButton again with the captured arguments. */
public final class QuietIconButtonLambda implements Function2 {

    public final ImageVector icon;
    public final String contentDescription;
    public final Function0 onClick;
    public final long color;
    public final int changed;
    public final byte defaultFlags;

    public QuietIconButtonLambda(ImageVector imageVector, String str, Function0 function0, long j, int i, int i2) {
        this.icon = imageVector;
        this.contentDescription = str;
        this.onClick = function0;
        this.color = j;
        this.changed = i;
        // Narrowed to a byte, keeping the low eight bits.
        this.defaultFlags = (byte) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        ((Number) obj2).intValue();
        ImageVector imageVector = this.icon;
        String str = this.contentDescription;
        Function0 function0 = this.onClick;
        long j = this.color;
        // OR-ing in 1 sets bit 0; a stored value that already has it, such as 3, is unchanged by
        // the OR.
        int updateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
        RangesKt.QuietIconButton_ww6aTOc(imageVector, str, function0, j, gapComposer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
