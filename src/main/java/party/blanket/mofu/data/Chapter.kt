package party.blanket.mofu.data

import kotlinx.serialization.Serializable

/** A chapter of a series. */
@Serializable
data class Chapter(
    val number: Double,
    val title: String,
    /** One entry per source that carries this chapter. */
    val sources: List<ChapterSource> = emptyList(),
    /** Number of sources; defaults to sources.size. */
    val sourceCount: Int = sources.size,
) {
    /** Key derived from the chapter number (see [chapterKey]). */
    val key: String get() = chapterKey(number)

    /** The ids of the sources carrying this chapter, which tell apart entries of equal number. */
    val sourceScope: String get() = sources.joinToString(",") { it.sourceId }
}
