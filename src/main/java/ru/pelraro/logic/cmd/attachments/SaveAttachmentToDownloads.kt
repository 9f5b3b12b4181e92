/*
 * Saves an attachment file into the shared Downloads collection of MediaStore. onExecute first
 * inserts a new entry marked pending; if that insert yields no uri, it looks up an existing entry
 * with the same display name, deletes it and inserts again. The bytes are then written by running
 * MoveAttachmentToUriCommand synchronously with the same selector, and finally the pending flag is
 * cleared. Each failing step returns an error status, carrying the destination uri once one
 * exists.
 */
package ru.pelraro.logic.cmd.attachments

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.provider.BaseColumns
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.File
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand

/**
 * MediaStore.Downloads and the IS_PENDING column exist only from Android 10 (API 29), hence the
 * annotation.
 */
@RequiresApi(Build.VERSION_CODES.Q)
class SaveAttachmentToDownloads(private val resolver: ContentResolver,
                                params: Params) : Command<SaveAttachmentToDownloads.Params, CommandStatus<Uri>>(params) {

    data class Params(val info: AttachInformation,
                      val source: File)

    private fun buildDownloadValues(attachment: AttachInformation): ContentValues {
            @Suppress("ReplacePutWithAssignment")
            return ContentValues().apply {
                put(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    attachment.fullName
                )
                put(MediaStore.Video.Media.TITLE, attachment.fullName)
                put(MediaStore.MediaColumns.SIZE, attachment.fileSizeInBytes)
                put(MediaStore.MediaColumns.MIME_TYPE, attachment.contentType)
                // Pending keeps the new entry hidden from other apps while its content is still
                // being written; markNotPending clears it at the end.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
    }

    private fun insertDownload(resolver: ContentResolver, attachment: AttachInformation): Uri? {
        val values = buildDownloadValues(attachment)
        return resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
    }

    // Deletes an existing download with the same display name and inserts a fresh entry in its place
    private fun findOrReplaceDownload(resolver: ContentResolver, attachment: AttachInformation): Uri? {
        val query = resolver.query(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            arrayOf(BaseColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME),
            "${MediaStore.MediaColumns.DISPLAY_NAME} = ?",
            arrayOf(attachment.fullName),
            null
        )
        query?.use { cursor ->
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(BaseColumns._ID)
                // getColumnIndex returns -1 when the column is missing from the cursor.
                if (columnIndex == -1) {
                    return null
                }

                val id = cursor.getLong(columnIndex)
                val uri = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id)
                resolver.delete(uri, null, null)
                return insertDownload(resolver, attachment)
            }
        }

        // No cursor or no matching row means there is nothing to replace, which onExecute turns
        // into an error without a uri.
        return null

    }

    private fun markNotPending(uri: Uri, resolver: ContentResolver): Boolean {
            @Suppress("ReplacePutWithAssignment")
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.IS_PENDING, 0)
            }

        // Counts as success only when at least one row was updated.
        return resolver.update(uri, values, null, null) > 0
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getSingleCommandExecutor("FILE_IO")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<Uri> {
        val destination = insertDownload(resolver, params.info) ?: findOrReplaceDownload(resolver, params.info) ?: return CommandStatus.ERROR()
        if (!NetworkCommand.statusOK(MoveAttachmentToUriCommand(resolver, MoveAttachmentToUriCommand.Params(destination, params.source)).execute(selector).getOrThrow())) {
            // The entry inserted above is not removed here, so it stays pending under the returned
            // uri.
            return CommandStatus.ERROR(destination)
        }
        if (!markNotPending(destination, resolver)) {
            return CommandStatus.ERROR(destination)
        }

        return CommandStatus.OK(destination)
    }
}
