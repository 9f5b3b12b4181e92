/*
 * Copies a local file into a content uri supplied by the caller, running on the FILE_IO single
 * executor. onExecute rejects a missing uri up front, then reports the copy outcome as a
 * CommandStatus that carries the target uri on both success and failure, so callers such as the
 * downloads saver still get the destination back after a failed copy.
 */
package ru.pelraro.logic.cmd.attachments

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log

class MoveAttachmentToUriCommand(private val resolver: ContentResolver,
                                 params: Params) : Command<MoveAttachmentToUriCommand.Params, CommandStatus<Uri>>(params) {

    data class Params(val uri: Uri?, val source: File)

    // Copies the file into the given content uri; returns false if the stream could not be opened or writing failed
    private fun copyToUri(file: File, uri: Uri, resolver: ContentResolver): Boolean {
        var output: OutputStream? = null
        var input: FileInputStream? = null
        return try {
            output = resolver.openOutputStream(uri, "w")
            // A provider may return no stream; this early return still runs finally, where both
            // streams are null and nothing is closed.
            if (output == null) {
                return false
            }
            input = FileInputStream(file)
            input.copyTo(output)
            true
        } catch (e: Exception) {
            LOG.e("Exception when was writing to system uri", e)
            false
        }
        finally {
            output?.close()
            input?.close()
        }
    }
    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getSingleCommandExecutor("FILE_IO")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<Uri> {
        // Without a target there is nothing to write to, so this error carries no uri.
        val uri = params.uri ?: return CommandStatus.ERROR()
        return if (!copyToUri(params.source, uri, resolver)) {
            CommandStatus.ERROR(params.uri)
        } else {
            CommandStatus.OK(params.uri)
        }
    }

    companion object {
        private val LOG = Log.getLog("MoveAttachmentToUriCommand")
    }
}
