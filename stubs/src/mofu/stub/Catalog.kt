// Mofu API stub: a stand-in for the Mofu API server, used by the app's tests and the start command.
// The seeded catalog (works, chapters per language and source, pages) read from catalog.json, and
// the plain PNG covers and pages drawn from it.
package mofu.stub

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlinx.serialization.Serializable

@Serializable data class SourceSeed(val id: String, val name: String, val scanlator: String? = null, val broken: Boolean = false)

/** count chapters 1..count (+ extra), one every [every] days, the newest [last] days before start. "id@N": from chapter N on. */
@Serializable
data class LangSeed(
    val count: Int, val extra: List<Double> = emptyList(), val sources: List<String>, val pages: Int = 4,
    val every: Int = 7, val last: Int = 1, val titles: Map<String, String> = emptyMap(),
)

@Serializable
data class WorkSeed(
    val id: Int, val title: String, val altTitles: List<String> = emptyList(), val authors: List<String> = emptyList(),
    val year: Int? = null, val status: String? = null, val isAdult: Boolean = false, val description: String? = null,
    val genres: List<String> = emptyList(), val country: String? = null, val format: String? = null,
    val popularity: Int = 0, val color: String = "#8899aa", val spreads: Boolean = false, val sliced: Boolean = false,
    val chapters: Map<String, LangSeed> = emptyMap(),
)

@Serializable data class CatalogSeed(val sources: List<SourceSeed>, val works: List<WorkSeed>)

class Source(val id: String, val name: String, val scanlator: String?, @Volatile var broken: Boolean)
class Copy(val source: Source, val chapterId: Int, val uploadDate: Long, val pages: Int)
class Ch(val number: Double, val title: String, val date: Long, val copies: List<Copy>) {
    val key get() = chapterKey(number)
    fun model() = Chapter(number, title, copies.map { ChapterSource(it.source.id, it.source.name, it.chapterId, it.source.scanlator, it.uploadDate) })
}
class CatalogWork(val seed: WorkSeed, val langs: MutableMap<String, List<Ch>>) {
    val id get() = seed.id
    val primary: List<Ch> get() = langs["en"] ?: langs.values.firstOrNull().orEmpty()
    /** [base]: the server's own URL; covers go out as full URLs, as the real API sends them. */
    fun model(base: String) = Work(
        seed.id, seed.title, seed.altTitles, seed.authors, "$base/v1/pages/covers/${seed.id}.png", seed.year, seed.status,
        primary.size.takeIf { it > 0 }, seed.isAdult, seed.description, seed.genres, seed.country, seed.format,
    )
}

/** The catalog; its mutating calls are made under the server's lock. */
class Catalog(seed: CatalogSeed, private val start: Long) {
    val sources: Map<String, Source> = seed.sources.associate { it.id to Source(it.id, it.name, it.scanlator, it.broken) }
    val works: Map<Int, CatalogWork> = seed.works.associate { it.id to CatalogWork(it, HashMap()) }
    private var nextChapterId = 1000

    init {
        for (w in works.values) for ((lang, spec) in w.seed.chapters) {
            val numbers = ((1..spec.count).map { it.toDouble() } + spec.extra).distinct().sorted()
            w.langs[lang] = numbers.mapIndexed { i, n ->
                val daysAgo = spec.last + (numbers.size - 1 - i) * spec.every
                chapter(w, spec, n, start - daysAgo * DAY - (w.id * 37L % 24) * HOUR, spec.titles[chapterKey(n)] ?: "")
            }
        }
    }

    private fun chapter(w: CatalogWork, spec: LangSeed, n: Double, date: Long, title: String): Ch {
        val copies = spec.sources.mapNotNull { s ->
            val id = s.substringBefore('@')
            if (n < (s.substringAfter('@', "0").toDoubleOrNull() ?: 0.0)) return@mapNotNull null
            sources[id] ?: error("work ${w.id}: unknown source $id")
        }.mapIndexed { i, s -> Copy(s, nextChapterId++, date + i * HOUR, spec.pages + i % 2) }
        return Ch(n, title, date, copies)
    }

