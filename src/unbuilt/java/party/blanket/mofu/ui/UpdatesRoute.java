/*
 * Stateless serializable singleton used through INSTANCE: its serializer is made on first request
 * and cached, and equality, hashing and string form depend only on the type.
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
public final class UpdatesRoute {
   public static final int $stable = 0;
   @NotNull
   public static final UpdatesRoute INSTANCE = new UpdatesRoute();
   @NotNull
   private static final Lazy $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new StatsRoute$$ExternalSyntheticLambda0((byte) 3));

   // Entry point used by the shared lambda class to build the serializer
   public static KSerializer $r8$lambda$rMQLIrgIONfLKWlblmJLytzRcn0() {
      return $cachedSerializer$lambda$0();
   }

   private UpdatesRoute() {
   }

   private final KSerializer get$cachedSerializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @NotNull
   public final KSerializer<UpdatesRoute> serializer() {
      return this.get$cachedSerializer();
   }

   private static final KSerializer $cachedSerializer$lambda$0() {
      // Encodes an empty structure under the qualified class name and decodes to INSTANCE, so a
      // round trip yields the same object.
      return (KSerializer)(new ObjectSerializer<>("party.blanket.mofu.ui.UpdatesRoute", INSTANCE, new Annotation[0]));
   }

   @Override
   @NotNull
   public String toString() {
      return "UpdatesRoute";
   }

   @Override
   public int hashCode() {
      // A constant hash matches equals, which treats every UpdatesRoute as equal.
      return 372793583;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else {
         // Checks type, not identity; null fails instanceof and returns false.
         return other instanceof UpdatesRoute ? true : false;
      }
   }
}
