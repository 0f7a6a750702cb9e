/*
 * Stateless serializable singleton reached through INSTANCE, whose serializer is created lazily
 * once and reused, and whose equals, hashCode and toString depend only on the class.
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

import party.blanket.mofu.data.Work$$ExternalSyntheticLambda0;

@Serializable
public final class AppearanceRoute {
   public static final int $stable = 0;
   @NotNull
   public static final AppearanceRoute INSTANCE = new AppearanceRoute();
   @NotNull
   private static final Lazy $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Work$$ExternalSyntheticLambda0((byte) 25));

   // Entry point used by the shared lambda class to build the serializer
   public static KSerializer $r8$lambda$0IDnxxv4YK0nrcmp_3q5R2xhz5g() {
      return $cachedSerializer$lambda$0();
   }

   private AppearanceRoute() {
   }

   private final KSerializer get$cachedSerializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @NotNull
   public final KSerializer<AppearanceRoute> serializer() {
      return this.get$cachedSerializer();
   }

   private static final KSerializer $cachedSerializer$lambda$0() {
      // The serializer encodes an empty structure named by the fully qualified class name and
      // decodes back to INSTANCE, so a round trip preserves identity.
      return (KSerializer)(new ObjectSerializer<>("party.blanket.mofu.ui.AppearanceRoute", INSTANCE, new Annotation[0]));
   }

   @Override
   @NotNull
   public String toString() {
      return "AppearanceRoute";
   }

   @Override
   public int hashCode() {
      // A constant is enough because equals treats all AppearanceRoute objects as one value.
      return -985640715;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else {
         // Equality by type, not reference; a null argument fails instanceof and returns false.
         return other instanceof AppearanceRoute ? true : false;
      }
   }
}
