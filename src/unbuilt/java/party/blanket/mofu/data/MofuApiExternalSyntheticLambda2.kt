/*
 * Runs one of two actions chosen by classId: adding refresh=true to a URL builder only when flag
 * is set, or writing flag as the selected semantics property.
 */
package party.blanket.mofu.data

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected
import okhttp3.HttpUrl

class MofuApiExternalSyntheticLambda2(val classId: Byte, val flag: Boolean) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        val unit = Unit
        when (classId.toInt()) {
            0 -> {
                val builder = arg as HttpUrl.Builder
                if (flag) {
                    builder.addQueryParameter("refresh", "true")
                }
                return unit
            }
            else -> {
                // Any classId other than 0 takes this branch.
                val receiver = arg as SemanticsPropertyReceiver
                receiver.selected = flag
                return unit
            }
        }
    }
}
