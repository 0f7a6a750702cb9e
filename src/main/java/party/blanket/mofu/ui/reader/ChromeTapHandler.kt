package party.blanket.mofu.ui.reader

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ChromeTapHandler(val onToggleChrome: () -> Unit, val variant: Byte) : PointerInputEventHandler {
	override suspend fun PointerInputScope.invoke() {
		// Both branches install the same tap detector, so every variant toggles the chrome
		// on tap.
		when (variant.toInt()) {
			0 -> detectTapGestures(onTap = { onToggleChrome() })
			else -> detectTapGestures(onTap = { onToggleChrome() })
		}
	}
}
