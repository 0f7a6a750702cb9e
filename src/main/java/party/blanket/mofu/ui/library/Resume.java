/*
 * Immutable reading position made of a chapter number, a page and an isNext flag, with equality,
 * hashing and text all built from those three fields.
 */
package party.blanket.mofu.ui.library;

public final class Resume {
    public final double chapter;
    public final int page;
    public final boolean isNext;

    public Resume(double chapter, int page, boolean isNext) {
        this.chapter = chapter;
        this.page = page;
        this.isNext = isNext;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Resume) {
                Resume resume = (Resume) o;
                // Double.compare counts NaN as equal to NaN and 0.0 as unlike -0.0, which matches
                // Double.hashCode, so equal objects always hash alike.
                if (Double.compare(chapter, resume.chapter) == 0 && page == resume.page && isNext == resume.isNext) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // With chapter hash h, page 2 and isNext true, the result is (h*31+2)*31+1231, since
        // Boolean.hashCode(true) is 1231.
        return (Double.hashCode(chapter) * 31 + page) * 31 + Boolean.hashCode(isNext);
    }

    @Override
    public final String toString() {
        return "Resume(chapter=" + chapter + ", page=" + page + ", isNext=" + isNext + ")";
    }
}
