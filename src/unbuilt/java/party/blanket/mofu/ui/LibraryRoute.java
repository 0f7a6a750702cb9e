/*
 * Stateless serializable singleton accessed as INSTANCE, with a lazily built, cached serializer,
 * and equality, hashing and string form determined by the type alone.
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
public final class LibraryRoute {
   public static final int $stable = 0;
   @NotNull
   public static final LibraryRoute INSTANCE = new LibraryRoute();
   @NotNull
   private static final Lazy $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Work$$ExternalSyntheticLambda0((byte) 28));

   // Entry point used by the shared lambda class to build the serializer
   public static KSerializer $r8$lambda$gLZ16RGI2hU5Y7D67r9Kq9o_c2c() {
      return $cachedSerializer$lambda$0();
   }

   private LibraryRoute() {
   }

   private final KSerializer get$cachedSerializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @NotNull
   public final KSerializer<LibraryRoute> serializer() {
      return this.get$cachedSerializer();
   }

   private static final KSerializer $cachedSerializer$lambda$0() {
      // ObjectSerializer writes no fields under the fully qualified class name and decodes to
      // INSTANCE, so deserializing keeps the singleton.
      return (KSerializer)(new ObjectSerializer<>("party.blanket.mofu.ui.LibraryRoute", INSTANCE, new Annotation[0]));
   }

   @Override
   @NotNull
   public String toString() {
      return "LibraryRoute";
   }

   @Override
   public int hashCode() {
      // A fixed hash matches equals, which treats any LibraryRoute as equal.
      return -1293358178;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else {
         // Matches on type, not identity; a null argument fails instanceof and returns false.
         return other instanceof LibraryRoute ? true : false;
      }
   }
}
