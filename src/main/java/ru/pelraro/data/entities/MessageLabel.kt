/*
 * Ties a label string to a mail message, both as an ORMLite row and as a Parcelable. A row is
 * unique by label, message and message id together. Parceling writes label, messageId and id, then
 * a flag and, when that flag is set, the parent message. On reading, the parent message gets this
 * label added back to its labels collection. Equality and hashing extend the superclass's versions
 * with the message's account name and id.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Objects
import kotlin.jvm.JvmField
import ru.pelraro.data.dao.UpdatableObjectsDao
import ru.pelraro.database.DatabaseConfig

/**
 * messageId defaults to the message's mailMessageId, or to an empty string when no message is
 * given.
 */
@DatabaseTable(tableName = MessageLabel.TABLE_NAME, daoClass = UpdatableObjectsDao::class)
data class MessageLabel(
        @DatabaseField(columnName = COL_NAME_LABEL, uniqueCombo = true)
        override var label: String? = null,

        @DatabaseField(columnName = COL_NAME_MESSAGE, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1, uniqueCombo = true, indexName = MAIL_MSG_INDEX)
        var message: MailMessage? = null,

        @DatabaseField(columnName = COL_NAME_MESSAGE_ID, uniqueCombo = true)
        var messageId: String = "${message?.mailMessageId ?: ""}"
) : Parcelable, ColoredLabels() {

    companion object {
        const val CONTENT_PATH = "message_tag"
        @JvmField
        val CONTENT_TYPE = "vnd.android.cursor.dir/vnd.${DatabaseConfig.getAuthority()}.message_label"

        const val COL_NAME_LABEL = "label"
        const val COL_NAME_MESSAGE = "message"
        const val COL_NAME_MESSAGE_ID = "message_id"

        const val TABLE_NAME = "message_label"

        private const val MAIL_MSG_INDEX = "mail_message_index"

        @JvmField
        val CREATOR: Parcelable.Creator<MessageLabel> = object : Parcelable.Creator<MessageLabel> {
            override fun createFromParcel(`in`: Parcel): MessageLabel {
                return MessageLabel(`in`)
            }

            override fun newArray(size: Int): Array<MessageLabel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Set once at construction from messageId, so a later change to messageId does not change
     * itemId.
     */
    override val itemId = messageId

    @DatabaseField(columnName = "_id", generatedId = true)
    override var generatedId = -1

    var parcelParent = true

    /**
     * Reads in the same order that writeToParcel writes. The message starts as null, and a null
     * messageId becomes an empty string.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), null, parcel.readString() ?: "") {
        id = parcel.readInt()
        parcelParent = parcel.readInt() == 1
        if (parcelParent) {
            message = parcel.readParcelable<MailMessage>(MailMessage::class.java.classLoader)
            message?.labels?.add(this)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MessageLabel) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }
        if (message?.accountName != other.message?.accountName) {
            return false
        }
        if (message?.id != other.message?.id) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // With no message, only the superclass hash is used. This matches equals, where two null
        // messages compare equal on account name and id.
        val msg = message ?: return result
        result = 31 * result + Objects.hash(msg.id)
        result = 31 * result + Objects.hash(msg.accountName)
        return result
    }

    override fun toString(): String {
        return "MessageLabel(label=$label, message=$message, messageId=$messageId)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(messageId)
        dest.writeInt(id)
        // Once this is false, or the message is null, the flag stays false. This write and later
        // writes then leave out the parent unless the flag is set to true again.
        parcelParent = parcelParent && message != null
        dest.writeInt(if (parcelParent) 1 else 0)
        if (parcelParent) {
            message?.setSkipTagsIndexParcel(this)
            dest.writeParcelable(message, flags)
        }
    }
}
