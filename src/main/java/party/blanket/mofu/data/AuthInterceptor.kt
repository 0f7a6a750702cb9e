/*
 * Adds a bearer token to a request only when a session with a token exists, the request targets
 * the same host as api.base, and the path is outside the auth and page prefixes; every other
 * request passes through unchanged.
 */
package party.blanket.mofu.data

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(val api: MofuApi) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The session is read on every request, so a newly stored token applies from the next call
        // on.
        val session = api.session.state.value as Session?
        val accessToken = if (session != null) session.accessToken else null
        val path = request.url.encodedPath
        val sameHost = request.url.host == api.base.host
        // Attach the bearer token only to the API host, skipping auth and page endpoints
        if (accessToken != null && sameHost && !path.startsWith("/v1/auth/", false) &&
            !path.startsWith("/v1/pages/", false)
        ) {
            val builder = request.newBuilder()
            builder.header("Authorization", "Bearer " + accessToken)
            return chain.proceed(builder.build())
        }
        return chain.proceed(request)
    }
}
