/*
 * Function that cancels the wrapped OkHttp call when invoked, ignoring the Throwable it receives.
 */
package party.blanket.mofu.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.internal.connection.RealCall;

public final class MofuApiKt$await$2$1 implements Function1 {
    public final byte $r8$classId;
    public final RealCall $this_await;

    public MofuApiKt$await$2$1(RealCall realCall, byte b) {
        this.$r8$classId = b;
        this.$this_await = realCall;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both values of $r8$classId take the same path: cancel the call and return Unit.
        switch ($r8$classId) {
            case 0:
                Throwable th = (Throwable) obj;
                this.$this_await.cancel();
                return Unit.INSTANCE;
            default:
                Throwable th2 = (Throwable) obj;
                this.$this_await.cancel();
                return Unit.INSTANCE;
        }
    }
}
