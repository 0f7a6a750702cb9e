/*
 * Function2 that, when called with a composer and an Integer of changed flags, runs one of four
 * composables using the stored payload and boolean. The Modifier constructor sets classId 1, the
 * TextFieldSelectionManager constructor sets 2, and the general constructor takes classId from its
 * caller. invoke switches on classId to pick the type that payload is cast to. ThemeKt.MofuTheme
 * stores one with classId 0 as its restart block.
 */
package party.blanket.mofu.ui.theme;

import androidx.compose.foundation.text.AndroidCursorHandle_androidKt;
import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import party.blanket.mofu.ui.account.RowsKt;

// Shared restart lambda; classId selects which composable is re-invoked.
public final class ThemeKt$$ExternalSyntheticLambda0 implements Function2 {
    public final byte classId;
    public final Object payload;
    public final boolean flag;

    public ThemeKt$$ExternalSyntheticLambda0(TextFieldSelectionManager manager, boolean flag, int changed) {
        this.classId = 2;
        this.payload = manager;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        byte id = this.classId;
        Unit unit = Unit.INSTANCE;
        Object target = this.payload;
        // The flag becomes 0 or 1 so case 1 can pass it as the int argument of
        // DefaultCursorHandle; the other cases turn it back with flagBit != 0.
        int flagBit = flag ? 1 : 0;
        switch (id) {
            case 0:
            {
                ComposableLambdaImpl content = (ComposableLambdaImpl) target;
                // The changedValue Integer is only null-checked by getClass; each case passes
                // flags from its own fixed constant instead.
                GapComposer composer = (GapComposer) composerValue;
                ((Integer) changedValue).getClass();
                ThemeKt.MofuTheme(flagBit != 0, content, composer, Updater.updateChangedFlags(49));
                return unit;
            }
            case 1:
            {
                Modifier modifier = (Modifier) target;
                GapComposer composer = (GapComposer) composerValue;
                ((Integer) changedValue).getClass();
                AndroidCursorHandle_androidKt.DefaultCursorHandle(modifier, composer, Updater.updateChangedFlags(1), flagBit);
                return unit;
            }
            case 2:
            {
                TextFieldSelectionManager manager = (TextFieldSelectionManager) target;
                GapComposer composer = (GapComposer) composerValue;
                ((Integer) changedValue).getClass();
                BasicTextKt.SelectionToolbarAndHandles(manager, flagBit != 0, composer, Updater.updateChangedFlags(1));
                return unit;
            }
            // Every classId other than 0, 1 or 2 ends here, so payload must then be a Function1 or
            // the cast fails.
            default:
            {
                Function1 function = (Function1) target;
                GapComposer composer = (GapComposer) composerValue;
                ((Integer) changedValue).getClass();
                RowsKt.SwitchRow(flagBit != 0, function, composer, Updater.updateChangedFlags(55));
                return unit;
            }
        }
    }

    /**
     * Any nonzero defaults sets flag, e.g. defaults 1 gives true, which case 1 later passes on as
     * 1.
     */
    public ThemeKt$$ExternalSyntheticLambda0(Modifier modifier, int changed, int defaults) {
        this.classId = 1;
        this.payload = modifier;
        this.flag = defaults != 0;
    }

    /**
     * classId must match the runtime type of function for its case, or invoke throws
     * ClassCastException.
     */
    public ThemeKt$$ExternalSyntheticLambda0(boolean flag, Function function, int changed, byte classId) {
        this.classId = classId;
        this.flag = flag;
        this.payload = function;
    }
}
