/*
 * Handles printing a message and saving it as a PDF. printMessage gives the content to a
 * MessagePrinter for system printing. saveMessageAsPdf renders it with a PdfPrinter through a
 * lazily created web view client, which calls onPrintAdapterReady with an adapter. That adapter is
 * wrapped, and a loader with id LOADER_PRINT is restarted; its string result is reported as a
 * persistent message, and the loader is then destroyed. subject is shared state: it is set before
 * printing starts and read when the loader is created.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.Bundle
import android.print.PrintDocumentAdapter
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.my.mail.R
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.util.printing.MessagePrinter
import ru.pelraro.util.printing.PdfPrintAdapter
import ru.pelraro.util.printing.PdfPrintLoader
import ru.pelraro.util.printing.PdfPrinter

class PdfPrintSection(private val fragment: BaseMailFragment, private val viewReporter: MailViewReporter)
    : LoaderManager.LoaderCallbacks<String>, PdfPrintWebViewClient.Owner {
    private val context: Context = fragment.requireContext()
    private var subject: String? = null
    private var printAdapter: PdfPrintAdapter? = null
    /**
     * The last printer, kept so that its off-screen WebView is not collected before the page has
     * loaded.
     */
    private var messagePrinter: MessagePrinter? = null

    private val loaderManager: LoaderManager get() = fragment.loaderManager
    /**
     * The delegate is kept separately so releaseWebViewClient can check isInitialized without
     * creating the client just to clear it.
     */
    private val webViewClientDelegate = lazy { PdfPrintWebViewClient(this) }
    private val webViewClient by webViewClientDelegate

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<String> {
        // A null or empty subject falls back to the localized empty-subject string, which is also
        // stored back into subject.
        if (subject.isNullOrEmpty()) {
            subject = fragment.getString(R.string.mailbox_mailmessage_empty_subject)
        }
        return PdfPrintLoader(context, printAdapter, subject)
    }

    private fun restartPrintLoader() {
        // restartLoader drops any earlier loader with this id, so each new adapter gets a fresh
        // load.
        loaderManager.restartLoader(LOADER_PRINT, null, this)
    }

    override fun getApplicationContext(): Context = context

    override fun onPrintAdapterReady(printAdapter: PrintDocumentAdapter?) {
        this.printAdapter = PdfPrintAdapter(fragment.requireActivity(), printAdapter)
        restartPrintLoader()
    }

    fun reattachPrintLoader() {
        val loader = loaderManager.getLoader<String>(LOADER_PRINT)
        // initLoader would create a new loader if none existed, so this check makes sure the call
        // only reconnects these callbacks to a print already in progress.
        if (loader != null) {
            loaderManager.initLoader<String>(LOADER_PRINT, null, this)
        }
    }

    fun releaseWebViewClient() {
        if (webViewClientDelegate.isInitialized()) {
            webViewClient.clearOwner()
        }
    }

    override fun onLoadFinished(loader: Loader<String>, data: String) {
        // The loader is destroyed once its result arrives, so a later reattachPrintLoader finds
        // nothing and the message is not reported twice.
        loaderManager.destroyLoader(loader.id)
        viewReporter.reportPersistentMessage(data)
    }

    override fun onLoaderReset(loader: Loader<String>) {}

    fun printMessage(messageContent: MailMessageContent) {
        subject = messageContent.subject
        messagePrinter = MessagePrinter(context, messageContent).apply { printMessage(fragment.requireActivity()) }
    }

    fun saveMessageAsPdf(mailMessageContent: MailMessageContent?) {
        mailMessageContent?.let {
            subject = it.subject
            // Storing the PdfPrinter in messagePrinter keeps it referenced while its web view
            // client is waiting for the page to load.
            messagePrinter = PdfPrinter(context, it).apply { printContent(webViewClient) }
        }
    }

    companion object Global {
        private const val LOADER_PRINT = 7
    }
}
