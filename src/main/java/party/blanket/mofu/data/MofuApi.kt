/*
 * Wraps the Mofu HTTP JSON API in suspend functions that each build a path, an optional JSON
 * object body and a serializer, then pass them to send(). send() runs the blocking OkHttp call on
 * the IO dispatcher, decodes successful bodies, and turns failed statuses, I/O errors and bad JSON
 * into ApiException with a readable message. The shared client adds headers and auth through
 * interceptors, reports 426 responses through onUpgradeRequired, and answers a 401 by refreshing
 * tokens once through session before retrying. The session's refresh token and saved tokens are
 * the state shared between logout, the authenticator and the auth interceptor.
 */
package party.blanket.mofu.data

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Client for the Mofu API. Every call is a suspend fn that maps network and status failures to
 * [ApiException], and the authenticator keeps a session alive for the app.
 */
class MofuApi(val session: SessionStore) {

    /** Called when a request is answered 426: this build is no longer supported. */
    var onUpgradeRequired: (() -> Unit)? = null

    /**
     * Trailing slashes are trimmed from the configured base, and toHttpUrl throws if the value is
     * not a valid http(s) URL. Every path used here starts with "/", so resolving it replaces any
     * path the base has.
     */
    val base: HttpUrl = System.getProperty("mofu.api", "https://api.example").trimEnd('/').toHttpUrl()

    /**
     * Application interceptors run in the order they are added, so the 426 check sees the response
     * only after the headers above it have been set. The authenticator is consulted after a 401
     * reaches the network layer.
     */
    val client: OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .dispatcher(Dispatcher().apply { maxRequestsPerHost = 8 })
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(AuthInterceptor(this))
            .addInterceptor { chain ->
                // Mofu is JSON on the way in and out, so every request carries its accept header.
                val request =
                    chain.request().newBuilder().header("Accept", "application/json").build()
                // Setting the header with header() replaces any Accept value an earlier
                // interceptor set.
                chain.proceed(request)
            }
            .addInterceptor { chain ->
                val response = chain.proceed(chain.request())
                // The callback runs on whatever thread is executing the call, and the 426 response
                // is still returned. send() then throws it as an ApiException like any other
                // failed status.
                if (response.code == 426) onUpgradeRequired?.invoke()
                response
            }
            .authenticator { _, response ->
                // A 401 trades the refresh token for new tokens once; the refresh call itself and
                // a request that already failed after refreshing give up.
                if (response.priorResponse != null ||
                    response.request.url.encodedPath == "/v1/auth/refresh"
                ) {
                    // A non-null priorResponse means this 401 came after an earlier response in
                    // the same call, so a second refresh is never tried. A 401 from the refresh
                    // endpoint stops here as well.
                    return@authenticator null
                }
                // With no session or no refresh token, the 401 goes back to send() and surfaces as
                // an ApiException.
                val refreshToken =
                    (session.state.value as Session?)?.refreshToken ?: return@authenticator null
                val refreshRequest =
                    Request.Builder()
                        .url(base.resolve("/v1/auth/refresh")!!)
                        .post(
                            MofuJson.encodeToString(
                                JsonObject.serializer(),
                                buildJsonObject { put("refreshToken", refreshToken) },
                            ).toRequestBody(JSON)
                        )
                        .build()
                val tokens =
                    try {
                        // The refresh runs through this same client, so it gets the same
                        // interceptors. A synchronous execute is fine because the authenticator
                        // already runs on the thread blocked on the original call.
                        client.newCall(refreshRequest).execute().use { refreshed ->
                            if (!refreshed.isSuccessful) {
                                null
                            } else {
                                refreshed.body?.string()?.let {
                                    MofuJson.decodeFromString(Tokens.serializer(), it)
                                }
                            }
                        }
                    } catch (error: IOException) {
                        // A network failure gives up without touching the session, so a later
                        // request can try refreshing again.
                        return@authenticator null
                    }
                if (tokens == null) {
                    // A non-2xx refresh reply or a missing body clears the session, which signs
                    // the user out.
                    session.update { null }
                    return@authenticator null
                }
                // The new tokens are saved first, and then the original request is retried with
                // the fresh bearer header.
                session.save(tokens)
                response.request.newBuilder()
                    .header("Authorization", "Bearer ${tokens.accessToken}")
                    .build()
            }
            .build()

