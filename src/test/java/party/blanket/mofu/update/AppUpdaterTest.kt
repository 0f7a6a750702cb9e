/*
 * Tests AppUpdater, taken from the running MofuApp's container, against one StubServer for the
 * class whose published release and upgrade-required flag each test sets. check leads to UpToDate
 * or Available, depending on the stub's release. install moves the state to Installing, and the
 * outcome returns as a broadcast handled by InstallResultReceiver. The suspend calls run inside
 * runBlocking, and state.value is read right after each one.
 */
package party.blanket.mofu.update

import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mofu.stub.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import party.blanket.mofu.MofuApp

@RunWith(RobolectricTestRunner::class)
class AppUpdaterTest {
    private val app = ApplicationProvider.getApplicationContext<MofuApp>()
    private val updater = app.container.updater

    @Test
    fun offersNewerReleaseOnlyAndInstallsIt() = runBlocking {
        // With no release published, check reports UpToDate.
        stub.clearRelease()
        updater.check()
        assertEquals(AppUpdater.State.UpToDate, updater.state.value)

        // Version code 28 counts as newer, while 27 in the last test does not.
        stub.setRelease(28, "0.9.3", notes = "Faster pages")
        updater.check()
        val release = (updater.state.value as AppUpdater.State.Available).release
        assertEquals("0.9.3", release.versionName)

        updater.install(release)
        assertEquals(AppUpdater.State.Installing(release), updater.state.value)
        // The shadow answers a commit through its PendingIntent, though without the status a
        // device adds: send that one as PackageInstaller would.
        val result = shadowOf(app).broadcastIntents.single()
        assertEquals(InstallResultReceiver::class.java.name, result.component?.className)
        // Intent(result) copies the shadow's intent, with its component and extras, and adds a
        // success status.
        app.sendBroadcast(Intent(result).putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS))
        // Idling the main looper delivers the broadcast, after which the state goes back to
        // UpToDate.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AppUpdater.State.UpToDate, updater.state.value)
    }

    @Test
    fun damagedDownloadFails() = runBlocking {
        stub.setRelease(28, "0.9.3")
        updater.check()
        val release = (updater.state.value as AppUpdater.State.Available).release

        // A copy with a replaced sha256 must end in Failed, still carry the release, and leave no
        // installer session open.
        updater.install(release.copy(sha256 = "0".repeat(64)))
        val failed = updater.state.value as AppUpdater.State.Failed
        assertEquals(release.versionCode, failed.release?.versionCode)
        assertTrue(app.packageManager.packageInstaller.allSessions.isEmpty())
    }

    @Test
    fun upgradeRequiredMakesTheSameVersionPending() = runBlocking {
        stub.setRelease(27, "0.9.2")
        updater.check()
        assertEquals(AppUpdater.State.UpToDate, updater.state.value)

        // The flag is reset in finally so a failing assertion cannot leave it set for other tests
        // on the shared stub.
        stub.upgradeRequired = true
        try {
            // Any API call made while the flag is set should make the updater mark the release
            // pending; the call's own failure is swallowed by runCatching.
            runCatching { app.container.api.me() }
            // Waits up to 10 seconds for the first state with a pendingRelease, because nothing in
            // the test awaits that change directly.
            val state = withTimeout(10_000) { updater.state.first { it.pendingRelease != null } }
            assertEquals(27, state.pendingRelease?.versionCode)
        } finally {
            stub.upgradeRequired = false
        }
    }

    companion object {
        private lateinit var stub: StubServer

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StubServer().start()
            System.setProperty("mofu.api", stub.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
