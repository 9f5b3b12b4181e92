/*
 * Stores, in one database row per account, a virtual thread that stands for pinned mails: a pin
 * count and the last senders kept as one JSON string. The companion encodes and decodes that JSON.
 * lastSendersList unescapes the stored text and parses it, and setLastSenders writes it. The row
 * also acts as a mail list item through the visitor, and exposes its generated Int id as a Long.
 */
package ru.pelraro.data.entities

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.pelraro.logic.content.DateGroupingInfo
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemVisitor
import ru.pelraro.util.log.Log
import ru.pelraro.utils.StringEscapeUtils

/**
 * The default for lastSenders is the encoding of an empty list, so a new row already meets the
 * canBeNull = false rule.
 */
@DatabaseTable(tableName = PinnedMailsVirtualThread.TABLE_NAME)
data class PinnedMailsVirtualThread(
    @DatabaseField(generatedId = true, columnName = BaseColumns._ID)
    private var id: Int = 0,

    // JSON list of senders, stored with special symbols replaced
    @DatabaseField(canBeNull = false, columnName = COL_NAME_LAST_SENDERS)
    private var lastSenders: String = serializeLastSenders(emptyList()),

    @DatabaseField(columnName = COL_NAME_MESSAGES_PINNED)
    var pinnedAmount: Int = 0,

    @DatabaseField(canBeNull = false, columnName = COL_NAME_ACCOUNT)
    var account: String = ""
) : MailListItem<Long>, BaseColumns, Serializable {

    companion object {
        const val TABLE_NAME = "pinned_virtual_thread"
        const val COL_NAME_LAST_SENDERS = "last_senders"
        const val COL_NAME_MESSAGES_PINNED = "messages_pinned"
        const val COL_NAME_ACCOUNT = "account"

        private val LOG = Log.getLog("PinnedMailsVirtualThread")
        /**
         * With ignoreUnknownKeys, stored objects that have extra keys still decode, and missing
         * keys fall back to the empty-string defaults of PinnedLastSender.
         */
        private val json = Json { ignoreUnknownKeys = true }

        private const val serialVersionUID: Long = -1316710767217250510L

        @JvmStatic
        fun createPinnedMailsVirtualThread(account: String): PinnedMailsVirtualThread {
            return PinnedMailsVirtualThread(account = account)
        }

        fun deserializeLastSenders(lastSendersJson: String?): List<PinnedLastSender> {
            // Null, empty or whitespace-only input yields an empty list without parsing. This
            // includes the empty string that serializeLastSenders returns when encoding fails.
            if (lastSendersJson.isNullOrBlank()) {
                return emptyList()
            }
            return try {
                json.decodeFromString<List<PinnedLastSender>>(lastSendersJson)
            } catch (e: Exception) {
                // Malformed JSON is logged and read as no senders, so callers never see the
                // exception.
                LOG.e("Can't deserialize last senders", e)
                emptyList()
            }
        }

        @JvmStatic
        fun serializeLastSenders(lastSenders: List<PinnedLastSender>): String {
            return try {
                json.encodeToString(lastSenders)
            } catch (e: Exception) {
                LOG.e("Can't serialize last senders", e)
                ""
            }
        }
    }

    /**
     * The field has no DatabaseField annotation, so it is not persisted, and the copy constructor
     * leaves it null.
     */
    override var groupingInfo: DateGroupingInfo? = null

    constructor(thread: PinnedMailsVirtualThread) : this(
        id = thread.id,
        lastSenders = thread.lastSenders,
        pinnedAmount = thread.pinnedAmount,
        account = thread.account
    )

    @Suppress("UNCHECKED_CAST")
    override fun <T> acceptVisitor(visitor: MailListItemVisitor<T>): T {
        // The visitor's result is cast to T without a check.
        return visitor.visitPinnedMailsThread(this) as T
    }

    /**
     * The value is recomputed on every read, giving an empty list for blank or unparsable text.
     */
    val lastSendersList: List<PinnedLastSender>
        get() = deserializeLastSenders(StringEscapeUtils.unescape(lastSenders))

    override fun getId(): Long {
        return getGeneratedId().toLong()
    }

    override fun setId(id: Long) {
        // toInt keeps only the low 32 bits, so only ids within Int range come back unchanged from
        // getId.
        setGeneratedId(id.toInt())
    }

    override fun getGeneratedId(): Int {
        return id
    }

    override fun setGeneratedId(id: Int) {
        this.id = id
    }

    /**
     * As MetaThread stores them: the serialized list's symbols are written as HTML entities, which lastSendersList
     * turns back (StringEscapeUtils.unescape).
     */
    fun setLastSenders(senders: List<PinnedLastSender>) {
        lastSenders = StringEscapeUtils.unescapeHtml(serializeLastSenders(senders))
    }
}
