package ru.pelraro.ui.fragments.mailbox

import android.view.View
import androidx.fragment.app.Fragment
import com.bridelio.android.view.web.MailMessageContainer
import com.bridelio.android.view.web.MailMessageViewer
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.fragments.mailbox.mailview.MessageBody
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MessageBodyViewModel
import ru.pelraro.ui.webview.LoadingErrorListener
import ru.pelraro.util.log.Logger

/**
 * The message body area: renders the body the view model prepares into the container's viewer,
 * reports rendering start, end and failure back to it, and forwards lifecycle and visibility to
 * the viewer. With visibilityManaged the owner tells when the message is on screen (a pager page);
 * otherwise it counts as on screen from the start.
 */
class MailContentSection(
    private val fragment: Fragment,
    rootView: View,
    private val viewModel: MessageBodyViewModel,
    private val configuration: Configuration,
    private val renderListener: MessageRenderListener?,
    private val inlineImageDownloader: WebViewInlineImageDownloader,
    private val logger: Logger,
    private val visibilityManaged: Boolean
) {
    private val messageContainer: MailMessageContainer = rootView.findViewById(R.id.message_container)

    /** The body now in the viewer, and whether it finished rendering. */
    private var renderedBody: MessageBody? = null
    private var renderedImagesAllowed = false
    private var contentLoaded = false
    private var pendingBody = false

    var messageContent: MailMessageContent? = null
        private set

    private val ampTimeout = Runnable {
        if (pendingBody && renderedBody is MessageBody.Amp) {
            logger.w("AMP body was not rendered in ${configuration.ampConfig.timeout} ms")
            viewModel.eventHandler(MessageBodyViewModel.Event.AmpRenderingFailed)
        }
    }

    init {
        getMessageViewer()?.let { viewer ->
            viewer.setIsVisibleOnScreen(!visibilityManaged)
            viewer.setLoadingErrorListener(object : LoadingErrorListener {
                override fun onLoadingError() {
                    onRenderingFailed()
                }
            })
        }
        fragment.collectOnFragmentLifecycle(viewModel.state) { state ->
            if (state != null && state.isReadyToLoad) {
                render(state)
            }
        }
    }

    fun getMessageContainer(): MailMessageContainer = messageContainer

    fun getMessageViewer(): MailMessageViewer? = messageContainer.mailMessageViewer

    fun isContentLoaded(): Boolean = contentLoaded

    fun isContentPending(): Boolean = pendingBody

    private fun render(state: MessageBodyViewModel.State) {
        val viewer = getMessageViewer() ?: return
        val body = state.body
        // The same body with the same image permission is already in the viewer.
        if (body == renderedBody && state.isImageAllowed == renderedImagesAllowed) {
            return
        }
        renderedBody = body
        renderedImagesAllowed = state.isImageAllowed
        messageContent = body.content
        contentLoaded = false
        pendingBody = true
        val isAmp = body is MessageBody.Amp
        logger.d("Render $body")
        viewer.setBlockNetworkImage(!state.isImageAllowed)
        viewer.setLoadsImagesAutomatically(state.isImageAllowed)
        viewer.initBackground(fragment.context, state.isDarkTheme)
        viewModel.eventHandler(
            MessageBodyViewModel.Event.RenderingStarted(
                isGeckoUsed = viewer.getType() == MailMessageViewer.Type.GECKO_VIEW,
                messageId = body.content.id,
                isAmp = isAmp
            )
        )
        viewer.doOnContentFinishRendering { onRenderingFinished(body) }
        val data = when (body) {
            is MessageBody.Html -> body.body
            // The AMP runtime assets go before the document itself.
            is MessageBody.Amp -> body.assets + body.body
        }
        viewer.loadDataWithBaseURL(null, data, MIME_TYPE, ENCODING, null, state.authToken)
        messageContainer.removeCallbacks(ampTimeout)
        if (isAmp) {
            messageContainer.postDelayed(ampTimeout, configuration.ampConfig.timeout.toLong())
        }
    }

    private fun onRenderingFinished(body: MessageBody) {
        // A later body may have replaced this one before it finished.
        if (body != renderedBody) return
        messageContainer.removeCallbacks(ampTimeout)
        pendingBody = false
        contentLoaded = true
        viewModel.eventHandler(MessageBodyViewModel.Event.FirstJsCalled(body is MessageBody.Amp))
        viewModel.eventHandler(MessageBodyViewModel.Event.RenderingFinished(body.content.id))
        renderListener?.onRenderFinished()
        renderListener?.onContentRendered(messageContainer.contentHeight, body.content)
    }

    private fun onRenderingFailed() {
        val body = renderedBody ?: return
        messageContainer.removeCallbacks(ampTimeout)
        logger.w("Rendering failed for $body")
        pendingBody = false
        // Cleared so the body the view model prepares next is rendered even if it is the same.
        renderedBody = null
        viewModel.eventHandler(
            if (body is MessageBody.Amp) MessageBodyViewModel.Event.AmpRenderingFailed
            else MessageBodyViewModel.Event.RenderingFailed
        )
    }

    /** The header data of the shown message arrived; the body itself comes through the view model. */
    fun showContent(content: MailMessageContent) {
        messageContent = content
    }

    fun setDarkTheme(enabled: Boolean) {
        getMessageViewer()?.toggleDarkTheme(fragment.context, enabled)
    }

    fun onHeaderPaddingChanged() {
        messageContainer.checkVerticalBounds()
        messageContainer.requestLayout()
    }

    fun addFooterView(view: View) {
        messageContainer.setFooter(view)
    }

    /** isCurrent: the message is the one on screen; folderId is its folder, -1 before the header loads. */
    fun updateState(isCurrent: Boolean, @Suppress("UNUSED_PARAMETER") folderId: Long) {
        getMessageViewer()?.setIsVisibleOnScreen(isCurrent)
    }

    fun onShown() {
        getMessageViewer()?.setIsVisibleOnScreen(true)
    }

    fun onHidden() {
        getMessageViewer()?.setIsVisibleOnScreen(false)
    }

    /** Drops the shown body so the next state renders from scratch. */
    fun reset() {
        messageContainer.removeCallbacks(ampTimeout)
        renderedBody = null
        messageContent = null
        contentLoaded = false
        pendingBody = false
        inlineImageDownloader.reset()
        getMessageViewer()?.let {
            it.stopLoading()
            it.clearHistory()
        }
    }

    fun onPause() {
        getMessageViewer()?.onPause()
    }

    fun onResume() {
        getMessageViewer()?.onResume()
    }

    fun onDestroyView() {
        messageContainer.removeCallbacks(ampTimeout)
        inlineImageDownloader.reset()
        getMessageViewer()?.let {
            it.stopLoading()
            it.destroy()
        }
    }

    private companion object {
        const val MIME_TYPE = "text/html"
        const val ENCODING = "UTF-8"
    }
}
