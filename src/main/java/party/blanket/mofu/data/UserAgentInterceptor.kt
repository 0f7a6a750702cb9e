/*
 * Replaces any User-Agent header on every request with one fixed string, then continues the chain.
 */
package party.blanket.mofu.data

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.header("User-Agent", "Mofu/0.9.2 (Android; okhttp)")
        return chain.proceed(builder.build())
    }
}
