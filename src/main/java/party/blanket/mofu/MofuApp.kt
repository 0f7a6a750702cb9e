/*
 * Builds the app-wide AppContainer at startup and supplies its image loader to Coil as the
 * singleton.
 */
package party.blanket.mofu

import android.app.Application
import android.content.Context

import coil3.ImageLoader
import coil3.SingletonImageLoader

class MofuApp : Application(), SingletonImageLoader.Factory {
    lateinit var container: AppContainer

    /**
     * Reads the lateinit container, so this throws if called before onCreate assigns it.
     */
    override fun newImageLoader(context: Context): ImageLoader = container.imageLoader

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this)
    }
}
