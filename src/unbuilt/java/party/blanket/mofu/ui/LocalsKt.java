/*
 * Declares one static Compose composition local, LocalAppContainer, whose default factory is a
 * Work$$ExternalSyntheticLambda0 given byte 29.
 */
package party.blanket.mofu.ui;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import org.jetbrains.annotations.NotNull;

import party.blanket.mofu.data.Work$$ExternalSyntheticLambda0;

public abstract class LocalsKt {
   @NotNull
   public static final StaticProvidableCompositionLocal LocalAppContainer = new StaticProvidableCompositionLocal(new Work$$ExternalSyntheticLambda0((byte) 29), (byte) 0);
}
