/*
 * Pairs a reading mode for manga with one for webtoons; instances are compared and hashed by both
 * fields.
 */
package party.blanket.mofu.data;

public final class ReadingModeDefaults {
    public final ReadingMode manga;
    public final ReadingMode webtoon;

    public ReadingModeDefaults(ReadingMode manga, ReadingMode webtoon) {
        this.manga = manga;
        this.webtoon = webtoon;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReadingModeDefaults)) {
            return false;
        }
        ReadingModeDefaults readingModeDefaults = (ReadingModeDefaults) other;
        if (this.manga != readingModeDefaults.manga || this.webtoon != readingModeDefaults.webtoon) {
            return false;
        }
        return true;
    }

    /**
     * 31 times the manga hash plus the webtoon hash. A null field makes this throw, and enum
     * hashes are identity-based, so the value differs between runs.
     */
    public final int hashCode() {
        return this.webtoon.hashCode() + (this.manga.hashCode() * 31);
    }

    public final String toString() {
        return "ReadingModeDefaults(manga=" + this.manga + ", webtoon=" + this.webtoon + ")";
    }
}
