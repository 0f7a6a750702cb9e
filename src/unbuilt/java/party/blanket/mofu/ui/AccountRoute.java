/*
 * Stateless serializable singleton: callers use the single INSTANCE, its serializer is created
 * once on demand and cached, and equality, hashing and toString depend only on the type.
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
public final class AccountRoute {
   public static final int $stable = 0;
   @NotNull
   public static final AccountRoute INSTANCE = new AccountRoute();
   @NotNull
   private static final Lazy $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Work$$ExternalSyntheticLambda0((byte) 24));

   // Entry point used by the shared lambda class to build the serializer
   public static KSerializer $r8$lambda$n29HS3Wjw9vJ0eyPhhI_iWCu9g4() {
      return $cachedSerializer$lambda$0();
   }

   private AccountRoute() {
   }

   private final KSerializer get$cachedSerializer() {
      return (KSerializer)$cachedSerializer$delegate.getValue();
   }

   @NotNull
   public final KSerializer<AccountRoute> serializer() {
      return this.get$cachedSerializer();
   }

   private static final KSerializer $cachedSerializer$lambda$0() {
      // ObjectSerializer writes no fields under the qualified class name and always decodes to
      // INSTANCE, so deserializing never creates a second object.
      return (KSerializer)(new ObjectSerializer<>("party.blanket.mofu.ui.AccountRoute", INSTANCE, new Annotation[0]));
   }

   @Override
   @NotNull
   public String toString() {
      return "AccountRoute";
   }

   @Override
   public int hashCode() {
      // A fixed hash agrees with equals, under which every AccountRoute is equal.
      return 1507663212;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else {
         // Compares by type rather than identity; null is not an instance and gives false.
         return other instanceof AccountRoute ? true : false;
      }
   }
}
