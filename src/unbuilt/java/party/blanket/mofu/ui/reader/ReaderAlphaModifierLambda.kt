/*
 * Graphics-layer block that copies the current value of the alpha state into the layer's alpha.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

class ReaderAlphaModifierLambda(
    val alpha: State<Float>,
    val kind: Byte
) : Function1<ReusableGraphicsLayerScope, Unit> {
    override fun invoke(scope: ReusableGraphicsLayerScope) {
        scope.alpha = alpha.value
    }
}
