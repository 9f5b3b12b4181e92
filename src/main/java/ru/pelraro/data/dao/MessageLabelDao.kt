/*
 * ORMLite DAO for message labels that keeps parent messages in step with label changes. On
 * deletion, each label is removed from its message's label collection. On update, the messages
 * owning the labels are put into the updatable object cache, keyed by their generated id. Refresh
 * reloads labels from the database by id and feeds them into the same update path.
 */
package ru.pelraro.data.dao

import com.j256.ormlite.support.ConnectionSource
import java.sql.SQLException
import ru.pelraro.data.cache.CacheObjectHolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MessageLabel
import java.util.LinkedHashSet

internal class MessageLabelDao @Throws(SQLException::class) constructor(
    connectionSource: ConnectionSource,
    dataClass: Class<MessageLabel>
) : UpdatableObjectsDao<MessageLabel, Int>(connectionSource, dataClass) {
    /**
     * The parent is notified first. The safe calls then skip labels with no message, which print
     * null instead of the removal result.
     */
    override fun notifyDeleted(data: MutableCollection<MessageLabel>) {
        super.notifyDeleted(data)
        for (label in data) {
            println(
                "MessageLabel was remove " + label.message?.labels?.remove(
                    label
                )
            )
        }
    }

    /**
     * The parent notification and the message cache write happen under this DAO's monitor, as one
     * unit.
     */
    @Synchronized
    @Throws(SQLException::class)
    override fun notifyUpdated(data: MutableCollection<MessageLabel>) {
        super.notifyUpdated(data)
        // A LinkedHashSet keeps insertion order and drops a holder equal to one already added,
        // such as when several labels belong to one message.
        val toPut = LinkedHashSet<CacheObjectHolder<Any, MailMessage>>()
        for (messageLabel in data) {
            val message = messageLabel.message
            // Labels without a message contribute nothing to the cache write.
            if (message == null) {
                continue
            }
            toPut.add(CacheObjectHolder(message.generatedId, message))
        }

        // When there is no cache, the messages are simply not put anywhere.
        updatableObjectCache
            ?.putAll(MailMessage::class.java, toPut)
    }

    @Throws(SQLException::class)
    override fun refresh(ids: MutableList<Int>) {
        val labels = queryIgnoreCacheByIds(ids)
        notifyUpdated(labels)
    }
}
