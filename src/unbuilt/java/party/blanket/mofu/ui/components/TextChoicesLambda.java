/*
 * Keeps the title, choice list, selected value, selection callback, modifier and flags of one
 * TextChoices call, and makes that same call again when invoked with a composer. The list is held
 * by reference, so changes made to it after construction show up in the repeated call.
 */
package party.blanket.mofu.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

/** Calls TextChoices again with the captured arguments. */
public final class TextChoicesLambda implements Function2 {

    public final String title;
    public final List choices;
    public final String selected;
    public final Function1 onSelect;
    public final Modifier modifier;
    public final short changed;
    public final byte defaultFlags;

    public TextChoicesLambda(String str, List list, String str2, Function1 function1, Modifier modifier, int i, int i2) {
        this.title = str;
        this.choices = list;
        this.selected = str2;
        this.onSelect = function1;
        this.modifier = modifier;
        // Stored as a short, keeping the low 16 bits of the flags; default flags keep their low
        // eight bits.
        this.changed = (short) i;
        this.defaultFlags = (byte) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        ((Number) obj2).intValue();
        String str = this.title;
        List list = this.choices;
        String str2 = this.selected;
        Function1 function1 = this.onSelect;
        Modifier modifier = this.modifier;
        // Bit 0 is OR-ed in, so a stored 8 is passed on as 9.
        int updateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
        RangesKt.TextChoices(str, list, str2, function1, modifier, gapComposer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
