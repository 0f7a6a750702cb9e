/*
 * Gives a popup offset: x is menuLeftPx / 2 plus arrowCenterXPx minus 28 dp, rounded, and y is -40
 * dp; at density 2, 100 and 200 px give (194, -80).
 */
package party.blanket.mofu.ui.reader

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class ReaderScreenLambda28(val arrowCenterXPx: Float, val menuLeftPx: Float) : Function1<Density, IntOffset> {
  override fun invoke(density: Density): IntOffset {
    val x = (menuLeftPx / 2.0f + arrowCenterXPx - with(density) { 28.dp.toPx() }).roundToInt()
    return IntOffset(
      x = x,
      y = with(density) { (-40).dp.roundToPx() },
    )
  }
}
