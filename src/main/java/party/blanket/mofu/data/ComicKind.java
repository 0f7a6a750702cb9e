/*
 * The two kinds of comic, matching the two fields of ReadingModeDefaults.
 */
package party.blanket.mofu.data;

public enum ComicKind {
    Manga, Webtoon;
}
