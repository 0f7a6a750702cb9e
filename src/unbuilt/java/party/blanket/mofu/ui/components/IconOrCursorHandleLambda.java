/*
 * Serves two composable bodies from one class, chosen by the constructor that built it. The icon
 * constructor sets kind 0 and stores an image vector, a content description and a color. Invoking
 * it draws that icon at 22 dp unless the composer skips it. The cursor constructor sets kind 1 and
 * stores an offset provider, a modifier and a color, and invoking it draws a cursor handle with
 * changed flags of 1.
 */
package party.blanket.mofu.ui.components;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.text.AndroidCursorHandle_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Draws a 22dp icon or a text cursor handle, picked by kind. */
public final class IconOrCursorHandleLambda implements Function2 {

    public final byte kind;
    /**
     * These are shared slots whose types depend on kind. The casts in invoke rely on the
     * constructor that set kind having also stored matching types here.
     */
    public final Object first;
    public final Object second;
    /**
     * Passed as the icon tint in kind 0 and as the handle color in kind 1.
     */
    public final long color;

    public IconOrCursorHandleLambda(ImageVector imageVector, String str, long j) {
        this.kind = 0;
        this.first = imageVector;
        this.second = str;
        this.color = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ImageVector imageVector = (ImageVector) this.first;
                String str = (String) this.second;
                GapComposer gapComposer = (GapComposer) obj;
                int intValue = ((Number) obj2).intValue();
                // With flags of 2, bit 0 is clear and the low bits equal 2, so the composer may
                // skip and the icon is not drawn.
                if (gapComposer.shouldExecute(1 & intValue, (intValue & 3) != 2)) {
                    long j = this.color;
                    IconKt.Icon_ww6aTOc_2(imageVector, str, SizeKt.size_3ABfNKs(Modifier.Companion.$$INSTANCE, 22), j, gapComposer, 384);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                break;
            default:
                OffsetProvider offsetProvider = (OffsetProvider) this.first;
                Modifier modifier = (Modifier) this.second;
                long j2 = this.color;
                GapComposer gapComposer2 = (GapComposer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags = Updater.updateChangedFlags(1);
                AndroidCursorHandle_androidKt.CursorHandle_USBMPiE(offsetProvider, modifier, j2, gapComposer2, updateChangedFlags);
                break;
        }
        return Unit.INSTANCE;
    }

    public IconOrCursorHandleLambda(OffsetProvider offsetProvider, Modifier modifier, long j, int i) {
        this.kind = 1;
        this.first = offsetProvider;
        this.second = modifier;
        this.color = j;
    }
}
