/*
 * Per-frame step of a mouse-wheel fling animation. Each frame it turns the change in the animated
 * value into a scroll delta and dispatches it through the scrolling logic. The stored last value
 * advances only when almost all of the delta was consumed. The animation is cancelled when a
 * larger leftover remains or when the last value reaches a limit.
 */
package party.blanket.mofu.ui.library

import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.foundation.gestures.isLowScrollingDelta
import kotlin.jvm.internal.Ref

class MouseWheelFling(
  private val `$lastValue`: Ref.FloatRef,
  private val scrollingLogic: MouseWheelScrollingLogic,
  private val scrollScope: `ScrollingLogic$nestedScrollScope$1`,
  private val `$isAtLimit`: (Float) -> Boolean,
) : Function1<AnimationScope<*, *>, Unit> {
  override fun invoke(animationScope: AnimationScope<*, *>) {
    // Change since the previous frame; for example, a value of 30 after a last value of 12 gives
    // 18.
    val delta = (animationScope.value as Number).toFloat() - `$lastValue`.element
    if (!isLowScrollingDelta(delta)) {
      // The dispatch result is subtracted as the consumed part, leaving the unconsumed remainder.
      // A remainder that is not low stops the fling at once and skips the limit check.
      val availableDelta = delta - scrollingLogic.dispatchMouseWheelScroll(scrollScope, delta)
      if (isLowScrollingDelta(availableDelta)) {
        `$lastValue`.element += delta
      } else {
        animationScope.cancelAnimation()
        return
      }
    }

    // Also reached when the delta is low; in that case lastValue was not advanced.
    if (`$isAtLimit`(`$lastValue`.element)) {
      animationScope.cancelAnimation()
    }
  }
}
