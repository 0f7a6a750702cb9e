package party.blanket.mofu.ui.reader

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import coil3.ColorImage
import coil3.decode.DecodeResult
import coil3.decode.Decoder
import coil3.fetch.SourceFetchResult
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

internal class SourceClosingDecoder(private val result: SourceFetchResult) : Decoder {
    // Closes the fetched source without decoding it and returns an empty image;
    // the fetch alone fills the disk cache.
    override suspend fun decode(): DecodeResult {
        // Any source type not listed here is rejected with IllegalArgumentException.
        when (val source = result.source) {
            is AutoCloseable -> source.close()
            is ExecutorService -> {
                // The common pool is never shut down. Otherwise this waits until the executor
                // terminates. The first interrupt forces shutdownNow and waiting continues. The
                // interrupt flag is restored afterwards.
                if (source != ForkJoinPool.commonPool() && !source.isTerminated) {
                    source.shutdown()
                    var stop = false
                    var interrupted = false
                    while (!stop) {
                        stop = try {
                            source.awaitTermination(1, TimeUnit.DAYS)
                        } catch (_: InterruptedException) {
                            if (!interrupted) source.shutdownNow()
                            interrupted = true
                            continue
                        }
                    }
                    if (interrupted) Thread.currentThread().interrupt()
                }
            }
            is TypedArray -> source.recycle()
            is MediaMetadataRetriever -> source.release()
            is MediaDrm -> source.release()
            else -> throw IllegalArgumentException()
        }
        // An empty ColorImage, marked as not sampled, stands in for the page.
        return DecodeResult(ColorImage(), false)
    }
}
