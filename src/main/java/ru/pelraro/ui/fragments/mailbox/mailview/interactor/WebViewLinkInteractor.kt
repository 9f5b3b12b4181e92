/*
 * Turns a WebView hit-test result (its extra string and type code) into UI effects on a shared
 * flow. It builds context menus for email addresses, links and images, and handles the copy,
 * search, send and open actions. Each public method classifies the input with the private
 * predicates and emits at most one Effect. Open-link effects carry the message content, read from
 * the content interactor at call time.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import android.util.Patterns
import android.webkit.WebView
import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity

@ViewModelScoped
class WebViewLinkInteractor @Inject constructor(
    private val contentInteractor: MessageContentInteractor
) {

    private val currentContent: MailMessageContent?
        get() = contentInteractor.state.value.content

    /**
     * With no replay or buffer, effects emitted while nothing collects are dropped, and emit
     * suspends until every collector has taken the value.
     */
    val effects = MutableSharedFlow<Effect>()

    sealed interface Effect {
        data class CopyEmail(val email: String) : Effect
        data class ContextMenuPrepared(
            val extra: String?,
            val type: Int,
            val title: String?,
            val items: List<Item>,
        ) : Effect

        data class OpenLink(val content: MessageContentEntity?, val url: String) : Effect
        data class ShowInlineAttach(val url: String) : Effect
        data class SearchEmail(val email: String) : Effect
        data class SendEmail(val email: String) : Effect
    }

    enum class Item {
        EmailCopy,
        EmailSend,
        EmailFind,
        LinkOpen,
        LinkCopy,
        LinkShare,
        ImageSave,
        ImageSaveAs,
        ImageShare,
        ImageOpen,
    }

    /**
     * An address comes only from email hits or from anchors that the client's mailto extractor
     * accepts; anything else gives null, and the public email actions then do nothing.
     */
    private fun extractEmail(extra: String, type: Int): String? {
        return when {
            type == WebView.HitTestResult.EMAIL_TYPE -> extra
            // Drop the scheme prefix from the recipient link
            type == WebView.HitTestResult.SRC_ANCHOR_TYPE ->
                MailWebViewClient.extractMailtoRecipient(extra)?.substring(7)
            else -> null
        }
    }

    /**
     * True only for image hit types whose extra matches the web URL pattern, so plain anchors
     * never pass.
     */
    private fun isWebUrl(extra: String, type: Int): Boolean {
        return isImageType(type) && Patterns.WEB_URL.matcher(extra).matches()
    }

    private fun isImageType(type: Int): Boolean {
        return type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
    }

    private fun isInlineImage(url: String) = MailWebViewClient.INLINE_IMAGES_PATTERN.matcher(url).matches()

    private fun isPlainWebLink(link: String, type: Int): Boolean {
        return type == WebView.HitTestResult.SRC_ANCHOR_TYPE && Patterns.WEB_URL.matcher(link).matches()
    }

    private fun hasEmailAddress(extra: String, type: Int): Boolean {
        return extractEmail(extra, type) != null
    }

    suspend fun copyEmail(extra: String, type: Int) {
        // A blank address is skipped and no effect is emitted.
        extractEmail(extra, type)?.takeIf { it.isNotBlank() }?.let {
            effects.emit(Effect.CopyEmail(it))
        }
    }

    suspend fun prepareContextMenu(extra: String, type: Int) {
        val items = ArrayList<Item>()
        var title: String? = null

        // Order matters: an anchor that yields a mailto recipient gets the email menu, not the
        // link menu, and an unrecognised hit returns without emitting.
        when {
            hasEmailAddress(extra, type) -> {
                items += emailMenuItems
            }
            isPlainWebLink(extra, type) -> {
                items += linkMenuItems
            }
            isWebUrl(extra, type) -> {
                // Only image menus use the URL as the title.
                title = extra
                if (!isInlineImage(extra)) {
                    items += linkMenuItems
                }
                // LinkOpen is in both lists and the filter keeps one copy: a non-inline image
                // gives the three link items plus the four image-only items, while an inline image
                // gets the five image items.
                items += imageMenuItems.filterNot { it in items }
            }
            else -> return
        }

        effects.emit(Effect.ContextMenuPrepared(extra, type, title, items))
    }

    suspend fun openLink(url: String, type: Int) {
        // Only an image hit whose URL matches the inline pattern shows an inline attachment, and
        // every other URL is opened with the current content, which may be null.
        when {
            !isWebUrl(url, type) -> effects.emit(Effect.OpenLink(currentContent, url))
            !isInlineImage(url) -> effects.emit(Effect.OpenLink(currentContent, url))
            else -> effects.emit(Effect.ShowInlineAttach(url))
        }
    }

    suspend fun searchEmail(extra: String, type: Int) {
        extractEmail(extra, type)?.takeIf { it.isNotBlank() }?.let {
            effects.emit(Effect.SearchEmail(it))
        }
    }

    suspend fun sendEmail(extra: String, type: Int) {
        extractEmail(extra, type)?.takeIf { it.isNotBlank() }?.let {
            effects.emit(Effect.SendEmail(it))
        }
    }

    companion object {
        private val emailMenuItems =
            listOf(Item.EmailCopy, Item.EmailSend, Item.EmailFind)
        private val linkMenuItems =
            listOf(Item.LinkOpen, Item.LinkCopy, Item.LinkShare)
        private val imageMenuItems =
            listOf(Item.LinkOpen, Item.ImageSave, Item.ImageSaveAs, Item.ImageShare, Item.ImageOpen)
    }
}
