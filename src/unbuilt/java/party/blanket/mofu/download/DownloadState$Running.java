/*
 * Download state for work in progress, holding how many items are done out of the total. Two
 * values are equal only when both counts match, and the constructor enforces no range between
 * them.
 */
package party.blanket.mofu.download;

import androidx.work.OperationKt$$ExternalSyntheticLambda0;

public final class DownloadState$Running implements DownloadState {
    public final int done;
    public final int total;

    public DownloadState$Running(int done, int total) {
        this.done = done;
        this.total = total;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadState$Running)) {
            return false;
        }
        DownloadState$Running downloadState$Running = (DownloadState$Running) other;
        if (done != downloadState$Running.done) {
            return false;
        }
        if (total != downloadState$Running.total) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Computes 31 times done plus total, because Integer.hashCode returns the int itself. For
        // example, done 3 and total 10 give 103.
        return Integer.hashCode(total) + (Integer.hashCode(done) * 31);
    }

    public final String toString() {
        // toString passes the labels and both counts to a helper.
        return OperationKt$$ExternalSyntheticLambda0.m("Running(done=", done, ", total=", total, ")");
    }
}
