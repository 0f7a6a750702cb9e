/*
 * Cleanup callback that takes a cause, the response and a coroutine context, and closes the
 * response. MofuApiKt$await$2$2 passes it to resume, so a response that arrives after the
 * continuation is cancelled is closed rather than left open.
 */
package party.blanket.mofu.data;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

import okhttp3.Response;

public final class MofuApiKt$await$2$2$onResponse$1 implements Function3 {
    public static final MofuApiKt$await$2$2$onResponse$1 INSTANCE = new MofuApiKt$await$2$2$onResponse$1();

    public MofuApiKt$await$2$2$onResponse$1() {
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Throwable cause = (Throwable) obj;
        Response response = (Response) obj2;
        CoroutineContext coroutineContext = (CoroutineContext) obj3;
        // Calling getClass on each argument throws NullPointerException for a null one before the
        // close happens.
        cause.getClass();
        response.getClass();
        coroutineContext.getClass();
        response.close();
        return Unit.INSTANCE;
    }
}
