/*
 * Fetches inline images through the mail server API rather than by direct link. openStream takes
 * the attachment id from the URL's "id" query parameter. fetchAttachment then downloads that
 * attachment into memory with an authorized command for the given login, executed through the
 * RequestArbiter. canHandle accepts only URLs that fully match the supplied pattern.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.net.Uri
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.server.DownloadFileInMemoryCmd
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.util.config.MigrateToPostUtils
import ru.pelraro.util.log.Log
import ru.pelraro.utils.IOUtils
import ru.pelraro.utils.Locator
import java.io.InputStream
import java.util.regex.Pattern

class WebViewInlineImagesApiDownloader @JvmOverloads constructor(
    private val urlMatcher: Pattern,
    context: Context,
    private val applicationContext: Context = context.applicationContext
) : WebViewInlineImageDownloader {
    private companion object {
        private val log = Log.getLog("WebViewInlineImagesApiDownloader")
    }

    private fun fetchAttachment(login: String, attachId: String): InputStream {
        val dataManager = CommonDataManager.from(applicationContext)
        val account = AccountInfo(login, dataManager)
        val params = DownloadFileInMemoryCmd.Params(account, null, attachId)
        val isMigrateToPostEnabled = MigrateToPostUtils.isMigrateToPost12163Enabled(this.applicationContext)
        val cmd = DownloadFileInMemoryCmd(this.applicationContext, params, isMigrateToPostEnabled)
        // getOrThrow passes a failed execution up to the caller as an exception, while a command
        // that completes with a non-OK status is handled below.
        val command =
            AuthorizedCommandImpl.createRequest(
                applicationContext,
                login,
                null,
                cmd
            ).execute(Locator.locate(applicationContext, RequestArbiter::class.java)).getOrThrow()
        // A non-OK status gives an empty stream rather than null, so the caller receives a stream
        // with no bytes.
        return if (NetworkCommand.statusOK(command)) {
            log.d("download() status = OK")
            (command as CommandStatus.OK<*>).data as InputStream
        } else {
            log.w("download() status = $command for $attachId")
            IOUtils.nullInputStream()
        }
    }

    override fun openStream(url: String, login: String): InputStream? {
        // For "...?id=42" the id is "42". With no id parameter, null is returned and no request is
        // made.
        val attachId = Uri.parse(url).getQueryParameter("id")
        if (attachId == null) {
            log.w("download() failed, attachId is null")
            return null
        }
        return fetchAttachment(login, attachId)
    }

    override val type: String
        get() = "ApiDownloader"

    /**
     * matches() requires the whole URL to match the pattern, not just part of it.
     */
    override fun canHandle(url: String): Boolean = urlMatcher.matcher(url).matches()
}
