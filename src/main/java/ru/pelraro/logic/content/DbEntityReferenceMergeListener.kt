/*
 * Translates merge callbacks about entity references into message callbacks for the observable
 * messages delegate, resolving each reference to a MailMessage on the way. Message references are
 * loaded from the database for the fixed account, and the in-memory list items are searched when
 * that load finds nothing. Thread references become synthetic messages built from the thread's
 * representations. Start and completion calls pass straight through, so the delegate sees the same
 * bracketing as this listener.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.cmd.database.ObservableMessagesMergerDelegate
import ru.pelraro.data.cmd.database.action.LoadEntitiesInFolderFromReferencesDbAction
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.util.log.Log

internal class DbEntityReferenceMergeListener(private val observableMessagesMergerDelegate: ObservableMessagesMergerDelegate,
                                              private val loader: LoadEntitiesInFolderFromReferencesDbAction,
                                              private val account: String,
                                              private val entities: List<MailListItem<*>>)
: DbMergeListener<MailEntityReference> {

    /**
     * All new references are loaded in one batch call, so the delegate gets the resolved messages
     * before any per-element call.
     */
    override fun onMergeStarted(newElements: List<MailEntityReference>) {
        val messages = loader.loadMessagesByReferences(account, newElements)
        observableMessagesMergerDelegate.onMergeStarted(messages)
    }

    /**
     * Only MESSAGE and THREAD references are handled; any other entity type produces no call to
     * the delegate.
     */
    override fun onElementAdded(element: MailEntityReference, logicFolderId: Int) {
        if (element.entityType == MailEntityType.MESSAGE) {
            val loadedMessage = loader.loadMessage(account, element.entityId)
            // A message already present in the database is forwarded as loaded.
            if (loadedMessage != null) {
                observableMessagesMergerDelegate.onElementAdded(loadedMessage, logicFolderId)
            } else {
                // Not in the database: take the message from the list items instead
                LOG.w("Message not found in DAO")
                // Every list item is visited, so if several items match the same id, each match is
                // forwarded separately.
                entities.forEach {
                    it.acceptVisitor(GetMailMessageItemVisitor(element))?.
                    let {
                        observableMessagesMergerDelegate.onElementAdded(it, logicFolderId)
                    }
                }
            }
        }else if(element.entityType == MailEntityType.THREAD){
            // A matching thread yields one message per representation in the referenced folder; a
            // thread without representations yields none.
            entities.forEach {
                val thread = it.acceptVisitor(GetMailThreadVisitor(element))
                if(thread != null) {
                    // Build a message from each thread representation in the referenced folder
                    if (thread.mailThreadRepresentations != null) {
                        thread.mailThreadRepresentations!!.forEach {
                            // The numeric folder id is compared as text with containerId, so
                            // folderId 5 matches only the string "5", not "05".
                            if (it.folderId.toString() == element.containerId) {
                                val message = MailMessage().apply {
                                    from = it.from
                                    to = it.to
                                    accountName = thread.accountName
                                    // The synthetic message takes the representation's last
                                    // message id as its own id.
                                    id = it.lastMessageId
                                    folderId = it.folderId
                                    subject = it.subject
                                    snippet = it.snippet
                                    setUnread(it.isUnread)
                                    isFlagged = it.isFlagged
                                    isPinned = it.isPinned
                                    date = it.date
                                    priority = it.priority
                                    mailPaymentsMeta = it.mailPaymentsMeta
                                    eventICSMeta = it.eventICSMeta
                                    eventMLMeta = it.eventMLMeta

                                    // Labels are copied only when the representation covers
                                    // exactly one message; with two or more, no MessageLabel
                                    // objects are created and the message keeps its default
                                    // labels.
                                    if (it.messagesCount == 1) {
                                        this.labels = it.labels.map { MessageLabel(it.label, this, id) }
                                    }

                                    goToActionMeta = it.goToActionMeta
                                }

                                observableMessagesMergerDelegate.onElementAdded(message, logicFolderId)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A change is forwarded only when both references are messages and both ids load from the
     * database; a missing row on either side drops the change with no log.
     */
    override fun onElementChanged(element: MailEntityReference, old: MailEntityReference, logicFolderId: Int) {
        if (element.entityType == MailEntityType.MESSAGE && old.entityType == MailEntityType.MESSAGE) {
            val mailMessage = loader.loadMessage(account, element.entityId)
            val previousMailMessage = loader.loadMessage(account, old.entityId)

            if (mailMessage != null && previousMailMessage != null) {
                observableMessagesMergerDelegate.onElementChanged(mailMessage, previousMailMessage, logicFolderId)
            }
        }
    }

    override fun onMergeCompleted() {
        observableMessagesMergerDelegate.onMergeCompleted()
    }

    companion object {
        private val LOG = Log.getLog("DbEntityReferenceMergeListener")
    }

}
