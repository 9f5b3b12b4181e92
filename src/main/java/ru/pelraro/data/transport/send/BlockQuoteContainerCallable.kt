/*
 * Decides, when run as a Callable, whether the quoted part of an outgoing message is handed over
 * as a reference to an existing message, and builds that reference. call checks that the profile's
 * login supports MailFeature.SERVER_QUOTATION, then that the HTML body reaches the configured size
 * threshold. It then renders the body through the HtmlBodyFactory named in the parameters, with
 * BODY_HTML_PLACEHOLDER in place of the HTML body. Only when the output still contains the
 * placeholder does it return a container holding the message_id JSON and that HTML; every other
 * path returns null.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import android.text.TextUtils
import java.nio.charset.Charset
import java.util.concurrent.Callable
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MessageContentEntityImpl
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.newmail.HtmlBodyFactory
import ru.pelraro.utils.Locator

/**
 * Callable над процессом подготовки цитируемой части
 */
class BlockQuoteContainerCallable(
        private val mContext: Context,
        private val mProfile: MailboxProfile,
        private val mParameters: SendMessageParams
) : Callable<BlockQuoteContainer?> {

    override fun call(): BlockQuoteContainer? {
        if (!isFeatureSupported()) {
            return null
        }

        if (isBelowQuotationThreshold(mContext, mParameters)) {
            return null
        }

        val htmlBodyFactory = HtmlBodyFactory.get(mParameters.htmlBodyFactory)
        // A STUB factory or an empty sendingModeMessageId ends in null, because there is nothing
        // to render or refer to.
        if (htmlBodyFactory != HtmlBodyFactory.STUB && !TextUtils.isEmpty(mParameters.sendingModeMessageId)) {
            val bodyHtml = renderBodyHtml(htmlBodyFactory)
            // The container is built only when the placeholder survived rendering, so the returned
            // HTML still marks where the quoted body belongs.
            if (bodyHtml.contains(BODY_HTML_PLACEHOLDER)) {
                val sendingModeMessageId = mParameters.sendingModeMessageId
                val thinJsonBody = buildMessageIdJson(sendingModeMessageId)
                return BlockQuoteContainer(thinJsonBody, bodyHtml)
            }
        }
        return null
    }

    private fun renderBodyHtml(htmlBodyFactory: HtmlBodyFactory): String {
        val locale = mContext.resources.configuration.locale
        // The entity takes its headers and plain body from the linked message in the parameters,
        // but its HTML body is the placeholder string rather than the real HTML.
        val messageContentEntity = MessageContentEntityImpl(mParameters.linkedFromFull, mParameters.linkedFrom,
                mParameters.linkedTo, mParameters.linkedCc, mParameters.linkedBcc, mParameters.linkedSubject,
                mParameters.sendingModeMessageId, BODY_HTML_PLACEHOLDER,
                mParameters.messageBodyPlain, mParameters.linkedDate, mParameters.isHasInlineAttaches, false)
        val attachMetadata = HtmlBodyFactory.AttachMetadata.of(mParameters.linkedAttachMetadata)

        return htmlBodyFactory.getBodyHtml(mContext, HtmlBodyFactory.BodyPlain.from(mParameters.messageBodyPlain),
                mParameters.login, locale, messageContentEntity, attachMetadata, true)
    }

    private fun isFeatureSupported(): Boolean {
        val commonDataManager = CommonDataManager.from(mContext)
        return commonDataManager.isFeatureSupported(mProfile.login, MailFeature.SERVER_QUOTATION, mContext)
    }

    /**
     * Gives text such as {"message_id":"42"}, or null if JSONObject rejects the put.
     */
    private fun buildMessageIdJson(messageId: String): String? {
        val json = JSONObject()
        return try {
            json.put(MESSAGE_ID, messageId)
            json.toString()
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * The configured serverQuotationThrashold is multiplied by 1024 and compared with the UTF-8
     * byte length of messageBodyHtml. For example, a setting of 100 gives 102400, and a 50000-byte
     * body is below it, so call returns null.
     */
    private fun isBelowQuotationThreshold(context: Context, parameters: SendMessageParams): Boolean {
        val quotationThreshold = Locator.from(context).locate(ConfigurationRepository::class.java).configuration.serverQuotationThrashold.toLong() * 1024
        val messageBodyHtml = parameters.messageBodyHtml
        val size = messageBodyHtml.toByteArray(Charset.forName("UTF-8")).size
        return size < quotationThreshold
    }

    companion object {
        private const val BODY_HTML_PLACEHOLDER = "__BODY_HTML_PLACEHOLDER__"
        private const val MESSAGE_ID = "message_id"
    }
}
