/*
 * Stateless serializable singleton reached through INSTANCE, whose serializer is built once lazily
 * and reused, with equals, hashCode and toString fixed by the type.
 */
package party.blanket.mofu.ui;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public final class SettingsRoute {
   public static final int $stable = 0;
   @NotNull
   public static final SettingsRoute INSTANCE = new SettingsRoute();
   @NotNull
   private static final Lazy $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new StatsRoute$$ExternalSyntheticLambda0((byte) 2));

   // Entry point used by the shared lambda class to build the serializer
   public static KSerializer $r8$lambda$5Ur3nHr1GGm8COM_LPKDhaLQzX0() {
      return $cachedSerializer$lambda$0();
   }

   private SettingsRoute() {
   }

   private final KSerializer get$cachedSerializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @NotNull
   public final KSerializer<SettingsRoute> serializer() {
      return this.get$cachedSerializer();
   }

   private static final KSerializer $cachedSerializer$lambda$0() {
      // ObjectSerializer writes no fields under the qualified class name and decodes to INSTANCE,
      // keeping one object after deserialization.
      return (KSerializer)(new ObjectSerializer<>("party.blanket.mofu.ui.SettingsRoute", INSTANCE, new Annotation[0]));
   }

   @Override
   @NotNull
   public String toString() {
      return "SettingsRoute";
   }

   @Override
   public int hashCode() {
      // A fixed value is consistent with equals, which accepts any SettingsRoute.
      return -221397866;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else {
         // Type-based equality; null is never an instance, so the result is false.
         return other instanceof SettingsRoute ? true : false;
      }
   }
}
