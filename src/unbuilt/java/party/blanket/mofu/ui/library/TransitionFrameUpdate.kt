/*
 * Frame callback that advances every animation of an InfiniteTransition. It restarts the
 * transition's clock on the first frame, or whenever the context's duration scale differs from the
 * scale cached in the FloatRef. When the scale is 0, it snaps all animations to their targets.
 * Otherwise it divides the elapsed time by the scale and updates each unfinished animation from
 * its own offset. The transition is marked running while any animation is unfinished.
 */
package party.blanket.mofu.ui.library

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.durationScale
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class TransitionFrameUpdate(
  private val `$it`: MutableState<State<*>?>,
  private val `$updateScope`: InfiniteTransition,
  private val `$durationScale`: Ref.FloatRef,
  private val `$infiniteTransition`: CoroutineScope,
) : Function1<Long, Unit> {
  override fun invoke(p1: Long) {
    val animationState = `$it`.value
    // A tooling override of the frame time wins over the frame clock.
    val invoke = if (animationState != null) {
      (animationState.value as Number).toLong()
    } else {
      p1
    }
    val startTimeNanos = `$updateScope`.startTimeNanos
    val animations = `$updateScope`._animations
    // Long.MIN_VALUE marks a transition with no start time yet. A restart flags every animation to
    // start on the next frame, so each takes a fresh offset below.
    if (startTimeNanos == Long.MIN_VALUE ||
      `$durationScale`.element != `$infiniteTransition`.coroutineContext.durationScale
    ) {
      // The start time always comes from the frame clock p1, even when an override time is used
      // for play time.
      `$updateScope`.startTimeNanos = p1
      val content = animations.content
      for (i in 0 until animations.size) {
        (content[i] as InfiniteTransition.TransitionAnimationState<*, *>).startOnTheNextFrame = true
      }
      `$durationScale`.element = `$infiniteTransition`.coroutineContext.durationScale
    }
    val durationNanos = `$durationScale`.element
    if (durationNanos == 0.0f) {
      // Animations are disabled: jump every animation to its target.
      val content = animations.content
      for (i in 0 until animations.size) {
        @Suppress("UNCHECKED_CAST")
        val transitionAnimationState = content[i] as InfiniteTransition.TransitionAnimationState<Any?, *>
        transitionAnimationState.value = transitionAnimationState.animation.mutableTargetValue
        // The flag stays set, so each animation takes a fresh offset once a non-zero scale is in
        // effect.
        transitionAnimationState.startOnTheNextFrame = true
      }
    } else {
      // Elapsed time is divided by the duration scale. For example, 200,000,000 ns elapsed gives
      // 100,000,000 ns of play time at scale 2.0 and 400,000,000 ns at scale 0.5.
      val playTimeNanos = ((invoke - `$updateScope`.startTimeNanos) / durationNanos).toLong()
      val content = animations.content
      // Stays true only if every animation is finished. With no animations it stays true, so
      // isRunning becomes false.
      var z = true
      for (i in 0 until animations.size) {
        @Suppress("UNCHECKED_CAST")
        val transitionAnimationState = content[i] as InfiniteTransition.TransitionAnimationState<Any?, *>
        var isFinished = transitionAnimationState.isFinished
        if (!isFinished) {
          transitionAnimationState.`this$0`.refreshChildNeeded = false
          if (transitionAnimationState.startOnTheNextFrame) {
            transitionAnimationState.startOnTheNextFrame = false
            transitionAnimationState.playTimeNanosOffset = playTimeNanos
          }
          // Play time is measured from the animation's own start. For example, an offset of
          // 100,000,000 and a play time of 150,000,000 give 50,000,000 ns.
          val syntheticPlayTimeNanos = playTimeNanos - transitionAnimationState.playTimeNanosOffset
          transitionAnimationState.value = transitionAnimationState.animation.getValueFromNanos(syntheticPlayTimeNanos)
          isFinished = transitionAnimationState.animation.isFinishedFromNanos(syntheticPlayTimeNanos)
          transitionAnimationState.isFinished = isFinished
        }
        if (!isFinished) {
          z = false
        }
      }
      `$updateScope`.isRunning = !z
    }
  }
}
