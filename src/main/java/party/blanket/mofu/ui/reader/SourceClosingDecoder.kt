package party.blanket.mofu.ui.reader

import coil3.ColorImage
import coil3.decode.DecodeResult
import coil3.decode.Decoder
import coil3.fetch.SourceFetchResult

internal class SourceClosingDecoder(private val result: SourceFetchResult) : Decoder {
    // Closes the fetched source without decoding it and returns an empty image;
    // the fetch alone fills the disk cache.
    override suspend fun decode(): DecodeResult {
        result.source.close()
        // An empty ColorImage, marked as not sampled, stands in for the page.
        return DecodeResult(ColorImage(), false)
    }
}
