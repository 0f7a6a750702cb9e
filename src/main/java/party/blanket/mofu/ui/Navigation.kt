/*
 * Builds the app's top-level navigation. MofuRoot shows the sign-in screen or the main shell
 * depending on whether a session is present, and draws an update gate over either one when a
 * release is pending. MainShell owns the navigation controller and connects every screen's
 * callbacks to routes. It wraps tab screens and their sub-screens in Tabbed, which puts them above
 * TabBar. Tab switches go through navigateTab, which saves and restores each tab's back stack,
 * while opening a title sets returnTab first so the details screen keeps the bar of the tab it
 * came from. Transitions cross-fade when both screens are tabs and slide otherwise, as decided by
 * betweenTabs and isTab.
 */
package party.blanket.mofu.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import androidx.navigation.toRoute
import party.blanket.mofu.data.Session
import party.blanket.mofu.data.chapterKey
import party.blanket.mofu.ui.account.AboutScreen
import party.blanket.mofu.ui.account.AccountScreen
import party.blanket.mofu.ui.account.AppearanceScreen
import party.blanket.mofu.ui.account.ReadingScreen
import party.blanket.mofu.ui.account.SettingsScreen
import party.blanket.mofu.ui.account.StatsScreen
import party.blanket.mofu.ui.auth.AuthScreen
import party.blanket.mofu.ui.discover.DiscoverScreen
import party.blanket.mofu.ui.updates.UpdatesScreen
import party.blanket.mofu.ui.library.CategoriesScreen
import party.blanket.mofu.ui.library.LibraryScreen
import party.blanket.mofu.ui.reader.ReaderScreen
import party.blanket.mofu.ui.work.WorkScreen
import party.blanket.mofu.ui.components.Hairline
import party.blanket.mofu.update.pendingRelease

/**
 * Order matters: the screens below refer to tabs by index (0 Library, 1 Updates, 2 Discover, 3
 * You), and TabBar draws them left to right in this order. isTab also checks this list to decide
 * which destinations count as tabs.
 */
val tabs = listOf(
    Tab(LibraryRoute, "Library"),
    Tab(UpdatesRoute, "Updates"),
    Tab(DiscoverRoute, "Discover"),
    Tab(AccountRoute, "You"),
)

/**
 * The update gate is drawn after the main content inside the same Surface, so it is composed on
 * top of whichever screen is showing.
 */
@Composable
fun MofuRoot() {
    val container = LocalAppContainer.current
    // The cast makes the collected value a nullable Session. Null means nobody is signed in, which
    // sends the user to AuthScreen below.
    val session = container.session.session.collectAsStateWithLifecycle().value as Session?
    val release = container.updater.state.collectAsStateWithLifecycle().value.pendingRelease

    // Keyed on Unit, so the update check runs once when MofuRoot enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        container.updater.check()
    }

    // Re-run whenever the signed-in user changes.
    LaunchedEffect(session?.username) {
        // The key is the username, not the Session object, so a new Session for the same user does
        // not call onSessionChanged again. Signing out changes the key to null and calls it with
        // null.
        container.onSessionChanged(session)
    }

    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        // Swapping to AuthScreen removes MainShell from composition along with its remembered
        // controller, so the next sign-in starts a fresh back stack at LibraryRoute.
        if (session == null) AuthScreen() else MainShell()
        release?.let { UpdateGate(it) }
    }
}

