/*
 * Returns a local File for a URL, reusing a copy in the app temp directory when one exists and
 * downloading otherwise. The constructor queues only the cache check. onExecuteCommand then either
 * finishes with the cached file or queues a download into the same path and finishes with its
 * outcome. The typed result holds the file on success and an empty failure when the download does
 * not return OK.
 */
package ru.pelraro.logic.cmd.save

import android.content.Context


import java.io.File

import ru.pelraro.data.cmd.fs.CheckInCacheCmd
import ru.pelraro.data.cmd.server.DownloadFileCmd
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Log

class FileDownloadingCommandGroup(
    private val context: Context,
    private val url: String,
    extension: String,
) : TypedCommandGroup<Result<File, Unit>>() {

    private val cacheDir: File = DirectoryRepository.from(context).tempDirectory
    /**
     * The name depends only on the URL hash and extension, so the same URL with the same extension
     * always maps to one cache file. URLs whose hashes collide share it, and a negative hash gives
     * a name starting with a minus sign.
     */
    private val fileName = "${url.hashCode()}.$extension"

    init {
        LOG.d("Trying to find file with URL \"$url\" in the cache...")
        addCommand(CheckInCacheCmd(cacheDir, fileName))
    }

    override fun onExecuteCommand(cmd: Command<*, *>, selector: ExecutorSelector): Any? {
        val result = super.onExecuteCommand(cmd, selector)

        when (cmd) {
            is CheckInCacheCmd -> {
                if (result is CommandStatus.OK<*>) {
                    val file = result.data as File
                    LOG.d("File with name ${file.name} has been found in cache!")
                    // A cache hit ends the group here without any network request.
                    setResult(Result.successWith(file))
                } else {
                    LOG.d("File has not been found in cache, attempting to download it...")
                    // Downloading to the exact path the cache check used lets the next request for
                    // this URL hit the cache.
                    addCommand(
                        DownloadFileCmd(context, DownloadFileCmd.Params(File(cacheDir, fileName), url))
                    )
                }
            }
            is DownloadFileCmd -> {
                if (result is CommandStatus.OK<*>) {
                    val resultFile = (result.data as DownloadFileCmd.Result)
                        .file
                    LOG.d("Downloading has finished! Result: $resultFile")
                    setResult(Result.successWith(resultFile))
                } else {
                    LOG.d("Downloading has failed!")
                    // The failure carries no detail; the reason is only visible in the underlying
                    // status.
                    setResult(Result.failure())
                }
            }
        }

        // The raw command status is returned unchanged; callers read the outcome from the typed
        // result set above.
        return result
    }

    companion object {
        private val LOG = Log.getLog("FileDownloadingCommandGroup")
    }
}
