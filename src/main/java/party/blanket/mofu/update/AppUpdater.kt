package party.blanket.mofu.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import androidx.core.content.pm.PackageInfoCompat
import java.security.DigestInputStream
import java.security.MessageDigest
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import party.blanket.mofu.data.ApiException
import party.blanket.mofu.data.AppRelease
import party.blanket.mofu.data.MofuApi
import party.blanket.mofu.data.userMessage

/**
 * Checks the server's latest release against this build and installs it through
 * PackageInstaller; [InstallResultReceiver] reports the session's result into [stateFlow].
 */
class AppUpdater(
    private val context: Context,
    private val api: MofuApi,
    private val scope: CoroutineScope,
) {
    sealed interface State {
        data object Idle : State
        data object UpToDate : State
        data class Available(val release: AppRelease) : State
        data class Installing(val release: AppRelease) : State
        data class Failed(val message: String, val release: AppRelease?) : State
    }

    val stateFlow = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = stateFlow.asStateFlow()

    /** Set by a 426: the server's release counts as pending whatever its version. */
    @Volatile
    private var upgradeRequired = false

    private val versionCode: Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    suspend fun check() {
        // A running install is left to its result.
        if (stateFlow.value is State.Installing) return
        stateFlow.value = try {
            val release = api.latestRelease()
            if (release != null && (upgradeRequired || release.versionCode > versionCode)) {
                State.Available(release)
            } else {
                State.UpToDate
            }
        } catch (error: ApiException) {
            State.Failed(error.userMessage(), stateFlow.value.pendingRelease)
        }
    }

    fun checkInBackground() {
        scope.launch { check() }
    }

    /** Called by MofuApi on an OkHttp thread whenever the server answers 426. */
    fun onUpgradeRequired() {
        // Once is enough: the check itself may be answered 426 again.
        if (upgradeRequired) return
        upgradeRequired = true
        checkInBackground()
    }

    /**
     * Downloads [release] into a PackageInstaller session and commits it when its size and
     * sha256 match; a failure moves the state to Failed.
     */
    suspend fun install(release: AppRelease) {
        stateFlow.value = State.Installing(release)
        try {
            withContext(Dispatchers.IO) { commit(release) }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            stateFlow.value = State.Failed(error.userMessage(), release)
        }
    }

    private fun commit(release: AppRelease) {
        val installer = context.packageManager.packageInstaller
        val sessionId = installer.createSession(
            PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL),
        )
        installer.openSession(sessionId).use { session ->
            try {
                val digest = MessageDigest.getInstance("SHA-256")
                val request = Request.Builder().url(api.absolute(release.url)).build()
                val written = api.client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        throw ApiException(response.code, "The update couldn't be downloaded (${response.code})")
                    }
                    session.openWrite("base.apk", 0, release.size).use { out ->
                        DigestInputStream(response.body.byteStream(), digest).copyTo(out)
                            .also { session.fsync(out) }
                    }
                }
                val sha256 = digest.digest().joinToString("") { "%02x".format(it) }
                if (written != release.size || !sha256.equals(release.sha256, ignoreCase = true)) {
                    throw IllegalStateException("The downloaded update is damaged. Try again.")
                }
                val intent = PendingIntent.getBroadcast(
                    context,
                    sessionId,
                    Intent(context, InstallResultReceiver::class.java),
                    // Mutable, so PackageInstaller can add the status extras.
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                )
                session.commit(intent.intentSender)
            } catch (error: Exception) {
                session.abandon()
                throw error
            }
        }
    }
}

/** The release the app should offer, or null when none is pending. */
val AppUpdater.State.pendingRelease: AppRelease?
    get() = when (this) {
        is AppUpdater.State.Available -> release
        is AppUpdater.State.Installing -> release
        is AppUpdater.State.Failed -> release
        else -> null
    }
