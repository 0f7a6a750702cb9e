package party.blanket.mofu.download

import androidx.work.WorkInfo

import java.io.File

/**
 * Keys are chapter folder names or chapter: tag values, so both must be written in the same format
 * to merge.
 */
fun DownloadRepository.chapterStates(workId: Int, infos: List<WorkInfo>): Map<String, DownloadState> {
        val states = mutableMapOf<String, DownloadState>()
        // A chapter folder counts as downloaded only when it holds a manifest;
        // a folder without one falls through to the work records below.
        File(rootDir, workId.toString()).listFiles()
            ?.filter { dir -> File(dir, "manifest.json").exists() }
            ?.forEach { dir -> states[dir.name] = DownloadState.Done }
        infos.forEach { info ->
            val key = info.tags.firstOrNull { it.startsWith("chapter:") }
                ?.removePrefix("chapter:") ?: return@forEach
            // Once a chapter is Done on disk, stale work info doesn't override it.
            if (states[key] == DownloadState.Done) return@forEach
            // SUCCEEDED and CANCELLED records add nothing, so such a chapter is absent unless its
            // folder has a manifest.
            states[key] = when (info.state) {
                // Before the worker reports progress, done and total both read 0.
                WorkInfo.State.RUNNING -> DownloadState.Running(
                    done = info.progress.getInt("done", 0),
                    total = info.progress.getInt("total", 0),
                )

                WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED -> DownloadState.Queued

                WorkInfo.State.FAILED -> DownloadState.Failed(
                    info.outputData.getString("error") ?: "Download failed",
                )

                else -> return@forEach
            }
        }
        return states
    }
