/*
 * Holds two actions chosen by classId, each set by its own constructor: adding refresh, revalidate
 * and language parameters to a URL builder, or writing selection handle info into semantics from
 * an OffsetProvider.
 */
package party.blanket.mofu.data

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.SelectionHandleInfoKey
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import okhttp3.HttpUrl

class MofuApiExternalSyntheticLambda5 private constructor(
    val classId: Byte,
    val primaryFlag: Boolean,
    val secondaryFlag: Boolean,
    val payload: Any?,
) : Function1<Any?, Any?> {
    constructor(provider: OffsetProvider, primaryFlag: Boolean, secondaryFlag: Boolean) :
        this(1, primaryFlag, secondaryFlag, provider)

    constructor(primaryFlag: Boolean, secondaryFlag: Boolean, language: String) :
        this(0, primaryFlag, secondaryFlag, language)

    override fun invoke(arg: Any?): Any? {
        val unit = Unit
        when (classId.toInt()) {
            0 -> {
                val language = payload as String
                val builder = arg as HttpUrl.Builder
                if (primaryFlag) {
                    builder.addQueryParameter("refresh", "true")
                }
                // revalidate is always sent, as "true" or "false", while refresh appears only when
                // primaryFlag is set.
                builder.addQueryParameter("revalidate", secondaryFlag.toString())
                // "en" adds no parameter: "en" gives no lang, while "de" gives lang=de.
                if (language != "en") {
                    builder.addQueryParameter("lang", language)
                }
                return unit
            }
            else -> {
                val provider = payload as OffsetProvider
                val receiver = arg as SemanticsPropertyReceiver
                // The position is read on every invocation, so each call reflects the provider's
                // value at that moment.
                val position = provider.provide()
                // primaryFlag picks the start handle and secondaryFlag the left anchor; the last
                // argument records whether the provided position is specified.
                val handle = if (primaryFlag) Handle.SelectionStart else Handle.SelectionEnd
                val anchor = if (secondaryFlag) SelectionHandleAnchor.Left else SelectionHandleAnchor.Right
                receiver[SelectionHandleInfoKey] = SelectionHandleInfo(handle, position, anchor, position.isSpecified)
                return unit
            }
        }
    }
}
