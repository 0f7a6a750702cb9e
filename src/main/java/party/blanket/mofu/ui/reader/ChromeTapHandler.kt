package party.blanket.mofu.ui.reader

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PagedReaderTapHandler(val onToggleChrome: () -> Unit, val `$handler`: Byte) : PointerInputEventHandler {
	override suspend fun PointerInputScope.invoke() {
		// Both branches install the same tap detector, so every handler value toggles the chrome
		// on tap.
		when (`$handler`.toInt()) {
			0 -> detectTapGestures(onTap = { onToggleChrome() })
			else -> detectTapGestures(onTap = { onToggleChrome() })
		}
	}
}
