/*
 * Holds one composable lambda, created once when the class loads and shared by every reader of the
 * field.
 */
package party.blanket.mofu;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.SaversKt$$ExternalSyntheticLambda5;

public abstract class ComposableSingletons$MainActivityKt {
    public static final ComposableLambdaImpl lambda$1989959530;

    static {
        final SaversKt$$ExternalSyntheticLambda5 callback = new SaversKt$$ExternalSyntheticLambda5((byte) 29);
        // The key passed is the same number as in the field's name.
        lambda$1989959530 = new ComposableLambdaImpl(1989959530, false, callback);
    }
}