    // --- auth ---

    suspend fun login(username: String, password: String): Tokens =
        send("POST", "/v1/auth/login", credentials(username, password), Tokens.serializer())

    /**
     * Sends the same username and password body as login and also returns Tokens.
     */
    suspend fun register(username: String, password: String): Tokens =
        send("POST", "/v1/auth/register", credentials(username, password), Tokens.serializer())

    suspend fun me(): Me = send("GET", "/v1/me", null, Me.serializer())

    /** Best-effort server-side logout. */
    suspend fun logout() {
        // Without a stored refresh token nothing is sent.
        val refreshToken = (session.state.value as Session?)?.refreshToken ?: return
        // Any failure from send, including an ApiException, is dropped, so this function returns
        // normally either way.
        runCatching {
            // Passing a null decoder means the response body is never read.
            send<Unit>(
                "POST",
                "/v1/auth/logout",
                buildJsonObject { put("refreshToken", refreshToken) },
                null,
            )
        }
    }

    // --- account ---

    suspend fun settings(): AccountSettings =
        send("GET", "/v1/me/settings", null, AccountSettings.serializer())

    /**
     * The server's reply is decoded and returned as the updated settings.
     */
    suspend fun putSettings(hideAdult: Boolean): AccountSettings =
        send(
            "PUT",
            "/v1/me/settings",
            buildJsonObject { put("hideAdult", hideAdult) },
            AccountSettings.serializer(),
        )

    // --- catalog ---

    suspend fun trending(page: Int, country: String?): WorkPage =
        send("GET", url("/v1/catalog/trending") { addQueryParameter("page", page.toString()); country?.let { addQueryParameter("country", it) } }, null, WorkPage.serializer())

    /**
     * A null country leaves the country parameter off.
     */
    suspend fun search(query: String, page: Int, country: String?): WorkPage =
        send(
            "GET",
            url("/v1/catalog/search") {
                addQueryParameter("q", query)
                addQueryParameter("page", page.toString())
                country?.let { addQueryParameter("country", it) }
            },
            null,
            WorkPage.serializer(),
        )

    /**
     * Decodes the single work with the given id.
     */
    suspend fun work(id: Int): Work = send("GET", "/v1/works/$id", null, Work.serializer())

    suspend fun chapters(
        id: Int,
        lang: String = "en",
        refresh: Boolean = false,
        revalidate: Boolean = false,
    ): ChapterIndex =
        send(
            "GET",
            url("/v1/works/$id/chapters") {
                // refresh is sent only when set; revalidate always, as "true" or "false".
                if (refresh) addQueryParameter("refresh", "true")
                addQueryParameter("revalidate", revalidate.toString())
                // Only exactly "en" leaves lang off.
                if (lang != "en") addQueryParameter("lang", lang)
            },
            null,
            ChapterIndex.serializer(),
        )

    /** Page URLs for one chapter. */
    suspend fun pages(
        id: Int,
        chapterNumber: Double,
        exclude: Set<String> = emptySet(),
        paged: Boolean = false,
        lang: String? = "en",
    ): ChapterPages =
        send(
            "GET",
            url("/v1/works/$id/chapters/${chapterKey(chapterNumber)}/pages") {
                // The sources already tried, joined as "a,b"; nothing when none.
                if (exclude.isNotEmpty()) addQueryParameter("exclude", exclude.joinToString(","))
                // Without paged, no layout parameter is sent.
                if (paged) addQueryParameter("layout", "paged")
                if (lang != "en") addQueryParameter("lang", lang)
            },
            null,
            ChapterPages.serializer(),
        )

    // --- library + progress ---

    suspend fun library(): Library = send("GET", "/v1/library", null, Library.serializer())

