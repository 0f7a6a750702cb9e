/*
 * Combines four two-argument composable bodies in one Function2 class and chooses between them by
 * classId when invoked. Each body casts target to the type it needs, treats the first argument as
 * a GapComposer and the second as an Integer. Case 0 calls SetsKt.UpdateGate with an AppRelease.
 * The other bodies render one item from a list, grid or pager provider, turning the global index
 * into a position inside its interval. classId and target must agree, or the cast throws
 * ClassCastException.
 */
package party.blanket.mofu.ui;

import androidx.compose.foundation.lazy.LazyListInterval;
import androidx.compose.foundation.lazy.LazyListItemProviderImpl;
import androidx.compose.foundation.lazy.grid.LazyGridInterval;
import androidx.compose.foundation.lazy.grid.LazyGridItemProviderImpl;
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl;
import androidx.compose.foundation.lazy.layout.IntervalList$Interval;
import androidx.compose.foundation.pager.PagerIntervalContent;
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.foundation.pager.PagerScopeImpl;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import party.blanket.mofu.data.AppRelease;

public final class UpdateGateKt$$ExternalSyntheticLambda5 implements Function2 {
   // Selects which of the merged lambda bodies runs
   public final byte classId;
   /**
    * An AppRelease for id 0, a LazyListItemProviderImpl for 1, a LazyGridItemProviderImpl for 2,
    * and a PagerLazyLayoutItemProvider for any other id.
    */
   public final Object target;
   /**
    * For id 0 this supplies the changed flags; for the other ids it is the item's global position.
    */
   public final int index;

   public UpdateGateKt$$ExternalSyntheticLambda5(Object target, int index, byte classId) {
      this.classId = classId;
      this.target = target;
      this.index = index;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      byte id = this.classId;
      Unit result;
      switch (id) {
         case 0: {
            AppRelease release = (AppRelease)this.target;
            GapComposer composer = (GapComposer)first;
            ((Integer)second).intValue();
            // index | 1 sets the lowest bit before updateChangedFlags, so index 4 becomes 5 and
            // index 5 stays 5.
            SetsKt.UpdateGate(release, composer, Updater.updateChangedFlags(this.index | 1));
            result = Unit.INSTANCE;
            break;
         }
         case 1: {
            LazyListItemProviderImpl provider = (LazyListItemProviderImpl)this.target;
            GapComposer composer = (GapComposer)first;
            int flags = (Integer)second;
            // Passes bit 0 of flags and whether the low two bits differ from 2: flags 2 gives (0,
            // false), flags 3 gives (1, true).
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               IntervalList$Interval interval = provider.intervalContent.intervals.get(this.index);
               // Subtracting the interval's startIndex gives the position within that interval;
               // for example, index 12 in an interval starting at 10 gives 2.
               int localIndex = this.index - interval.startIndex;
               ((LazyListInterval)interval.value).item.invoke(provider.itemScope, Integer.valueOf(localIndex), composer, Integer.valueOf(0));
            } else {
               // When execution is declined, the group's content is skipped and the earlier
               // composition stays in place.
               composer.skipToGroupEnd();
            }

            result = Unit.INSTANCE;
            break;
         }
         case 2: {
            LazyGridItemProviderImpl provider = (LazyGridItemProviderImpl)this.target;
            GapComposer composer = (GapComposer)first;
            int flags = (Integer)second;
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               IntervalList$Interval interval = provider.intervalContent.intervals.get(this.index);
               int localIndex = this.index - interval.startIndex;
               ComposableLambdaImpl item = ((LazyGridInterval)interval.value).item;
               // Grid items get a scope singleton and changed value 6, where the list and pager
               // bodies pass 0.
               item.invoke(LazyGridItemScopeImpl.INSTANCE, Integer.valueOf(localIndex), composer, Integer.valueOf(6));
            } else {
               composer.skipToGroupEnd();
            }

            result = Unit.INSTANCE;
            break;
         }
         // Runs for every classId other than 0, 1 and 2.
         default: {
            PagerLazyLayoutItemProvider provider = (PagerLazyLayoutItemProvider)this.target;
            GapComposer composer = (GapComposer)first;
            int flags = (Integer)second;
            if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
               IntervalList$Interval interval = provider.intervalContent.getIntervals().get(this.index);
               int localIndex = this.index - interval.startIndex;
               Function4 item = ((PagerIntervalContent)interval.value).item;
               item.invoke(PagerScopeImpl.INSTANCE, Integer.valueOf(localIndex), composer, Integer.valueOf(0));
            } else {
               composer.skipToGroupEnd();
            }

            result = Unit.INSTANCE;
         }
      }

      return result;
   }
}