@Composable
fun MainShell() {
    // Collected here only to drive the unread dot in TabBar. MofuRoot collects the same state
    // separately for the gate.
    val update by LocalAppContainer.current.updater.state.collectAsStateWithLifecycle()

    val nav = rememberNavController()
    // Read so the shell recomposes whenever the back stack changes.
    nav.currentBackStackEntryFlow.collectAsState(null).value
    // Tab whose bar stays visible while a title is open.
    val returnTab = remember { mutableStateOf<Tab?>(null) }
    // A library search handed to Discover, consumed once Discover has taken it.
    val query = remember { mutableStateOf<String?>(null) }
    // True whenever a pending release exists; it adds a small dot beside the You label.
    val updateUnread = update.pendingRelease != null

    // Local helper so every tabbed destination shares one layout: weight(1f) gives the content all
    // the height the bar leaves over. It captures nav and updateUnread, so the bar always
    // navigates with this shell's controller.
    @Composable
    fun Tabbed(tab: Tab, content: @Composable () -> Unit) {
        Column(Modifier.fillMaxSize()) {
            Box(Modifier.weight(1f)) {
                content()
            }

            // TabBar passes back the tab's route object, and navigateTab uses it directly as the
            // destination.
            TabBar(tab, updateUnread) { nav.navigateTab(it) }
        }
    }

    // Each transition lambda runs in the transition scope, so betweenTabs can see both entries.
    // Moving between two tabs only fades. Pushing slides the new screen in from a quarter width on
    // the right and moves the old one a quarter to the left, and popping reverses both. On a 400
    // px wide screen, it / 4 gives a 100 px offset.
    NavHost(
        navController = nav,
        startDestination = LibraryRoute,
        modifier = Modifier.fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        enterTransition = { if (betweenTabs()) fadeIn() else slideInHorizontally { it / 4 } + fadeIn() },
        exitTransition = { if (betweenTabs()) fadeOut() else slideOutHorizontally { -it / 4 } + fadeOut() },
        popEnterTransition = { if (betweenTabs()) fadeIn() else slideInHorizontally { -it / 4 } + fadeIn() },
        popExitTransition = { if (betweenTabs()) fadeOut() else slideOutHorizontally { it / 4 } + fadeOut() },
    ) {
        // Opening a title records Library as returnTab before navigating. Both search callbacks
        // switch tabs with navigateTab instead of pushing Discover onto Library's stack.
        composable<LibraryRoute> {
            Tabbed(tabs[0]) {
                LibraryScreen(
                    onOpenWork = { workId ->
                        returnTab.value = tabs[0]
                        nav.navigate(WorkRoute(workId))
                    },
                    onContinue = { workId, chapter -> nav.navigate(ReaderRoute(workId, chapterKey(chapter))) },
                    onManageCategories = { nav.navigate(CategoriesRoute) },
                    onSearchOnline = {
                        query.value = it
                        nav.navigateTab(DiscoverRoute)
                    },
                    onDiscover = { nav.navigateTab(DiscoverRoute) },
                )
            }
        }

        // Title details keep the tab bar of the tab they were opened from.
        composable<WorkRoute> {
            // Takes workId from the route's first component.
            val (workId) = it.toRoute<WorkRoute>()
            // returnTab falls back to Library when nothing was recorded. The tab is saved with the
            // entry, so a tab's restored stack keeps its own tab and not the one opened last.
            Tabbed(tabs[rememberSaveable { tabs.indexOf(returnTab.value ?: tabs[0]) }]) {
                // Back uses navigateUp, which returns to whichever screen pushed this one. Opening
                // a chapter passes chapter.key to the reader route.
                WorkScreen(
                    id = workId,
                    onBack = { nav.navigateUp() },
                    onOpenChapter = { chapter -> nav.navigate(ReaderRoute(workId, chapter.key)) },
                )
            }
        }
        // The reader takes the whole screen, without the tab bar.
        composable<ReaderRoute> {
            val route = it.toRoute<ReaderRoute>()
            ReaderScreen(route.workId, route.chapter.toDouble(), onBack = { nav.navigateUp() })
        }

        // Chapter taps go straight to the reader without a details screen in between. Opening a
        // title records Updates as the tab to return to.
        composable<UpdatesRoute> {
            Tabbed(tabs[1]) {
                UpdatesScreen(
                    onChapterClick = { workId, chapter -> nav.navigate(ReaderRoute(workId, chapterKey(chapter))) },
                    onOpenWork = { workId ->
                        returnTab.value = tabs[1]
                        nav.navigate(WorkRoute(workId))
                    },
                    onBrowse = { nav.navigateTab(DiscoverRoute) },
                )
            }
        }
        // query.value is passed on every recomposition and cleared only through onQueryConsumed,
        // so until that callback runs the same query keeps being handed to DiscoverScreen.
        composable<DiscoverRoute> {
            Tabbed(tabs[2]) {
                DiscoverScreen(
                    onOpenWork = { work ->
                        returnTab.value = tabs[2]
                        nav.navigate(WorkRoute(work.id))
                    },
                    query = query.value,
                    onQueryConsumed = { query.value = null },
                )
            }
        }
        // The account's sub-screens are pushed with plain navigate, so they stack above
        // AccountRoute and are saved with that tab when the user switches away.
        composable<AccountRoute> {
            Tabbed(tabs[3]) {
                AccountScreen(
                    onOpenStats = { nav.navigate(StatsRoute) },
                    onOpenSettings = { nav.navigate(SettingsRoute) },
                    onOpenAbout = { nav.navigate(AboutRoute) },
                )
            }
        }
        // Categories is opened from Library, so it keeps the Library bar while it is open.
        composable<CategoriesRoute> { Tabbed(tabs[0]) { CategoriesScreen(onBack = { nav.navigateUp() }) } }
        // The account's sub-screens keep the You tab's bar.
        composable<StatsRoute> {
            Tabbed(tabs[3]) {
                // Stats is the only account sub-screen that opens titles, and it records You as
                // returnTab.
                StatsScreen(
                    onBack = { nav.navigateUp() },
                    onOpenWork = { workId ->
                        returnTab.value = tabs[3]
                        nav.navigate(WorkRoute(workId))
                    },
                )
            }
        }
        // Settings leads one level deeper, to Appearance and Reading, and both also keep the You
        // bar.
        composable<SettingsRoute> {
            Tabbed(tabs[3]) {
                SettingsScreen(
                    onBack = { nav.navigateUp() },
                    onOpenAppearance = { nav.navigate(AppearanceRoute) },
                    onOpenReading = { nav.navigate(ReadingRoute) },
                )
            }
        }
        composable<AppearanceRoute> { Tabbed(tabs[3]) { AppearanceScreen(onBack = { nav.navigateUp() }) } }
        composable<ReadingRoute> { Tabbed(tabs[3]) { ReadingScreen(onBack = { nav.navigateUp() }) } }
        composable<AboutRoute> { Tabbed(tabs[3]) { AboutScreen(onBack = { nav.navigateUp() }) } }
    }
}

