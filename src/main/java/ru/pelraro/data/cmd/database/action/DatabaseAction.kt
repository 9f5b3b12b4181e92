/*
 * Base class for database actions that gets each entity's DAO from one DatabaseDaoProvider. Every
 * DAO property is a lazy delegate, so getDao runs only when that property is first read, and the
 * result is reused for the life of the instance. Subclasses can read only the protected DAOs.
 */
package ru.pelraro.data.cmd.database.action

import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.data.entities.PinnedMailsVirtualThread
import ru.pelraro.data.entities.ThreadLabel
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.pushfilters.PushFilterActionEntity
import ru.pelraro.logic.pushfilters.PushFilterEntity

/**
 * The provider is not kept as a property; the lazy initializers capture it instead.
 */
abstract class DatabaseAction(daoProvider: DatabaseDaoProvider) {
    /**
     * Kotlin's default lazy mode is synchronized, so two threads reading this at the same time
     * still cause only one getDao call.
     */
    protected val messagesDao by lazy { daoProvider.getDao(MailMessage::class.java) }
    protected val threadsDao by lazy { daoProvider.getDao(MailThread::class.java) }
    protected val threadRepresDao by lazy { daoProvider.getDao(MailThreadRepresentation::class.java) }
    /**
     * Private, so only this class can read it, unlike the protected DAOs above.
     */
    private val attachesDao by lazy { daoProvider.getDao(Attach::class.java) }
    protected val messageContentsDao by lazy { daoProvider.getDao(MailMessageContent::class.java) }
    private val foldersDao by lazy { daoProvider.getDao(MailBoxFolder::class.java) }
    private val pushFiltersDao by lazy { daoProvider.getDao(PushFilterEntity::class.java) }
    private val pushFilterActionsDao by lazy { daoProvider.getDao(PushFilterActionEntity::class.java) }
    protected val referencesDao by lazy { daoProvider.getDao(MailEntityReference::class.java) }
    protected val metaThreadsDao by lazy { daoProvider.getDao(MetaThread::class.java) }
    protected val orderDao by lazy { daoProvider.getDao(OrderItemImpl::class.java) }
    private val messageLabelDao by lazy { daoProvider.getDao(MessageLabel::class.java) }
    private val threadLabelDao by lazy { daoProvider.getDao(ThreadLabel::class.java) }
    protected val pinnedMailsVirtualThreadsDao by lazy { daoProvider.getDao(PinnedMailsVirtualThread::class.java) }
}
