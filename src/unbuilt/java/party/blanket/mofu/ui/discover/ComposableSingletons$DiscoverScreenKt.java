/*
 * Holds one ComposableLambdaImpl, built once when the class loads, whose content is a
 * NavigationKt$$ExternalSyntheticLambda1 made with selector byte 7.
 */
package party.blanket.mofu.ui.discover;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import party.blanket.mofu.ui.NavigationKt$$ExternalSyntheticLambda1;

public abstract class ComposableSingletons$DiscoverScreenKt {
    public static final ComposableLambdaImpl lambda$357688039;

    static {
        NavigationKt$$ExternalSyntheticLambda1 content = new NavigationKt$$ExternalSyntheticLambda1((byte) 7);
        lambda$357688039 = new ComposableLambdaImpl(357688039, false, content);
    }
}
