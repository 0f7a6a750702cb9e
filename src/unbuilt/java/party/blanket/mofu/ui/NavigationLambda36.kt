/*
 * Builds the composable content of the updates and account destinations, and also serves as the
 * callback that opens the reader. classId 0 and 1 treat the two arguments as a composer and
 * changed flags. They fetch each callback from the composer's remembered slots, recreate it when
 * the controller instance changes, and pass the callbacks to UpdatesScreen or AccountScreen.
 * classId 2 and every other value treat the arguments as a manga id and chapter number and
 * navigate with the controller. So the instance built with classId 3 in the updates branch is
 * itself the reader callback handed to UpdatesScreen.
 */
package party.blanket.mofu.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.navigation.`NavController$$ExternalSyntheticLambda1`
import androidx.navigation.NavHostController
import party.blanket.mofu.data.chapterKey
import party.blanket.mofu.ui.account.AccountScreen
import party.blanket.mofu.ui.updates.UpdatesScreen

/**
 * [classId] 0 shows the updates screen, 1 the account screen; any other value opens
 * the reader for a manga id and chapter number.
 */
class NavigationLambda36(
    val controller: NavHostController,
    val classId: Byte
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val empty = Composer.Empty
        return when (classId.toInt()) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // When (changed and 3) is 2 the composer may skip. shouldExecute decides from that
                // and bit 0 of changed, and a false result goes to skipToGroupEnd.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // changedInstance records the controller in its own slot before
                    // rememberedValue reads the next one. Keeping this pairing, and the order of
                    // the three callbacks, fixed keeps slot positions in step between passes.
                    val refreshReader = composer.changedInstance(controller)
                    var onOpenReader = composer.rememberedValue()
                    if (refreshReader || onOpenReader === empty) {
                        // classId 3 falls to the else branch of this same class, so
                        // UpdatesScreen's two-argument callback navigates to the reader.
                        onOpenReader = NavigationLambda36(controller, 3)
                        composer.updateRememberedValue(onOpenReader)
                    }
                    val refreshSeries = composer.changedInstance(controller)
                    var onOpenSeries = composer.rememberedValue()
                    if (refreshSeries || onOpenSeries === empty) {
                        onOpenSeries = NavigationLambda24(controller, 4)
                        composer.updateRememberedValue(onOpenSeries)
                    }
                    val refreshBack = composer.changedInstance(controller)
                    var onBack = composer.rememberedValue()
                    if (refreshBack || onBack === empty) {
                        onBack = `NavController$$ExternalSyntheticLambda1`(controller, 13)
                        composer.updateRememberedValue(onBack)
                    }
                    UpdatesScreen(
                        onOpenReader as (Any?, Any?) -> Unit,
                        onOpenSeries as (Any?) -> Unit,
                        onBack as () -> Unit,
                        composer,
                        0
                    )
                } else {
                    // Skipping leaves the remembered callbacks in their slots for later passes.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Each of the three callbacks is rebuilt only when the controller instance
                    // changes; otherwise it is reused from its slot.
                    val refreshBack = composer.changedInstance(controller)
                    var onBack = composer.rememberedValue()
                    if (refreshBack || onBack === empty) {
                        onBack = `NavController$$ExternalSyntheticLambda1`(controller, 14)
                        composer.updateRememberedValue(onBack)
                    }
                    val refreshDownloads = composer.changedInstance(controller)
                    var onOpenDownloads = composer.rememberedValue()
                    if (refreshDownloads || onOpenDownloads === empty) {
                        onOpenDownloads = `NavController$$ExternalSyntheticLambda1`(controller, 15)
                        composer.updateRememberedValue(onOpenDownloads)
                    }
                    val refreshHistory = composer.changedInstance(controller)
                    var onOpenHistory = composer.rememberedValue()
                    if (refreshHistory || onOpenHistory === empty) {
                        onOpenHistory = `NavController$$ExternalSyntheticLambda1`(controller, 16)
                        composer.updateRememberedValue(onOpenHistory)
                    }
                    AccountScreen(
                        onBack as () -> Unit,
                        onOpenDownloads as () -> Unit,
                        onOpenHistory as () -> Unit,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                // Reached through NavigationLambda25's library branch with classId 2. The casts
                // throw if the caller passes other types, for example an Int chapter number
                // instead of a Double.
                val mangaId = p1 as Int
                val chapterNumber = p2 as Double
                // The route is pushed through the captured controller, so it goes to whichever
                // NavHostController this instance was built with.
                controller.navigate(
                    ReaderRoute(mangaId, chapterKey(chapterNumber))
                )
                Unit
            }
            else -> {
                // Same navigation as classId 2. This is the path taken by the classId 3 instance
                // remembered in the updates branch, and by any other unmatched value.
                val mangaId = p1 as Int
                val chapterNumber = p2 as Double
                controller.navigate(
                    ReaderRoute(mangaId, chapterKey(chapterNumber))
                )
                Unit
            }
        }
    }
}
