/*
 * Shows a plate of smart reply suggestions for one message in a mail thread list, and starts
 * loading them through a fast reply presenter when the plate is enabled and the message has smart
 * replies. The loaded result is stored here and handed to listeners, each of which fills one
 * FastReplyAdapter on a flow-laid-out recycler view. Listeners registered before the result
 * arrives are queued and flushed in onSmartReplyLoaded. Taps on a reply go to a carousel listener
 * that, depending on the reply view state and the configured bubble action, fills the reply field,
 * opens the editor or sends the reply.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.smartReply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.my.mail.R
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.BubbleAction
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReply
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyAdapter
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyAnalytic
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyAnalyticImpl
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter.SmartReplyLoadedListener
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewProxy
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate.PlateInfo
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate.TransactionIconDelegate
import ru.pelraro.ui.fragments.view.SmartReplyView
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

internal class SmartReplyListPlate(
    context: Context,
    private val delegate: SmartReplyActionDelegate<*>,
    private val plateEnabled: Boolean,
    private val hasSmartReply: Boolean,
    private val msgId: String,
    threadId: String,
    private val fastReplyViewProxy: FastReplyViewProxy,
    presenterFactory: PresenterFactory,
) : AbstractMailsListPlate(context), SmartReplyLoadedListener {

    /**
     * Set together with sender in onSmartReplyLoaded; addListener delivers at once only when both
     * are non-null.
     */
    private var smartReplyInfo: SmartReplyInfo? = null
    private var sender: String? = null
    /**
     * Never mutated in place: addListener builds a new list, and onSmartReplyLoaded swaps it for
     * an empty one before notifying.
     */
    private var pendingListeners: List<SmartReplyLoadedListener> = emptyList()

    /**
     * The load starts in the constructor, so its result may come before or after createPlateInfo
     * registers an adapter listener; addListener copes with either order.
     */
    init {
        if (plateEnabled && hasSmartReply) {
            presenterFactory.createFastReplyPresenter(this)
                .loadSmartReplyForMessage(msgId, threadId)
        }
    }

    // Delivers already loaded replies at once, otherwise queues the listener until they arrive.
    private fun addListener(listener: SmartReplyLoadedListener) {
        smartReplyInfo?.let { smartReplyInfo ->
            sender?.let { sender ->
                log.i("addListener immediate")
                listener.onSmartReplyLoaded(msgId, smartReplyInfo, sender)
                // Returning here keeps an already served listener out of the queue, so it is not
                // notified a second time.
                return
            }
        }
        log.i("addListener add to queue")
        pendingListeners = pendingListeners + listener
    }

    private fun setupRecyclerView(view: View) {
        // Auto-measure lets the recycler size itself around the wrapped rows of replies.
        val flowLayoutManager = FlowLayoutManager().also {
            it.setAutoMeasureEnabled(true)
        }
        view.findViewById<SmartReplyView>(R.id.smart_reply_recycler_view).also { recycler ->
            recycler.layoutManager = flowLayoutManager
            val fastReplyConfig =
                Locator
                    .from(context)
                    .locate(ConfigurationRepository::class.java)
                    .configuration
                    .fastReplyConfig
            val reactionCallback =
                ReplyCarouselActionListenerImpl(
                    fastReplyViewProxy,
                    fastReplyConfig,
                    delegate
                )
            val fastReplyAdapter =
                FastReplyAdapter(
                    context,
                    false,
                    true,
                    reactionCallback
                )
            recycler.adapter = fastReplyAdapter
            // Registered after the adapter is attached, so this adapter is filled either now or
            // when the load completes.
            addListener(
                SmartReplyLoadedListenerImpl(
                    context,
                    fastReplyAdapter
                )
            )
        }
    }

    private fun inflatePlateView(parent: ViewGroup, plateTag: String): View {
        val view = LayoutInflater.from(context).inflate(R.layout.thread_item_smart_reply, parent, false)
        // Tagged with the plate name, the same key later passed to findPooledView.
        view.tag = plateTag
        return view
    }

    override fun getPlateName(): String = "smart_reply"

    override fun onSmartReplyLoaded(msgId: String, smartReplyInfo: SmartReplyInfo, sender: String) {
        log.i("onRepliesLoaded for $msgId")
        // An empty reply list is only reported to analytics; it is still stored and delivered like
        // any other result.
        if (smartReplyInfo.replies.isEmpty()) {
            MailAppDependencies.analytics(context).onLoadEmptySmartReply()
        }
        this.smartReplyInfo = smartReplyInfo
        this.sender = sender
        // The queue is emptied before iterating, so each queued listener runs once; listeners
        // added later get the stored result directly.
        pendingListeners.let {
            pendingListeners = emptyList()
            it
        }.forEach {
            it.onSmartReplyLoaded(msgId, smartReplyInfo, sender)
        }
    }

    override fun createPlateInfo(
        message: MailThreadItem<*>,
        container: ViewGroup,
        delegate: TransactionIconDelegate,
    ): PlateInfo {
        val tagPlate = container.findViewById<View>(R.id.smart_reply_container)
        // Prefers a plate already in the container, then a pooled view, then a freshly inflated
        // one.
        val plateView = tagPlate ?: (findPooledView(getPlateName()) ?: inflatePlateView(container, getPlateName()))
        // Only a newly taken view gets a new adapter and replaces the container's children; an
        // existing plate keeps its adapter and just gets a new listener.
        if (tagPlate == null) {
            setupRecyclerView(plateView)
            container.removeAllViews()
            container.addView(plateView)
        } else {
            // The cast relies on the existing plate having been set up by setupRecyclerView.
            val fastReplyAdapter : FastReplyAdapter = plateView.findViewById<SmartReplyView>(R.id.smart_reply_recycler_view).adapter as FastReplyAdapter
            addListener(
                SmartReplyLoadedListenerImpl(
                    context,
                    fastReplyAdapter
                )
            )
        }
        // The fast reply field is hidden every time the plate is bound, whichever branch ran.
        fastReplyViewProxy.hideFastReply()
        return SmartReplyPlateInfo(message.mailMessageId, message.folderId)
    }

    /**
     * Visible only for the message whose id this plate was built with.
     */
    override fun isVisibleFor(message: MailThreadItem<*>): Boolean =
        plateEnabled && hasSmartReply && msgId == message.mailMessageId

    data class SmartReplyPlateInfo(
        private val messageId: String,
        override val folderId: Long
    ) : PlateInfo {
        /**
         * The title carries the message id rather than display text.
         */
        override val plateTitle: String
            get() = messageId
    }

    private class SmartReplyLoadedListenerImpl(
        private val context: Context,
        private val adapter: FastReplyAdapter,
    ) : SmartReplyLoadedListener {

        /**
         * Replaces the carousel's analytic on each delivery, so later taps report the stage and
         * default flags of this result.
         */
        override fun onSmartReplyLoaded(
            msgId: String,
            smartReplyInfo: SmartReplyInfo,
            sender: String,
        ) {
            (adapter.listener as ReplyCarouselActionListenerImpl).setAnalytic(
                FastReplyAnalyticImpl(
                    context,
                    smartReplyInfo.isStage,
                    smartReplyInfo.isDefault,
                    false
                )
            )
            // Each suggestion becomes a FastReply with only its text set.
            val newReplies = smartReplyInfo.replies.map { FastReply(it.smartReplyContent, null) }

            // Lists are compared by content, so an identical result leaves the adapter's list
            // untouched.
            if (adapter.replies != newReplies) {
                adapter.replies = newReplies
            }

            // Redraws even when the replies did not change.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Turns taps on a reply bubble into actions on the fast reply view or the delegate; its
     * analytic stays null until the first smart reply delivery.
     */
    private class ReplyCarouselActionListenerImpl(
        private val proxy: FastReplyViewProxy,
        private val config: FastReplyConfig,
        private val actionDelegate: SmartReplyActionDelegate<*>,
        private var analytic: FastReplyAnalytic? = null
    ) : FastReplyAdapter.ReplyCarouselActionListener {

        fun setAnalytic(analytic: FastReplyAnalytic?) {
            this.analytic = analytic
        }

        override fun onReplySelected(reply: String) {
            analytic?.onMarusiaReadClicked()
            // With the reply field already open, a tap only puts the text there, whatever the
            // bubble action.
            if (proxy.isReplyVisible()) {
                proxy.showReply(reply)
                return
            }

            // APPEND fills and opens the field, OPEN_EDIT hands the reply to the delegate for
            // editing, and any other value sends it straight away.
            when (config.bubbleAction) {
                BubbleAction.APPEND -> {
                    proxy.showReply(reply)
                    proxy.showFastReply()
                }

                BubbleAction.OPEN_EDIT -> {
                    analytic?.onCarouselClosed()
                    actionDelegate.onSmartReplyClick(reply, false)
                }

                else -> {
                    analytic?.onItemSendClicked()
                    actionDelegate.sendSmartReply(reply)
                }
            }
        }

        /**
         * Editing only opens the fast reply field without inserting text.
         */
        override fun onEditRequested() {
            proxy.showFastReply()
        }
    }

    companion object {
        /**
         * One logger shared by every plate instance.
         */
        private val log = Log.getLog("SmartReplyListPlate")
    }
}