    /**
     * The PUT has no JSON body, so send() attaches an empty one, and the response body is ignored.
     */
    suspend fun addToLibrary(id: Int) = send<Unit>("PUT", "/v1/library/$id", null, null)

    /**
     * DELETE is sent with no body at all.
     */
    suspend fun removeFromLibrary(id: Int) = send<Unit>("DELETE", "/v1/library/$id", null, null)

    /**
     * Progress is turned into a JsonObject because send() only accepts object bodies. The server's
     * stored version is what comes back.
     */
    suspend fun putProgress(id: Int, progress: Progress): Progress =
        send(
            "PUT",
            "/v1/progress/$id",
            MofuJson.encodeToJsonElement(Progress.serializer(), progress).jsonObject,
            Progress.serializer(),
        )

    // --- categories ---

    suspend fun createCategory(name: String): Category =
        send(
            "POST",
            "/v1/categories",
            buildJsonObject { put("name", name); put("hidden", false) },
            Category.serializer(),
        )

    /** Rename and/or change visibility; omitted fields are left out of the request. */
    suspend fun updateCategory(id: String, name: String?, hidden: Boolean?): Category =
        send(
            "PATCH",
            "/v1/categories/$id",
            buildJsonObject {
                // Null arguments add no key, so updateCategory(id, null, null) sends "{}".
                name?.let { put("name", it) }
                hidden?.let { put("hidden", it) }
            },
            Category.serializer(),
        )

    /**
     * Returns Unit, since no decoder is given.
     */
    suspend fun deleteCategory(id: String) = send<Unit>("DELETE", "/v1/categories/$id", null, null)

    /**
     * The ids are sent as a JSON array in the order given.
     */
    suspend fun reorderCategories(ids: List<String>): Categories =
        send(
            "PUT",
            "/v1/categories/order",
            buildJsonObject { put("ids", JsonArray(ids.map { JsonPrimitive(it) })) },
            Categories.serializer(),
        )

    /** Sets the categories [workId] belongs to. */
    suspend fun setWorkCategories(workId: Int, categoryIds: List<String>): WorkCategories =
        send(
            "PUT",
            "/v1/library/$workId/categories",
            buildJsonObject { put("categoryIds", JsonArray(categoryIds.map { JsonPrimitive(it) })) },
            WorkCategories.serializer(),
        )

    // --- stats + updates ---

    suspend fun stats(range: String): Stats =
        send("GET", url("/v1/stats") { addQueryParameter("range", range) }, null, Stats.serializer())

    /**
     * The list is wrapped in ReadingSessions because a bare JSON array can't be passed as the
     * body.
     */
    suspend fun putSessions(sessions: List<ReadingSession>) =
        send<Unit>(
            "POST",
            "/v1/stats/sessions",
            MofuJson.encodeToJsonElement(ReadingSessions.serializer(), ReadingSessions(sessions))
                .jsonObject,
            null,
        )

    /**
     * Without refresh, the URL has no query, for example "/v1/updates".
     */
    suspend fun updates(refresh: Boolean): Updates =
        send(
            "GET",
            url("/v1/updates") { if (refresh) addQueryParameter("refresh", "true") },
            null,
            Updates.serializer(),
        )

    /**
     * A 404 means there is no release to report, so it yields null. Every other failure is
     * rethrown.
     */
    suspend fun latestRelease(): AppRelease? =
        try {
            send("GET", "/v1/app/latest", null, AppRelease.serializer())
        } catch (error: ApiException) {
            // A null status, from a network or parse error, is not 404, so it is rethrown too.
            if (error.status == 404) null else throw error
        }

    // --- plumbing ---

    fun url(
        path: String,
        block: HttpUrl.Builder.() -> Unit,
    ): String = base.newBuilder().apply { encodedPath(path) }.apply(block).build().let {
        // Only the path and query are returned, and send() resolves them against base. For
        // example, search("a b", 2, null) gives "/v1/catalog/search?q=a%20b&page=2".
        it.encodedPath + (it.encodedQuery?.let { query -> "?$query" } ?: "")
    }

