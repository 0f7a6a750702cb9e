/*
 * Download state for work waiting to start, with no data. One shared INSTANCE is used, and
 * equality is by type, so any Queued equals any other.
 */
package party.blanket.mofu.download;

public final class DownloadState$Queued implements DownloadState {
    public static final DownloadState$Queued INSTANCE = new DownloadState$Queued();

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadState$Queued)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A fixed constant, which stays consistent with type-only equality.
        return -1043795564;
    }

    public final String toString() {
        return "Queued";
    }
}
