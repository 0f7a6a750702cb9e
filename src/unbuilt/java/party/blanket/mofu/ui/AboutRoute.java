/*
 * Stateless serializable singleton: callers use the single INSTANCE, its serializer is built on
 * first request and then reused, and equality, hashing and the string form depend only on the
 * type.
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
public final class AboutRoute {
   public static final int $stable = 0;
   @NotNull
   public static final AboutRoute INSTANCE = new AboutRoute();
   @NotNull
   private static final Lazy $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Work$$ExternalSyntheticLambda0((byte) 23));

   // Entry point used by the shared lambda class to build the serializer
   public static KSerializer $r8$lambda$J6rkI09EM6iVhPuJHEd_ZTHRwwo() {
      return $cachedSerializer$lambda$0();
   }

   private AboutRoute() {
   }

   private final KSerializer get$cachedSerializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @NotNull
   public final KSerializer<AboutRoute> serializer() {
      return this.get$cachedSerializer();
   }

   private static final KSerializer $cachedSerializer$lambda$0() {
      // ObjectSerializer encodes an empty structure under the fully qualified class name and
      // decodes to INSTANCE itself, so a round trip gives back the same object.
      return (KSerializer)(new ObjectSerializer<>("party.blanket.mofu.ui.AboutRoute", INSTANCE, new Annotation[0]));
   }

   @Override
   @NotNull
   public String toString() {
      return "AboutRoute";
   }

   @Override
   public int hashCode() {
      // A constant keeps hashing consistent with equals, which accepts any AboutRoute.
      return -2102889460;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else {
         // Matches by type, not by reference. A null fails instanceof, so equals(null) is false.
         return other instanceof AboutRoute ? true : false;
      }
   }
}
