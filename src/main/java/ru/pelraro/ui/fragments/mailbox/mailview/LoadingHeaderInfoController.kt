/*
 * Publishes header info and the unread flag for an open mail message into two state flows passed
 * in by the caller. bindHeaderInfo stores the header, then reads the matching message from the
 * DataManager inside the accessor and turns it into header info; if the header can't stand in for
 * a message, a missing message instead starts a load of the message's thread. As a content
 * observer, it runs the same read again whenever messages or labels change. Every update goes
 * through applyHeaderInfo, which sets the unread flag only while it is still null and keeps a
 * non-empty payments meta rather than let an empty one replace it.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.StubCallback
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.logic.repository.MailEntityRepository
import ru.pelraro.mailbox.cmd.ObservableFuture

/**
 * Nothing is read until bindHeaderInfo has stored a header, so content changes that arrive earlier
 * are ignored.
 */
internal class LoadingHeaderInfoController(
        private val accessor: InteractorAccessInvoker,
        private val dataManager: DataManager,
        private val loadHeaderInfo: MutableStateFlow<HeaderInfo?>,
        private val unreadState: MutableStateFlow<Boolean?>
) : ContentObserver {

    private companion object {
        /**
         * Payments meta with this value, or null, counts as empty when the two headers are merged.
         */
        const val EMPTY_PAYMENTS: String = "[]"
    }

    private var headerInfo: HeaderInfo? = null
    /**
     * The getter builds a new observer on each access; a null message is ignored.
     */
    private val messageObserver: ObservableFuture.Observer<MailMessage>
        get() = object : SuccessObserver<MailMessage>() {
            override fun onDone(result: MailMessage?) {
                result?.let(::applyMessage)
            }
        }
    /**
     * Used when the bound header can't be shown as it is: a missing message makes it start loading
     * the thread.
     */
    private val messageOrLoadObserver: ObservableFuture.Observer<MailMessage>
        get() = object : SuccessObserver<MailMessage>() {
            override fun onDone(result: MailMessage?) {
                if (result == null) {
                    loadMoreSafely()
                } else {
                    applyMessage(result)
                }
            }
        }

    /**
     * A change to either content type calls onContentChanged.
     */
    override fun getContentTypes(): Array<String> = arrayOf(MailMessage.CONTENT_TYPE, MessageLabel.CONTENT_TYPE)

    override fun onContentChanged() {
        loadItemsSafely(messageObserver)
    }

    fun bindHeaderInfo(headerInfo: HeaderInfo) {
        this.headerInfo = headerInfo
        loadItemsSafely(messageObserver)
        // Runs after the plain fetch above, so a stored message and the bound header may both be
        // applied, in the order their results arrive.
        if (headerInfo.isComparableWithMailMessage()) {
            applyHeaderInfo(headerInfo)
        } else {
            loadItemsSafely(messageOrLoadObserver)
        }
    }

    private fun fetchMessage(headerInfo: HeaderInfo, observer: ObservableFuture.Observer<MailMessage>) {
        observer.onDone(dataManager.getMessage(headerInfo.accountName, headerInfo.mailMessageId))
    }

    private fun loadItemsSafely(observer: ObservableFuture.Observer<MailMessage>) {
        headerInfo?.let { headerInfo ->
            accessor.runWithAccess { fetchMessage(headerInfo, observer) }
        }
    }

    private fun loadMoreItems(holder: AccessCallBackHolder) {
        headerInfo?.let { headerInfo ->
            @Suppress("UNCHECKED_CAST")
            val threadRepository = dataManager.entityRepositoryFactory
                .createMessagesInThreadRepository() as MailEntityRepository<String, *>
            // The StubCallback leaves the load result unhandled here.
            threadRepository.loadMore(holder,
                    headerInfo.threadId, RequestInitiator.MANUAL, 0, 60, StubCallback())
        }
    }

    private fun loadMoreSafely() = accessor.runWithAccess { loadMoreItems(it) }

    /**
     * Mutates and returns the new header; for example, current "[x]" and new null gives the new
     * header the meta "[x]", while current "[]" and new "[y]" leaves "[y]".
     */
    private fun mergePaymentsMeta(newHeaderInfo: HeaderInfo): HeaderInfo {
        val currentHeaderInfo = loadHeaderInfo.value
        val currentPaymentsMeta  = currentHeaderInfo?.mailPaymentsMeta ?: EMPTY_PAYMENTS
        val newPaymentsMeta = newHeaderInfo.mailPaymentsMeta ?: EMPTY_PAYMENTS
        if (newPaymentsMeta == EMPTY_PAYMENTS && currentPaymentsMeta != EMPTY_PAYMENTS) {
            newHeaderInfo.mailPaymentsMeta = currentPaymentsMeta
        }
        return newHeaderInfo
    }

    /**
     * Use when message exists
     * */
    private fun applyMessage(message: MailMessage) {
        applyHeaderInfo(HeaderInfoBuilder.createFromMessage(message))
    }

    private fun applyHeaderInfo(headerInfo: HeaderInfo) {
        // Only the first applied header sets the unread flag; later headers never change it here.
        if (unreadState.value == null) {
            unreadState.value = headerInfo.isNew
        }
        loadHeaderInfo.value = mergePaymentsMeta(headerInfo)
    }
}
