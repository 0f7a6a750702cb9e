package party.blanket.mofu.data

import java.io.IOException
import java.math.BigDecimal
import kotlinx.serialization.json.Json

/** Shared JSON instance: unknown keys are skipped and bad values fall back to their defaults. */
val MofuJson = Json {
    ignoreUnknownKeys = true
    coerceInputValues = true
}

/**
 * Turns a chapter number into a stable text key. Whole values lose the fraction (12.0 gives
 * "12"); others lose trailing zeros in plain notation, never exponent form (12.50 gives "12.5").
 */
fun chapterKey(number: Double): String =
    if (number % 1.0 == 0.0) number.toLong().toString()
    else BigDecimal.valueOf(number).stripTrailingZeros().toPlainString()

/** "Ch. 12", as the library and the chapter rows print a chapter. */
fun chapterLabel(number: Double): String = "Ch. " + chapterKey(number)

/** The text to show for a failure: the server's message, or a plain fallback. */
fun Throwable.userMessage(): String = when (this) {
    is ApiException -> message.orEmpty()
    is IOException -> "Can't reach the Mofu server."
    else -> message ?: "Something went wrong"
}
