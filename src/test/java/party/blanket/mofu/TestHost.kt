package party.blanket.mofu

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric

/**
 * Host side of a test run: Robolectric doesn't start manifest providers, so this starts
 * androidx.startup's provider (WorkManager's start-up) as Android does, dropping the singletons an
 * earlier test left behind.
 */
fun startWorkManager() {
    for ((type, field) in listOf(
        WorkManagerImpl::class.java to "sDelegatedInstance",
        WorkManagerImpl::class.java to "sDefaultInstance",
        AppInitializer::class.java to "sInstance",
    )) {
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
    Robolectric.setupContentProvider(InitializationProvider::class.java, "party.blanket.androidx-startup")
}
