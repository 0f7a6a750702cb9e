package party.blanket.mofu.data

import kotlinx.serialization.Serializable

/** A title in the catalog. [status] uses AniList's values; [description] is HTML. */
@Serializable
data class Work(
    val id: Int,
    val title: String,
    val altTitles: List<String> = emptyList(),
    val authors: List<String> = emptyList(),
    val cover: String? = null,
    val year: Int? = null,
    val status: String? = null,
    val chapters: Int? = null,
    val isAdult: Boolean = false,
    val description: String? = null,
    val genres: List<String> = emptyList(),
    val country: String? = null,
) {
    /** Manga, Manhwa or Manhua from the country of origin; null when unknown. */
    fun kindLabel(): String? = when (country) {
        "JP" -> "Manga"
        "KR" -> "Manhwa"
        "CN" -> "Manhua"
        else -> null
    }
}
