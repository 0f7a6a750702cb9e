/*
 * Runs five unrelated callbacks behind one Function1 type: adding query parameters to an OkHttp
 * URL builder, adding pager page-scroll accessibility actions, tracking which navigation
 * back-stack entries are started, registering the app's navigation destinations, and keeping the
 * screen on while a composable is shown. The fields first, second and flag are captured inputs
 * whose meaning depends on classId, and invoke casts them and its argument to whatever types that
 * branch expects. Branch 2 and the default branch return the result of onDispose, so they only
 * work as a DisposableEffect body; the other branches return Unit.
 */
package party.blanket.mofu.data

import android.view.View
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import party.blanket.mofu.ui.AboutRoute
import party.blanket.mofu.ui.AboutScreen
import party.blanket.mofu.ui.AccountRoute
import party.blanket.mofu.ui.AccountScreen
import party.blanket.mofu.ui.AppearanceRoute
import party.blanket.mofu.ui.AppearanceScreen
import party.blanket.mofu.ui.CategoriesRoute
import party.blanket.mofu.ui.CategoriesScreen
import party.blanket.mofu.ui.DiscoverRoute
import party.blanket.mofu.ui.DiscoverScreen
import party.blanket.mofu.ui.LibraryRoute
import party.blanket.mofu.ui.LibraryScreen
import party.blanket.mofu.ui.ReaderRoute
import party.blanket.mofu.ui.ReadingRoute
import party.blanket.mofu.ui.ReadingScreen
import party.blanket.mofu.ui.SettingsRoute
import party.blanket.mofu.ui.SettingsScreen
import party.blanket.mofu.ui.StatsRoute
import party.blanket.mofu.ui.StatsScreen
import party.blanket.mofu.ui.UpdatesRoute
import party.blanket.mofu.ui.UpdatesScreen
import party.blanket.mofu.ui.WorkRoute
import party.blanket.mofu.ui.WorkScreen
import party.blanket.mofu.ui.page
import party.blanket.mofu.ui.reader.ReaderScreen

