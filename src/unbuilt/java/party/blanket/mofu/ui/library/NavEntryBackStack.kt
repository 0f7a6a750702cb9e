/*
 * Callback run with a newly created back-stack entry. It first sets the shared BooleanRef to
 * record that an entry was produced. It then adds the entry to the controller's back stack for the
 * captured destination and saved state, with an empty list as the final argument.
 */
package party.blanket.mofu.ui.library

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.internal.NavControllerImpl
import kotlin.jvm.internal.Ref

class NavEntryBackStack(
  private val entrySaved: Ref.BooleanRef,
  private val navController: NavControllerImpl,
  private val `$node`: NavDestination,
  private val `$savedMatchingState`: Bundle?,
) : Function1<NavBackStackEntry, Unit> {
  override fun invoke(navBackStackEntry: NavBackStackEntry) {
    entrySaved.element = true
    navController.addEntryToBackStack(`$node`, `$savedMatchingState`, navBackStackEntry, emptyList())
  }
}
