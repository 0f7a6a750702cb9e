/*
 * Final download state with no data. One shared INSTANCE is used, and equality is by type, so any
 * Done equals any other.
 */
package party.blanket.mofu.download;

public final class DownloadState$Done implements DownloadState {
    public static final DownloadState$Done INSTANCE = new DownloadState$Done();

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadState$Done)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A fixed constant, which stays consistent with type-only equality.
        return 825335779;
    }

    public final String toString() {
        return "Done";
    }
}
