/*
 * Download state that carries an error message. Two Failed values are equal when their messages
 * are equal, and hashCode follows the message.
 */
package party.blanket.mofu.download;

import androidx.work.OperationKt$$ExternalSyntheticLambda0;

public final class DownloadState$Failed implements DownloadState {
    public final String message;

    public DownloadState$Failed(String message) {
        this.message = message;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadState$Failed)) {
            return false;
        }
        DownloadState$Failed downloadState$Failed = (DownloadState$Failed) other;
        // A null message makes equals and hashCode throw NullPointerException.
        if (!this.message.equals(downloadState$Failed.message)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.message.hashCode();
    }

    public final String toString() {
        // toString passes the prefix, the message and a closing parenthesis to a helper.
        return OperationKt$$ExternalSyntheticLambda0.m("Failed(message=", this.message, ")");
    }
}
