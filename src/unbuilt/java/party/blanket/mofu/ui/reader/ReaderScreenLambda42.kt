/*
 * Holds two effect bodies picked by classId, each working on target with the Boolean flag. Id 0
 * treats target as a WindowInsetsControllerCompat: it sets the system bars behaviour, hides the
 * bars when flag is true and shows them otherwise, then turns off the light appearance of status
 * and navigation bars. Any other id treats target as a NavHostEventHandler and the argument as a
 * LifecycleStartStopEffectScope, sets back handling to flag and returns an object built from both.
 */
package party.blanket.mofu.ui.reader

import androidx.core.app.NavUtils
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.navigation.compose.NavHostEventHandler
import androidx.navigation.compose.`NavHostEventHandlerKt$rememberNavHostEventHandler$lambda$2$0$$inlined$onStopOrDispose$1`
import androidx.navigation.compose.`NavHostKt$NavHost$lambda$19$0$$inlined$onDispose$1`

/** Effect lambdas sharing one class; [classId] selects which one runs. */
class ReaderScreenLambda42(val classId: Byte, val target: Any?, val flag: Boolean) : Function1<Any?, Any?> {
  override fun invoke(arg: Any?): Any? {
    return when (classId.toInt()) {
      0 -> {
        val controller = target as WindowInsetsControllerCompat
        val impl: NavUtils = controller.mImpl
        impl.setSystemBarsBehavior()
        if (flag) {
          impl.hide()
        } else {
          impl.show()
        }
        impl.setAppearanceLightStatusBars(false)
        impl.setAppearanceLightNavigationBars(false)
        `NavHostKt$NavHost$lambda$19$0$$inlined$onDispose$1`(2)
      }
      else -> {
        val navHostEventHandler = target as NavHostEventHandler
        val scope = arg as LifecycleStartStopEffectScope
        navHostEventHandler.setBackEnabled(flag)
        `NavHostEventHandlerKt$rememberNavHostEventHandler$lambda$2$0$$inlined$onStopOrDispose$1`(scope, navHostEventHandler)
      }
    }
  }
}
