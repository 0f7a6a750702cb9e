/*
 * Stateless serializable singleton exposed as INSTANCE, with a serializer built on first use and
 * then cached, and equality, hashing and string form tied to the type alone.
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
public final class CategoriesRoute {
   public static final int $stable = 0;
   @NotNull
   public static final CategoriesRoute INSTANCE = new CategoriesRoute();
   @NotNull
   private static final Lazy $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Work$$ExternalSyntheticLambda0((byte) 26));

   // Entry point used by the shared lambda class to build the serializer
   public static KSerializer $r8$lambda$D7Xh7YoxqDBmE9UQfdFj_o7wOgA() {
      return $cachedSerializer$lambda$0();
   }

   private CategoriesRoute() {
   }

   private final KSerializer get$cachedSerializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @NotNull
   public final KSerializer<CategoriesRoute> serializer() {
      return this.get$cachedSerializer();
   }

   private static final KSerializer $cachedSerializer$lambda$0() {
      // ObjectSerializer stores no fields, uses the qualified class name as serial name, and
      // decodes to INSTANCE, so deserialized values are the same object.
      return (KSerializer)(new ObjectSerializer<>("party.blanket.mofu.ui.CategoriesRoute", INSTANCE, new Annotation[0]));
   }

   @Override
   @NotNull
   public String toString() {
      return "CategoriesRoute";
   }

   @Override
   public int hashCode() {
      // A constant hash stays consistent with equals, which accepts any CategoriesRoute.
      return -363193795;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else {
         // Equality is by type, not identity; null fails the instanceof test and yields false.
         return other instanceof CategoriesRoute ? true : false;
      }
   }
}
