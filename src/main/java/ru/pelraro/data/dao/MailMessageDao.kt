/*
 * ORMLite DAO for mail messages. Before it passes updated messages to the parent's update
 * notification, it points each message's labels back at that message. Refresh reloads the given
 * ids without the cache and then goes through the same notification.
 */
package ru.pelraro.data.dao

import com.j256.ormlite.support.ConnectionSource
import java.sql.SQLException
import ru.pelraro.data.entities.MailMessage

internal class MailMessageDao @Throws(SQLException::class) constructor(
    connectionSource: ConnectionSource,
    dataClass: Class<MailMessage>
) : UpdatableObjectsDao<MailMessage, String>(connectionSource, dataClass) {
    /**
     * Sets the back-reference on every label of the message, so each label's message is the
     * instance being published.
     */
    private fun setLabel(message: MailMessage) {
        for (label in message.labels) {
            label.message = message
        }
    }

    /**
     * Holds this DAO's monitor for the whole of the linking and the parent notification.
     */
    @Synchronized
    @Throws(SQLException::class)
    override fun notifyUpdated(data: MutableCollection<MailMessage>) {
        for (message in data) {
            setLabel(message)
        }
        // Runs after linking, so the parent only ever sees labels that already reference their
        // message.
        super.notifyUpdated(data)
    }

    @Throws(SQLException::class)
    override fun refresh(ids: MutableList<String>) {
        // Bypasses the cache, so the messages come from the database rather than from stale cached
        // copies.
        val messages = queryIgnoreCacheByIds(ids)
        notifyUpdated(messages)
    }
}
