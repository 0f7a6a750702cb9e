package party.blanket.mofu

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager

/**
 * Host side of a test run: Robolectric doesn't start manifest providers, so this starts
 * androidx.startup's provider (WorkManager's start-up) as Android does, dropping the singletons an
 * earlier test left behind. Before that, the phone's active (cellular) network is connected and
 * validated, so that WorkManager's network constraints are met.
 */
fun startWorkManager() {
    val connectivity = ApplicationProvider.getApplicationContext<MofuApp>().getSystemService(ConnectivityManager::class.java)!!
    val capabilities = NetworkCapabilities.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
    for (capability in listOf(
        NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
        NetworkCapabilities.NET_CAPABILITY_TRUSTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
        NetworkCapabilities.NET_CAPABILITY_VALIDATED, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED,
    )) capabilities.addCapability(capability)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities.build())
    for ((type, field) in listOf(
        WorkManagerImpl::class.java to "sDelegatedInstance",
        WorkManagerImpl::class.java to "sDefaultInstance",
        AppInitializer::class.java to "sInstance",
    )) {
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
    Robolectric.setupContentProvider(InitializationProvider::class.java, "party.blanket.androidx-startup")
}

/**
 * The phone's answer to a default-network callback (robolectric.properties installs it): Android
 * calls it back at once with the active network, its capabilities and its blocked state, where
 * Robolectric's shadow only records it.
 */
@Implements(ConnectivityManager::class)
class HostConnectivityManager : ShadowConnectivityManager() {
    @Implementation
    override fun registerDefaultNetworkCallback(callback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        super.registerDefaultNetworkCallback(callback, handler)
        val network = activeNetwork ?: return
        val capabilities = getNetworkCapabilities(network) ?: return
        (handler ?: Handler(Looper.getMainLooper())).post {
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, capabilities)
            callback.onBlockedStatusChanged(network, false)
        }
    }
}
