/*
 * Supplies the composable content of two navigation tabs: classId 0 builds the discover screen,
 * and any other value builds the library screen. Each branch uses the composer and changed flags
 * passed as its two arguments. Both branches follow one pattern: decide from the flags whether to
 * run, then fetch or create each callback from the composer's remembered slots before handing them
 * to the screen. Callbacks that capture the controller are rebuilt whenever the controller
 * instance changes. The shared state is read as the discover query, cleared to null through a
 * NavigationLambda46 callback, and captured by the library's search callback.
 */
package party.blanket.mofu.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.navigation.`NavController$$ExternalSyntheticLambda0`
import androidx.navigation.`NavController$$ExternalSyntheticLambda1`
import androidx.navigation.NavHostController
import party.blanket.mofu.ui.discover.DiscoverScreen
import party.blanket.mofu.ui.library.LibraryScreen

/**
 * Content of the discover and library tabs. [classId] 0 shows the discover screen,
 * any other value the library screen.
 */
class NavigationLambda25(
    val controller: NavHostController,
    val state: MutableState<Any?>,
    val classId: Byte
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val empty = Composer.Empty
        // Any classId other than 0 takes the library branch, including negative bytes.
        return when (classId.toInt()) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // When (changed and 3) equals 2 the body may be skipped. shouldExecute decides
                // from that and bit 0 of changed, and a false result sends control to
                // skipToGroupEnd.
                if (composer.shouldExecute(1 and changed, (changed and 3) != 2)) {
                    // changedInstance compares the controller with the one stored on the previous
                    // pass and uses a slot of its own. This check and the following
                    // rememberedValue must run in this order on every pass.
                    val refreshSeries = composer.changedInstance(controller)
                    var onOpenSeries = composer.rememberedValue()
                    // Composer.Empty marks a slot that was never written, which happens on the
                    // first composition. Otherwise the stored callback is reused unless the
                    // controller changed.
                    if (refreshSeries || onOpenSeries === empty) {
                        onOpenSeries = NavigationLambda24(controller, 3)
                        composer.updateRememberedValue(onOpenSeries)
                    }
                    // Reading state.value here ties this content to the state, so writing a new
                    // query, or writing null through onClearQuery, recomposes the discover screen.
                    val query = state.value as String?
                    var onClearQuery = composer.rememberedValue()
                    // There is no controller check here: the clear callback captures only the
                    // state, so it is created on the first pass and the same instance is reused
                    // afterwards. It sets state.value to null (NavigationLambda46 case 0).
                    if (onClearQuery === empty) {
                        onClearQuery = NavigationLambda46(state, 0)
                        composer.updateRememberedValue(onClearQuery)
                    }
                    DiscoverScreen(
                        onOpenSeries as (Any?) -> Unit,
                        query,
                        onClearQuery as () -> Unit,
                        composer,
                        384
                    )
                } else {
                    // Skipping moves the composer past every slot this group wrote earlier, so the
                    // remembered callbacks stay in place for the next pass.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Same skip rule as the discover branch.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Each of the five callbacks below gets its own changedInstance check and
                    // remembered slot, in a fixed order. Adding, removing or reordering one shifts
                    // every later slot read on the next pass.
                    val refreshSeries = composer.changedInstance(controller)
                    var onOpenSeries = composer.rememberedValue()
                    if (refreshSeries || onOpenSeries === empty) {
                        onOpenSeries = NavigationLambda24(controller, 1)
                        composer.updateRememberedValue(onOpenSeries)
                    }
                    val refreshReader = composer.changedInstance(controller)
                    var onOpenReader = composer.rememberedValue()
                    if (refreshReader || onOpenReader === empty) {
                        // NavigationLambda36 with classId 2 reads its two arguments as an Int
                        // manga id and a Double chapter number, then navigates to a ReaderRoute
                        // built from them.
                        onOpenReader = NavigationLambda36(controller, 2)
                        composer.updateRememberedValue(onOpenReader)
                    }
                    val refreshUpdates = composer.changedInstance(controller)
                    var onOpenUpdates = composer.rememberedValue()
                    if (refreshUpdates || onOpenUpdates === empty) {
                        onOpenUpdates = `NavController$$ExternalSyntheticLambda1`(controller, 11)
                        composer.updateRememberedValue(onOpenUpdates)
                    }
                    val refreshSearch = composer.changedInstance(controller)
                    var onSearch = composer.rememberedValue()
                    if (refreshSearch || onSearch === empty) {
                        // The search callback captures both the controller and the shared state,
                        // yet it is rebuilt only when the controller changes.
                        onSearch = `NavController$$ExternalSyntheticLambda0`(controller, state, 28)
                        composer.updateRememberedValue(onSearch)
                    }
                    val refreshDownloads = composer.changedInstance(controller)
                    var onOpenDownloads = composer.rememberedValue()
                    if (refreshDownloads || onOpenDownloads === empty) {
                        onOpenDownloads = `NavController$$ExternalSyntheticLambda1`(controller, 12)
                        composer.updateRememberedValue(onOpenDownloads)
                    }
                    LibraryScreen(
                        onOpenSeries as (Any?) -> Unit,
                        onOpenReader as (Any?, Any?) -> Unit,
                        onOpenUpdates as () -> Unit,
                        onSearch as (Any?) -> Unit,
                        onOpenDownloads as () -> Unit,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