    fun chapters(workId: Int, lang: String): List<Ch> = works[workId]?.langs?.get(lang).orEmpty()

    /** Adds (or replaces) chapter [number] in [lang], dated now, carried by the language's seeded sources. */
    fun addChapter(workId: Int, number: Double, lang: String, title: String, now: Long): Ch {
        val w = works[workId] ?: throw IllegalArgumentException("no work $workId")
        val spec = w.seed.chapters[lang] ?: w.seed.chapters.values.firstOrNull()?.copy(extra = emptyList())
            ?: LangSeed(0, sources = listOf(sources.keys.first()))
        val ch = chapter(w, spec.copy(sources = spec.sources.map { it.substringBefore('@') }), number, now, title)
        w.langs[lang] = (w.langs[lang].orEmpty().filter { it.number != number } + ch).sortedBy { it.number }
        return ch
    }

    // --- images: plain PNGs, one colour and one shape each, cached (bounded) ---

    private val images = ConcurrentHashMap<String, ByteArray>()

    fun cover(workId: Int): ByteArray? {
        val w = works[workId] ?: return null
        return image("c$workId") { png(150, 225, parse(w.seed.color), Color.WHITE, workId) }
    }

    fun page(workId: Int, lang: String, key: String, sourceId: String, index: Int): ByteArray? {
        val w = works[workId] ?: return null
        val ch = w.langs[lang]?.firstOrNull { it.key == key } ?: return null
        val copy = ch.copies.firstOrNull { it.source.id == sourceId } ?: return null
        if (copy.source.broken || index !in 0 until copy.pages) return null
        val base = parse(w.seed.color)
        val bg = blend(base, Color.WHITE, 0.25f + 0.15f * (index % 4))
        val tall = w.seed.country == "KR"
        return image("p$workId/$lang/$key/$sourceId/$index") {
            png(300, if (tall) 900 else 450, bg, base.darker(), index + copy.source.id.length)
        }
    }

    private fun image(key: String, draw: () -> ByteArray): ByteArray {
        images[key]?.let { return it }
        if (images.size > 500) images.clear()
        return draw().also { images[key] = it }
    }

    private fun png(w: Int, h: Int, bg: Color, fg: Color, shape: Int): ByteArray {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = bg; g.fillRect(0, 0, w, h)
        g.color = fg
        val s = minOf(w, h) / 2; val x = (w - s) / 2; val y = (h - s) / 2
        when (shape % 3) {
            0 -> g.fillOval(x, y, s, s)
            1 -> g.fillRect(x, y, s, s)
            else -> g.fillPolygon(intArrayOf(x, x + s / 2, x + s), intArrayOf(y + s, y, y + s), 3)
        }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun parse(hex: String) = runCatching { Color.decode(hex) }.getOrDefault(Color.GRAY)
    private fun blend(a: Color, b: Color, t: Float) = Color(
        (a.red + (b.red - a.red) * t).toInt(), (a.green + (b.green - a.green) * t).toInt(), (a.blue + (b.blue - a.blue) * t).toInt(),
    )

    companion object {
        const val HOUR = 3_600_000L
        const val DAY = 24 * HOUR

        /** Reads catalog.json from [dir] when given, else from the class path, else from ./stubs/data. */
        fun load(dir: File?, now: Long): Catalog {
            val text = dir?.let { File(it, "catalog.json").readText() }
                ?: Catalog::class.java.getResource("/catalog.json")?.readText()
                ?: File("stubs/data/catalog.json").takeIf { it.isFile }?.readText()
                ?: error("catalog.json not found (pass a data dir or put stubs/data on the class path)")
            return Catalog(StubJson.decodeFromString(CatalogSeed.serializer(), text), now)
        }
    }
}
