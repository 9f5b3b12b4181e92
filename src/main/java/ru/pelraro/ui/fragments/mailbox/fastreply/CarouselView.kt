/*
 * Drives the horizontal fast-reply carousel under a message. initCarousel must run first, because
 * it sets the lateinit adapter, container, divider and analytics helper that the other methods
 * use. Taps from FastReplyAdapter come back through the listener callbacks, which route them to
 * FastReplyView, the SmartReplyActionDelegate and analytics. The delegate is also lateinit and
 * must be assigned by the caller before any tap. showSmartReplies and showDeepReply fill the
 * adapter's reply list, and the setters toggle adapter flags or the divider and background.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.my.mail.R

import ru.pelraro.config.BubbleAction
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.ui.fragments.adapter.MarginItemDecorator
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.notes.CreateNoteFromMailError

internal class CarouselView(
        private val view: FastReplyView,
        private val analytic: FastReplyAnalytic,
        private val showMarusiaAssistant: Boolean,
        private val showToggleBtn: Boolean,
        private val withFab: Boolean,
        private val fastReplyConfig: FastReplyConfig
) : FastReplyAdapter.ReplyCarouselActionListener {

    private lateinit var adapter: FastReplyAdapter
    private lateinit var viewRelAnalyticImpl: ViewRelatedAnalytic
    lateinit var carouselView: ViewGroup
    private lateinit var carouselDivider: View
    lateinit var smartReplyActionDelegate: SmartReplyActionDelegate<*>

    /**
     * Read by onCreateNoteRequested; if it is null there, an error code is logged instead of
     * saving a note.
     */
    var content: MailMessageContent? = null

    override fun onReplySelected(reply: String) {
        analytic.onMarusiaReadClicked()
        // APPEND puts the reply into the view and shows loading. OPEN_EDIT hands it to the
        // delegate for editing, with false as the second argument. Any other value sends it at
        // once.
        when (fastReplyConfig.bubbleAction) {
            BubbleAction.APPEND -> {
                view.showReply(reply)
                view.showLoading()
            }
            BubbleAction.OPEN_EDIT -> {
                analytic.onCarouselClosed()
                smartReplyActionDelegate.onSmartReplyClick(reply, false)
            }
            else -> {
                analytic.onItemSendClicked()
                smartReplyActionDelegate.sendSmartReply(reply)
            }
        }
    }

    override fun onMarusiaRequested() {
        // Uses the adapter's current translation flag, as last set by setMarusiaTranslationNeeded.
        smartReplyActionDelegate.openMarusiaReadMail(adapter.translationNeeded)
    }

    override fun onEditRequested() {
        view.showLoading()
    }

    override fun onCreateNoteRequested() {
        val mailMessage = content
        if (mailMessage != null) {
            smartReplyActionDelegate.saveToNotes(mailMessage)
            analytic.onDeepReplyOpened(mailMessage.id, mailMessage.folderId)
        } else {
            analytic.onErrorOccurred(CreateNoteFromMailError.CLICK_WITH_NULL_CONTENT.code)
        }
    }

    override fun onSummarizeRequested() {
        analytic.onCarouselShown()
        smartReplyActionDelegate.showSummarizeDialog()
    }

    override fun onDeeplinkOpened(deeplink: String) {
        smartReplyActionDelegate.openDeeplink(deeplink)
    }

    fun clearReplies() {
        adapter.replies = emptyList()
    }

    fun hasReplies(): Boolean {
        return adapter.replies.isNotEmpty()
    }

    fun initCarousel(container: View): ViewGroup {
        val context = container.context
        carouselView = container.findViewById(R.id.fast_reply_carousel_container)
        val carousel = carouselView.findViewById<RecyclerView>(R.id.fast_reply_carousel)
        carouselDivider = container.findViewById(R.id.fast_reply_carousel_divider)
        viewRelAnalyticImpl = ViewRelatedAnalytic(carousel, analytic)
        adapter = FastReplyAdapter(context, showMarusiaAssistant, showToggleBtn, this)
        val decoration = MarginItemDecorator.Builder(context)
            .withMarginForLast()
            .withMarginRight(R.dimen.fab_fade)
            .build()
        carousel.adapter = adapter
        carousel.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // The handler's value is applied as the container's bottom padding, with the other sides
        // kept at zero.
        GestureNavigationPaddingHandler(carouselView) {
            carouselView.setPadding(0, 0, 0, it)
        }

        // The decoration is always built, but its right and last-item margins are added only when
        // a FAB is present.
        if (withFab) {
            carousel.addItemDecoration(decoration)
        }

        return carouselView
    }

    fun notifyRepliesChanged() {
        adapter.notifyDataSetChanged()
    }

    fun showDeepReply(deepReply: FastReply) {
        // Replaces every reply with the single deep reply before registering the view analytics.
        adapter.replies = listOf(deepReply)
        viewRelAnalyticImpl.register()
    }

    fun updateMessageId(msgId: String?) {
        viewRelAnalyticImpl.onMessageChanged(msgId)
    }

    fun showSmartReplies(msgSmartReplyInfo: SmartReplyInfo) {
        // Skips work only when both the old and new lists are empty. For example, 2 shown replies
        // and an empty new list still clear the carousel and notify, but analytics is not
        // registered.
        if (adapter.replies.isEmpty() && msgSmartReplyInfo.replies.isEmpty()) {
            return
        }
        // Each smart reply becomes a FastReply with only its text and null as the second value.
        adapter.replies = msgSmartReplyInfo.replies.map { FastReply(it.smartReplyContent, null) }
        if (msgSmartReplyInfo.replies.isNotEmpty()) {
            viewRelAnalyticImpl.register()
        }
        adapter.notifyDataSetChanged()
    }

    fun logReplyShown(msgId: String?, folderId: Long?) {
        viewRelAnalyticImpl.onMessageShown(msgId, folderId, adapter.translationNeeded)
    }

    fun setMarusiaTranslationNeeded(isMarusiaTranslationNeeded: Boolean) {
        adapter.translationNeeded = isMarusiaTranslationNeeded
    }

    fun setDividerVisible(isVisible: Boolean) {
        carouselDivider.isVisible = isVisible
        // A visible divider pairs with the gradient background; otherwise the container turns
        // transparent.
        if (isVisible) {
            carouselView.setBackgroundResource(R.drawable.bg_fast_reply_gradient)
        } else {
            carouselView.setBackgroundColor(
                ContextCompat.getColor(carouselView.context, ru.pelraro.ui.R.color.transparent)
            )
        }
    }

    fun setCreateNoteVisible(isVisible: Boolean) {
        adapter.createNoteEnabled = isVisible
    }

    fun setSummarizeVisible(isVisible: Boolean) {
        adapter.summarizeEnabled = isVisible
    }
}
