/*
 * The account and folder come from the app's mailbox context, and the auth command runs through
 * the RequestArbiter found by the Locator. Its callback builds the load command, which writes the
 * image into an in-memory buffer; that buffer becomes the result.
 */
package ru.pelraro.imageloader.downloader

import android.content.Context
import com.bumptech.glide.load.DataSource
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Date
import ru.pelraro.MailApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageParameters
import ru.pelraro.logic.cmd.cloud.MiniCloudAuthCommand
import ru.pelraro.logic.cmd.cloud.MiniCloudLoadImageCommand
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.utils.Locator

/**
 * Loads the preview of an attachment kept in the mini cloud: a cloud token is retrieved first,
 * then the image is requested with it. Blocks the calling thread until both are done.
 */
internal class MiniCloudImageDownloader : ImageDownloader {

    override fun getDataSource(): DataSource = DataSource.REMOTE

    override fun getExpiredDate2(): Date? = null

    override fun downloadToStream(imageParameters: ImageParameters, context: Context, reqWidth: Int, reqHeight: Int): ImageDownloader.Result {
        // The application context must be a MailApplication, or this cast throws.
        val mailboxContext = (context.applicationContext as MailApplication).mailboxContext
        val accountInfo = MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context))
        val folderState = MailboxContextUtil.getFolderState(mailboxContext)
        // Shared by the load command, which fills it, and the result built below, which reads it
        // after the commands finish.
        val out = ByteArrayOutputStream()
        val command = MiniCloudAuthCommand<CommandStatus<*>> { token ->
            MiniCloudLoadImageCommand(
                out,
                context,
                MiniCloudLoadImageCommand.Params(imageParameters.url, accountInfo, folderState, token)
            )
        }
        val result = command.execute(Locator.from(context).locate(RequestArbiter::class.java)).getOrThrow()
        // Success is decided by the status alone; a null result leaves the status null too.
        val status = result?.successOrNull()
        val success = NetworkCommand.statusOK(status)
        // Bytes are handed on only when the status is OK; otherwise the stream is empty, whatever
        // the buffer holds.
        return ImageDownloader.Result(success, ByteArrayInputStream(if (success) out.toByteArray() else ByteArray(0)))
    }
}
