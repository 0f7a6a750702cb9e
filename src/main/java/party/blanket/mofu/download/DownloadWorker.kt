/*
 * Runs as a WorkManager coroutine job. It reads a work id, chapter number and title from its input
 * data, then asks the api for a page list that excludes sources already tried. Each page is
 * streamed into numbered files, and progress is published as done/total counts. On success it
 * writes a JSON manifest, moves the folder into place and bumps the downloads disk tick so
 * observers can refresh. Every failure result carries a message under "error".
 */
package party.blanket.mofu.download

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import party.blanket.mofu.MofuApp
import party.blanket.mofu.data.ApiException
import party.blanket.mofu.data.MofuJson
import party.blanket.mofu.data.userMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads one chapter fully offline. Tries down the source fallback chain (up
 * to 4 attempts), and if a source fails or serves broken pages, tries the next
 * automatically. Writes into a partial dir and only renames it into place on full
 * success, so a half chapter never exists on disk.
 */
class DownloadWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val container = (applicationContext as MofuApp).container
        val downloads = container.downloads
        val api = container.api

        val workId = inputData.getInt("work", -1)
        val number = inputData.getDouble("number", -1.0)
        val title = inputData.getString("title").orEmpty()
        // Missing keys read back as -1, so absent input stops here before any directory path is
        // built.
        if (workId < 0 || number < 0) return failure("Invalid download")

        val finalDir = downloads.chapterDir(workId, number)
        val partial = File(finalDir.parentFile, "${finalDir.name}.partial")
        val tried = mutableSetOf<String>()

        // Each failed pass adds its source id to tried, so the next api call skips that source; a
        // null sourceId adds nothing.
        repeat(4) {
            val lang = container.languages.of(workId)
            val pages = try {
                api.pages(workId, number, tried, lang = lang)
            } catch (err: ApiException) {
                return failure(err.userMessage())
            } catch (err: IOException) {
                // A network error on the page list retries the whole job while runAttemptCount is
                // 0, 1 or 2; the fourth run reports failure.
                return if (runAttemptCount < 3) Result.retry() else failure(err.userMessage())
            }
            if (pages.pages.isEmpty()) return failure("No source could provide this chapter")

            // Clearing leftovers from an earlier pass or run keeps pages from another source from
            // mixing in.
            partial.deleteRecursively()
            partial.mkdirs()
            setProgress(workDataOf("done" to 0, "total" to pages.pages.size))

            val ok = withContext(Dispatchers.IO) {
                for ((index, path) in pages.pages.withIndex()) {
                    val fetched = runCatching {
                        val request = Request.Builder().url(api.absolute(path)).build()
                        api.client.newCall(request).execute().use { response ->
                            if (!response.isSuccessful) return@runCatching false
                            // The zero-padded index keeps name order equal to page order, e.g.
                            // index 7 gives 0007.img.
                            val out = File(partial, "%04d.img".format(index))
                            out.outputStream().use { stream ->
                                response.body.source().inputStream().copyTo(stream)
                            }
                        }
                        true
                    }.getOrDefault(false)
                    // A single page that fails, by a non-2xx response or a thrown error, abandons
                    // this source for the next pass.
                    if (!fetched) return@withContext false
                    setProgress(workDataOf("done" to index + 1, "total" to pages.pages.size))
                }
                true
            }

            if (ok) {
                val manifest = DownloadManifest(
                    workId = workId,
                    number = number,
                    title = title,
                    sourceName = pages.sourceName,
                    pageCount = pages.pages.size,
                    completedAt = System.currentTimeMillis(),
                )
                File(partial, "manifest.json").writeText(
                    MofuJson.encodeToString(DownloadManifest.serializer(), manifest),
                )
                // The existing copy is removed first so the rename can take its place.
                finalDir.deleteRecursively()
                partial.renameTo(finalDir)
                downloads.diskTick.value = downloads.diskTick.value + 1
                return Result.success()
            }
            pages.sourceId?.let(tried::add)
        }
        partial.deleteRecursively()
        return failure("Every source failed for this chapter")
    }

    companion object {
        fun failure(message: String) = Result.failure(workDataOf("error" to message))
    }
}
