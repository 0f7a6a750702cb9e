/*
 * Hands an OkHttp call's outcome to a suspended coroutine. onFailure resumes the continuation with
 * the IOException as a failure, and onResponse resumes it with the response. The byte $r8$classId
 * picks between two variants, which differ in a cancellation check and in the cleanup handler
 * passed with the response.
 */
package party.blanket.mofu.data;

import coil3.network.okhttp.internal.CallsKt$await$2$2$onResponse$1;

import java.io.IOException;

import kotlin.Result$Failure;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CancelledContinuation;

import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

public final class MofuApiKt$await$2$2 {
    public final byte $r8$classId;
    public final CancellableContinuationImpl $continuation;

    public MofuApiKt$await$2$2(CancellableContinuationImpl cancellableContinuationImpl, byte b) {
        this.$r8$classId = b;
        this.$continuation = cancellableContinuationImpl;
    }

    public final void onFailure(RealCall realCall, IOException iOException) {
        switch ($r8$classId) {
            case 0:
                // Variant 0 skips resuming once the continuation is already cancelled; the default
                // variant resumes without checking.
                if (!($continuation.getState$kotlinx_coroutines_core() instanceof CancelledContinuation)) {
                    $continuation.resumeWith(new Result$Failure(iOException));
                }
                return;
            default:
                $continuation.resumeWith(new Result$Failure(iOException));
                return;
        }
    }

    public final void onResponse(RealCall realCall, Response response) {
        switch ($r8$classId) {
            case 0:
                response.getClass();
                // The handler closes the response if the continuation was cancelled before it
                // could take the value.
                $continuation.resume(response, MofuApiKt$await$2$2$onResponse$1.INSTANCE);
                return;
            default:
                $continuation.resume(response, CallsKt$await$2$2$onResponse$1.INSTANCE);
                return;
        }
    }
}
