/*
 * Stateless serializable singleton behind INSTANCE: the serializer is built once on demand and
 * cached, and equality, hashing and toString depend only on the type.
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
public final class ReadingRoute {
   public static final int $stable = 0;
   @NotNull
   public static final ReadingRoute INSTANCE = new ReadingRoute();
   @NotNull
   private static final Lazy $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new StatsRoute$$ExternalSyntheticLambda0((byte) 1));

   // Entry point used by the shared lambda class to build the serializer
   public static KSerializer $r8$lambda$9Yt0rJR5Pv5SRE_VIEtHlCEYR_Q() {
      return $cachedSerializer$lambda$0();
   }

   private ReadingRoute() {
   }

   private final KSerializer get$cachedSerializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @NotNull
   public final KSerializer<ReadingRoute> serializer() {
      return this.get$cachedSerializer();
   }

   private static final KSerializer $cachedSerializer$lambda$0() {
      // Encodes an empty structure under the qualified class name and decodes to INSTANCE, so a
      // round trip returns the same object.
      return (KSerializer)(new ObjectSerializer<>("party.blanket.mofu.ui.ReadingRoute", INSTANCE, new Annotation[0]));
   }

   @Override
   @NotNull
   public String toString() {
      return "ReadingRoute";
   }

   @Override
   public int hashCode() {
      // A constant hash agrees with equals, where every ReadingRoute is equal.
      return -902710163;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else {
         // Compares by type, not reference; null fails instanceof and gives false.
         return other instanceof ReadingRoute ? true : false;
      }
   }
}