// Several small one-argument lambdas sharing one class; classId selects which body runs.
class MofuApiLambda(
    val first: Any,
    val flag: Boolean,
    val second: Any,
    val classId: Byte,
) : Function1<Any?, Any?> {

    /**
     * Fixes classId at 1, the pager accessibility branch, with the pager state stored in first and
     * the coroutine scope in second.
     */
    constructor(flag: Boolean, state: PagerState, scope: CoroutineScope) : this(state, flag, scope, 1)

    /**
     * Takes the same fields with flag after both objects; the given classId alone decides how they
     * are cast later.
     */
    constructor(first: Any, second: Any, flag: Boolean, classId: Byte) : this(first, flag, second, classId)

    /**
     * Each cast is unchecked against classId, so pairing a classId with the wrong objects or
     * argument throws ClassCastException on the first call.
     */
    override fun invoke(arg: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val exclude = first as Set<*>
                val lang = second as String?
                val builder = arg as HttpUrl.Builder
                // An empty set adds no parameter at all; a set of "a" and "b" adds exclude=a,b.
                if (exclude.isNotEmpty()) {
                    builder.addQueryParameter("exclude", exclude.joinToString(","))
                }
                if (flag) {
                    builder.addQueryParameter("layout", "paged")
                }
                // Only a language other than "en" is sent, so for English the URL carries no lang
                // parameter.
                if (lang != "en") {
                    builder.addQueryParameter("lang", lang)
                }
                return Unit
            }
            1 -> {
                val state = first as PagerState
                val scope = second as CoroutineScope
                val receiver = arg as SemanticsPropertyReceiver
                // flag picks the vertical PageUp/PageDown actions over the horizontal
                // PageLeft/PageRight ones; the scroll logic is the same in both.
                if (flag) {
                    receiver[SemanticsActions.PageUp] = AccessibilityAction(null) {
                        // Returning false tells the accessibility service nothing happened; on the
                        // first page canScrollBackward is false, so no scroll to page -1 is
                        // attempted.
                        if (state.canScrollBackward) {
                            // animateScrollToPage suspends while the action lambda does not, so
                            // the scroll runs in the given scope and the action returns before the
                            // animation ends.
                            scope.launch { state.animateScrollToPage(state.currentPage - 1) }
                            true
                        } else {
                            false
                        }
                    }
                    receiver[SemanticsActions.PageDown] = AccessibilityAction(null) {
                        if (state.canScrollForward) {
                            scope.launch { state.animateScrollToPage(state.currentPage + 1) }
                            true
                        } else {
                            false
                        }
                    }
                } else {
                    receiver[SemanticsActions.PageLeft] = AccessibilityAction(null) {
                        if (state.canScrollBackward) {
                            scope.launch { state.animateScrollToPage(state.currentPage - 1) }
                            true
                        } else {
                            false
                        }
                    }
                    receiver[SemanticsActions.PageRight] = AccessibilityAction(null) {
                        if (state.canScrollForward) {
                            scope.launch { state.animateScrollToPage(state.currentPage + 1) }
                            true
                        } else {
                            false
                        }
                    }
                }
                return Unit
            }
            2 -> {
                val entry = first as NavBackStackEntry
                @Suppress("UNCHECKED_CAST")
                val visible = second as MutableList<NavBackStackEntry>
                val scope = arg as DisposableEffectScope
                val observer = LifecycleEventObserver { _, event ->
                    if (flag && entry !in visible) {
                        visible.add(entry)
                    }
                    // The membership check keeps the list free of duplicates when an entry starts
                    // again.
                    if (event == Lifecycle.Event.ON_START && entry !in visible) {
                        visible.add(entry)
                    }
                    // Removing on ON_STOP limits the list to entries between start and stop, apart
                    // from flag re-adding on the next event.
                    if (event == Lifecycle.Event.ON_STOP) {
                        visible.remove(entry)
                    }
                }
                // A newly added observer receives the events that bring it up to the entry's
                // current state, so an entry that is already started is added right away.
                entry.lifecycle.addObserver(observer)
                // The observer is detached when the effect leaves composition, so lifecycle events
                // stop changing the list after that.
                return scope.onDispose {
                    entry.lifecycle.removeObserver(observer)
                }
            }
            3 -> {
                val controller = first as NavHostController
                val state = second as MutableState<*>
                val builder = arg as NavGraphBuilder
                // Only the library, updates, discover and account screens receive flag, and only
                // library and discover share state.
                builder.page<LibraryRoute> { LibraryScreen(controller, state, flag) }
                builder.page<UpdatesRoute> { UpdatesScreen(controller, flag) }
                builder.page<DiscoverRoute> { DiscoverScreen(controller, state, flag) }
                builder.page<AccountRoute> { AccountScreen(controller, flag) }
                builder.page<StatsRoute> { StatsScreen(controller) }
                builder.page<SettingsRoute> { SettingsScreen(controller) }
                builder.page<CategoriesRoute> { CategoriesScreen(controller) }
                builder.page<ReadingRoute> { ReadingScreen(controller) }
                builder.page<AppearanceRoute> { AppearanceScreen(controller) }
                builder.page<AboutRoute> { AboutScreen(controller) }
                builder.page<WorkRoute> { WorkScreen(controller) }
                builder.page<ReaderRoute> { ReaderScreen(controller) }
                return Unit
            }
            else -> {
                val view = first as View
                val insetsController = second as WindowInsetsControllerCompat
                val scope = arg as DisposableEffectScope
                // The screen stays on from the moment the effect starts until it is disposed.
                view.keepScreenOn = true
                return scope.onDispose {
                    view.keepScreenOn = false
                    // flag only controls whether the system bars are shown again on dispose; when
                    // it is false they stay as they are.
                    if (flag) {
                        insetsController.show(WindowInsetsCompat.Type.systemBars())
                    }
                }
            }
        }
    }
}
