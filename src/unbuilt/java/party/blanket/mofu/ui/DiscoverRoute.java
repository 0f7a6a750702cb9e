/*
 * Stateless serializable singleton used through INSTANCE: the serializer is made once on demand
 * and reused, and equals, hashCode and toString depend only on the class.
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
public final class DiscoverRoute {
   public static final int $stable = 0;
   @NotNull
   public static final DiscoverRoute INSTANCE = new DiscoverRoute();
   @NotNull
   private static final Lazy $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Work$$ExternalSyntheticLambda0((byte) 27));

   // Entry point used by the shared lambda class to build the serializer
   public static KSerializer $r8$lambda$V3uLnip24pC_TB2I8wVi2BMTqGQ() {
      return $cachedSerializer$lambda$0();
   }

   private DiscoverRoute() {
   }

   private final KSerializer get$cachedSerializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @NotNull
   public final KSerializer<DiscoverRoute> serializer() {
      return this.get$cachedSerializer();
   }

   private static final KSerializer $cachedSerializer$lambda$0() {
      // An empty structure is encoded under the qualified class name, and decoding returns
      // INSTANCE, so a round trip yields the same object.
      return (KSerializer)(new ObjectSerializer<>("party.blanket.mofu.ui.DiscoverRoute", INSTANCE, new Annotation[0]));
   }

   @Override
   @NotNull
   public String toString() {
      return "DiscoverRoute";
   }

   @Override
   public int hashCode() {
      // A constant fits equals, since every DiscoverRoute compares equal to every other.
      return -1757123440;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else {
         // Type check rather than reference check; null is never an instance, so the result is
         // false.
         return other instanceof DiscoverRoute ? true : false;
      }
   }
}