/**
 * Draws one equal-width cell for each entry in tabs. The active cell is found by equality with
 * currentTab and gets selected semantics and the primary underline. Clicking any cell, including
 * the active one, reports that cell's route.
 */
@Composable
fun TabBar(currentTab: Tab, updateUnread: Boolean, onTabClick: (Any) -> Unit) {
    val scheme = MaterialTheme.colorScheme
    Column(Modifier.background(scheme.background)) {
        Hairline()
        // Insets padding comes before height in the chain, so the 58 dp row sits above the system
        // navigation bar instead of sharing space with it.
        Row(
            Modifier.fillMaxWidth()
                .windowInsetsPadding(WindowInsets.navigationBars)
                .height(58.dp),
            verticalAlignment = Alignment.Top,
        ) {
            tabs.forEach { tab ->
                val active = tab == currentTab
                Box(
                    Modifier.weight(1f).fillMaxHeight()
                        .semantics { selected = active }
                        .clickable(role = Role.Tab) { onTabClick(tab.route) },
                    contentAlignment = Alignment.Center,
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                tab.label, style = MaterialTheme.typography.labelLarge,
                                color = if (active) scheme.onBackground else scheme.onSurfaceVariant
                            )
                            // App updates are offered from the account tab.
                            if (updateUnread && tab.route == AccountRoute) {
                                Spacer(Modifier.width(5.dp))
                                Box(Modifier.size(5.dp).clip(CircleShape).background(scheme.onBackground))
                            }
                        }

                        Spacer(Modifier.height(6.dp))
                        // An 18 by 1 dp underline is drawn under every tab and made transparent on
                        // inactive ones, so the labels stay in the same place when the active tab
                        // changes.
                        Box(
                            Modifier.size(width = 18.dp, height = 1.dp)
                                .background(if (active) scheme.primary else Color.Transparent)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Both the leaving and the arriving entries must be tabs. Going from Library to a WorkRoute
 * returns false, so that transition slides.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.betweenTabs(): Boolean =
    isTab(initialState.destination) && isTab(targetState.destination)

/**
 * Matches by route class, so a WorkRoute is never treated as a tab.
 */
fun isTab(destination: NavDestination): Boolean =
    tabs.any { destination.hasRoute(it.route::class) }

/**
 * Pops back to the graph's start destination, saving the popped entries, then restores any saved
 * stack for the target tab. launchSingleTop stops a tap on the current tab from adding a duplicate
 * entry. Example: with Library and then a title open, tapping Discover pops the title with its
 * state saved and pushes Discover above Library.
 */
fun NavHostController.navigateTab(route: Any) {
    navigate(route, navOptions {
        popUpTo(graph.findStartDestination().id) { saveState = true }
        launchSingleTop = true
        restoreState = true
    })
}
