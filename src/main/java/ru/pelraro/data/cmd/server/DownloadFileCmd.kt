package ru.pelraro.data.cmd.server

import android.content.Context
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log

/**
 * Downloads the file at [Params.url] into [Params.file]. Returns OK with a [Result] holding the
 * written file, ERROR when the request or the write fails. The data is written to a temporary file
 * next to the target first, so a failed download never leaves a partial target file.
 */
class DownloadFileCmd(
    private val context: Context,
    params: Params
) : Command<DownloadFileCmd.Params, CommandStatus<*>>(params) {

    class Params(val file: File, val url: String)

    class Result(val file: File)

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
        return executorSelector.getSingleCommandExecutor("NETWORK")
    }

    override fun onExecute(executorSelector: ExecutorSelector): CommandStatus<*> {
        val target = params.file
        val temp = File(target.parentFile, target.name + ".part")
        var connection: HttpURLConnection? = null
        return try {
            target.parentFile?.mkdirs()
            connection = URL(params.url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            val code = connection.responseCode
            if (code !in 200..299) {
                log.w("Download of ${params.url} failed with HTTP $code")
                return CommandStatus.ERROR<Any>(code)
            }
            connection.inputStream.use { input ->
                temp.outputStream().use { output -> input.copyTo(output) }
            }
            if (!temp.renameTo(target)) {
                temp.copyTo(target, overwrite = true)
                temp.delete()
            }
            CommandStatus.OK(Result(target))
        } catch (e: IOException) {
            log.w("Download of ${params.url} failed", e)
            temp.delete()
            CommandStatus.ERROR<Any>(e)
        } finally {
            connection?.disconnect()
        }
    }

    companion object {
        private val log = Log.getLog("DownloadFileCmd")
        private const val TIMEOUT_MS = 30_000
    }
}