    /** Relative paths resolve against [base]; anything starting with http is passed through. */
    fun absolute(pathOrUrl: String): String =
        if (pathOrUrl.startsWith("http")) pathOrUrl else base.resolve(pathOrUrl).toString()

    /**
     * The caller must pass a null decoder only when T is Unit, because the success path then
     * returns Unit cast to T without reading the body. Relative paths and the output of url() both
     * resolve against base.
     */
    suspend fun <T> send(
        method: String,
        path: String,
        body: JsonObject?,
        decoder: KSerializer<T>?,
    ): T = withContext(Dispatchers.IO) {
        val requestBody =
            body?.let { MofuJson.encodeToString(JsonObject.serializer(), it).toRequestBody(JSON) }
                // OkHttp refuses PUT/POST/PATCH without a body, so those get an empty one.
                ?: if (method == "PUT" || method == "POST" || method == "PATCH") {
                    // This body carries no media type, so no Content-Type header is sent for it.
                    ByteArray(0).toRequestBody()
                } else {
                    null
                }
        val request =
            Request.Builder()
                .url(base.resolve(path)!!)
                .method(method, requestBody)
                .build()
        try {
            // use() closes the response on every path, including the throws inside it.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    // The error body is read in full so errorMessage can look for a detail. A
                    // missing body counts as an empty string.
                    val text = response.body?.string().orEmpty()
                    throw ApiException(
                        status = response.code,
                        message = errorMessage(response.code, text),
                    )
                }
                @Suppress("UNCHECKED_CAST")
                if (decoder == null) return@use Unit as T
                // A success whose body is null is reported with a null status.
                val text = response.body?.string() ?: throw ApiException(null, "Empty response")
                MofuJson.decodeFromString(decoder, text)
            }
        } catch (error: ApiException) {
            // An ApiException thrown inside the block is passed out as is, rather than being
            // wrapped by the handlers below.
            throw error
        } catch (error: IOException) {
            // Every I/O failure, including timeouts, becomes the same status-less message.
            throw ApiException(status = null, message = "Can't reach the Mofu server.")
        } catch (error: SerializationException) {
            // This covers JSON that does not match the decoder, such as a missing required field.
            throw ApiException(status = null, message = "Unexpected response from the Mofu server.")
        }
    }

    /**
     * JSON is the media type for request bodies built in send() and in the refresh call.
     */
    companion object {
        @JvmField
        val JSON = "application/json".toMediaType()

        /**
         * The login and register body is {"username": …, "password": …}.
         */
        @JvmStatic
        fun credentials(username: String, password: String) = buildJsonObject {
            put("username", username)
            put("password", password)
        }

        /**
         * Shows the server's `detail` when it sent one, otherwise a short per-status fallback.
         */
        @JvmStatic
        fun errorMessage(status: Int, body: String): String {
            // Non-JSON bodies, or JSON that is not an object, make the lookup fail inside
            // runCatching and give null. For example, {"detail":"Name taken"} yields "Name taken",
            // and {"detail":{"message":"Bad"}} yields "Bad".
            val detail =
                when (
                    val element =
                        runCatching {
                            MofuJson.decodeFromString(JsonElement.serializer(), body)
                                .jsonObject["detail"]
                        }.getOrNull()
                ) {
                    is JsonPrimitive -> element.contentOrNull
                    is JsonObject -> element["message"]?.jsonPrimitive?.contentOrNull
                    else -> null
                }
            // Without a detail, a 503 gets the server-busy text, a 418 gets "Something went wrong
            // (418)", and a 426 also lands in that last branch.
            return detail ?: when (status) {
                in 500..599 -> "The Mofu server is having a moment. Try again shortly."
                401 -> "Please sign in again"
                403 -> "Access denied"
                404 -> "Not found"
                429 -> "Too many attempts. Try again in a bit."
                else -> "Something went wrong ($status)"
            }
        }
    }
}
