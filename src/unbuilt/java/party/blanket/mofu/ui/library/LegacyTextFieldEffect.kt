/*
 * Disposable-effect body that starts a text-input session only when the field state has focus. It
 * hands the current value and IME options to the platform input service and routes edit commands
 * back through the state's processor and value-change callback. It then records the new session
 * both as the service's current session and on the field state. The result is built the same way
 * whether or not a session was started.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.text.`CoreTextFieldKt$CoreTextField$lambda$18$0$$inlined$onDispose$1`
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.`FocusOwnerImpl$$ExternalSyntheticLambda1`
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import kotlin.jvm.internal.Ref

class LegacyTextFieldEffect(
  private val state: LegacyTextFieldState,
  private val `$inputSession`: TextInputService,
  private val value: TextFieldValue,
  private val imeOptions: ImeOptions,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
  override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
    if (state.hasFocus) {
      val processor = state.processor
      val onValueChange = state.onValueChange
      val onImeActionPerformed = state.onImeActionPerformed
      // The holder is created empty and captured by the edit-command lambda before any session
      // exists. It is filled only after startInput returns, so the lambda sees the session from
      // then on.
      val objectRef = Ref.ObjectRef<TextInputSession?>()
      val onEditCommand = `FocusOwnerImpl$$ExternalSyntheticLambda1`(processor, onValueChange, objectRef)
      val platformTextInputService = `$inputSession`.platformTextInputService
      // Platform input is started before the session object is created and published, so the
      // session only becomes current after the platform input is running.
      platformTextInputService.startInput(value, imeOptions, onEditCommand, onImeActionPerformed)
      val textInputSession = TextInputSession(`$inputSession`, platformTextInputService)
      `$inputSession`._currentInputSession.set(textInputSession)
      objectRef.element = textInputSession
      state.inputSession = textInputSession
    }
    return `CoreTextFieldKt$CoreTextField$lambda$18$0$$inlined$onDispose$1`()
  }
}
