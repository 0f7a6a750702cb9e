package party.blanket.mofu.data

import kotlinx.serialization.Serializable

/** One published app release: version, notes, checksum, size, publish time and download URL. */
@Serializable
data class AppRelease(
    val versionCode: Int,
    val versionName: String,
    val notes: String = "",
    val sha256: String = "",
    val size: Long = 0,
    val publishedAt: Long = 0,
    val url: String,
)
