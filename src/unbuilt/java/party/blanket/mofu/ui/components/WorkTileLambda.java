/*
 * Replays one WorkTile call against the composer it is invoked with, using the stored title,
 * subtitle, detail, click action, modifier and more action. No changed flags are stored; each
 * replay passes updateChangedFlags of 1, and the default flags are narrowed to a byte.
 */
package party.blanket.mofu.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

/** Calls WorkTile again with the captured arguments. */
public final class WorkTileLambda implements Function2 {

    public final String title;
    public final String subtitle;
    public final String detail;
    public final Function0 onClick;
    public final Modifier modifier;
    public final Function0 onMore;
    public final byte defaultFlags;

    public WorkTileLambda(String str, String str2, String str3, Function0 function0, Modifier modifier, Function0 function02, int i, int i2) {
        this.title = str;
        this.subtitle = str2;
        this.detail = str3;
        this.onClick = function0;
        this.modifier = modifier;
        this.onMore = function02;
        // Kept to the low eight bits of the incoming value.
        this.defaultFlags = (byte) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        ((Number) obj2).intValue();
        String str = this.title;
        String str2 = this.subtitle;
        String str3 = this.detail;
        Function0 function0 = this.onClick;
        Modifier modifier = this.modifier;
        Function0 function02 = this.onMore;
        // The constant 1 is used as the changed flags for every replay.
        int updateChangedFlags = Updater.updateChangedFlags(1);
        RangesKt.WorkTile(str, str2, str3, function0, modifier, function02, gapComposer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
