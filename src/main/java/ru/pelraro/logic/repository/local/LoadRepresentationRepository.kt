/*
 * Assembles a ThreadModel for one thread as seen in one folder, and reports a thread's message
 * count from the cache. loadThreadRepresentations checks access and asks the data manager for the
 * thread's representations. It fills a Builder from them, then runs ThreadOrderItemsCommand for
 * the thread's generated id and hands the built model to onLoaded on the main thread. The single
 * Builder is shared across these asynchronous steps and carries generatedId and orderItems from
 * one step to the next. If the load fails, or no representation lies in the requested folder,
 * onLoaded is not called.
 */
package ru.pelraro.logic.repository.local

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.order.ThreadOrderItemsCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.SimpleCallback
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.strategy.access.LoadAccessChecker
import ru.pelraro.logic.repository.strategy.cache.MessagesInThreadCacheLoadStrategy
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class LoadRepresentationRepository(
    private val context: Context,
    private val dataManager: CommonDataManager,
    private val accessChecker: LoadAccessChecker
) {
    private val cacheLoadStrategy = MessagesInThreadCacheLoadStrategy(dataManager)

    /**
     * Mutable holder for ThreadModel fields. withFolderId must come before
     * fillFromRepresentations, because the folder id chooses which representation supplies most
     * fields. Unfilled fields keep their defaults: an empty subject, "[]" statuses, "{}" go-to
     * action and no order items.
     */
    class Builder(
        val account: String,
        private var threadId: String
    ) {
        // Stays 0 until a fill succeeds; loadOrderItems reads it to query that thread's order
        // items.
        var generatedId: Int = 0
            private set
        private var folderId: Long = 0
        private var flagged: Boolean = false
        private var pinned: Boolean = false
        private var unread: Boolean = false
        private var deliveryDate: Long = 0
        private var orderUrl: String? = null
        private var orderShopUrl: String? = null
        private var paymentsMeta: String? = null
        private var eventICSMeta: String? = null
        private var eventMLMeta: String? = null
        private var statementStatusesMeta: String = "[]"
        var lastMessageId: String? = null
        var hasSmartReply: Boolean = false
        private var transactionCategory: MailItemTransactionCategory? = null
        private var subject: String = ""
        private var goToActionMeta: String = "{}"
        // Set from outside once the order-items query answers; build uses whatever list it holds
        // at that moment.
        var orderItems: List<OrderItemImpl> = emptyList()

        fun withFolderId(folderId: Long) = apply {
            this.folderId = folderId
        }

        // Only representations of this builder's thread count. Flagged and pinned are true if any
        // of them is, in any folder; the other fields come from the first one in folderId. For
        // example, an unflagged inbox copy and a flagged copy elsewhere give flagged true with
        // inbox data. If no representation is in folderId, this returns null and leaves every
        // field unchanged. If all representations are excluded from the lastMessageId search, the
        // matched representation's own id is used.
        fun fillFromRepresentations(representations: List<MailThreadRepresentation>): Builder? {
            val representations = representations.filter { it.mailThread.id == threadId }
            val flagged = representations.any { it.isFlagged }
            val pinned = representations.any { it.isPinned }
            val representation = representations.firstOrNull { it.folderId == folderId } ?: return null
            orderUrl = representation.mailThread.orderUrl
            orderShopUrl = representation.mailThread.orderShopUrl
            deliveryDate = representation.mailThread.deliveryDate
            generatedId = representation.mailThread.generatedId.toInt()
            subject = representation.subject
            unread = representation.isUnread
            this.flagged = flagged
            this.pinned = pinned
            paymentsMeta = representation.mailPaymentsMeta
            eventICSMeta = representation.eventICSMeta
            eventMLMeta = representation.eventMLMeta
            statementStatusesMeta = representation.mailThread.statementStatusesMeta
            // Latest message id among the thread's representations outside trash and the folders 950 and 500001
            lastMessageId = representation.mailThread.mailThreadRepresentations
                .filter { !setOf(MailBoxFolder.trashFolderId(), 950L, 500001L).contains(it.folderId) }
                .map { it.lastMessageId }
                .maxOrNull() ?: representation.lastMessageId
            hasSmartReply = representation.mailThread.hasSmartReply()
            transactionCategory = representation.transactionCategory
            goToActionMeta = representation.goToActionMeta
            return this
        }

        // Can be called at any time; before a successful fill it produces a model made of
        // defaults.
        fun build() = ThreadModel(
            account,
            threadId,
            subject,
            folderId,
            flagged,
            pinned,
            unread,
			deliveryDate,
			orderUrl,
			orderShopUrl,
			orderItems,
			paymentsMeta,
			eventICSMeta,
			eventMLMeta,
			statementStatusesMeta,
			lastMessageId,
			hasSmartReply,
			transactionCategory,
			goToActionMeta
        )
    }

    /**
     * The access check runs before the cache lookup. The returned value is the server's count of
     * the thread's letters as the cached thread holds it (0 while the thread is not cached).
     */
    fun getThreadMessagesCount(accessHolder: AccessCallBackHolder, threadId: String): Int {
        accessChecker.checkAccess(accessHolder, dataManager.mailboxContext.profile)

        return dataManager.cache.mailThreadsCache.findById(threadId)?.messagesCount ?: 0
    }

    fun loadThreadRepresentations(
        accessHolder: AccessCallBackHolder,
        folderId: Long,
        threadId: String,
        onLoaded: (ThreadModel) -> Unit
    ) {
        // The profile is read once and its login is used both for the builder and for the load
        // request.
        val profile = dataManager.mailboxContext.profile
        accessChecker.checkAccess(accessHolder, profile)
        val login = profile.login
        // Created before the asynchronous load and captured by the callback below, which fills and
        // forwards it.
        val builder = Builder(login, threadId).withFolderId(folderId)

        dataManager.loadThreadRepresentations(login, threadId, object : SimpleCallback<DataManager.LoadThreadRepresentationsListener>() {
            override fun getValue(): DataManager.LoadThreadRepresentationsListener {
                return object : DataManager.LoadThreadRepresentationsListener {
                    override fun onSuccess(threads: MutableList<Any?>?) {
                        @Suppress("UNCHECKED_CAST")
                        val representations = threads.orEmpty() as List<MailThreadRepresentation>
                        builder
                            .fillFromRepresentations(representations)?.let { filledBuilder ->
                                loadOrderItems(filledBuilder, filledBuilder.generatedId, onLoaded)
                            }
                    }

                    /**
                     * A failure is only logged, and onLoaded is never called.
                     */
                    override fun onError() {
                        log.e("Load thread representations was failed")
                    }
                }
            }
        })
    }

    /**
     * Queries order items by account and generated id through the RequestArbiter found by Locator.
     * The result is observed on the main thread, so onLoaded runs there. Only onDone is
     * overridden.
     */
    private fun loadOrderItems(builder: Builder, currentGeneratedId: Int, onLoaded: (ThreadModel) -> Unit) {
        val applicationContext = dataManager.applicationContext
        ThreadOrderItemsCommand(applicationContext, ThreadOrderItemsCommand.Params(builder.account, currentGeneratedId)).execute(
            Locator.from(applicationContext).locate(RequestArbiter::class.java)
        ).observe(Schedulers.mainThread(), object : SuccessObserver<AsyncDbHandler.CommonResponse<OrderItemImpl, Int>>() {
            override fun onDone(response: AsyncDbHandler.CommonResponse<OrderItemImpl, Int>) {
                builder.orderItems = response.list!!
                onLoaded(builder.build())
            }
        })
    }

    companion object {
        private val log = Log.getLog("LoadRepresentationRepository")
    }

}
