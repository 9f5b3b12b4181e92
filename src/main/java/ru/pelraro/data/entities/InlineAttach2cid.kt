/*
 * Stores a mapping from an attachment link string to a content-id string in the attach2cid table,
 * with an indexed foreign reference to its MailMessageContent. The same class is Parcelable:
 * writeToParcel and createFromParcel move only id, attachLinkFrom and cidTo, in that order. The
 * message content link is not parcelled, so it is null after unparcelling.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable
import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "attach2cid")
data class InlineAttach2cid(
    @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
    var id: Int = 0,

    @DatabaseField(columnName = "attach_link_from")
    val attachLinkFrom: String = "",

    @DatabaseField(columnName = "cid_to")
    val cidTo: String = "",
) : Serializable, Parcelable, RawId<Int> {

    @DatabaseField(
        columnName = COL_NAME_MESSAGE_CONTENT,
        foreign = true,
        indexName = MESSAGE_CONTENT_INDEX
    )
    /**
     * Declared in the body, so it is left out of the data-class equals, hashCode and copy, and it
     * is not written to the parcel.
     */
    var messageContent: MailMessageContent? = null

    override fun getGeneratedId(): Int = id

    override fun setGeneratedId(generatedId: Int) {
        this.id = generatedId
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel, or the fields come back
     * shuffled.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(attachLinkFrom)
        dest.writeString(cidTo)
    }

    companion object {
        const val serialVersionUID: Long = 6229184765192347194
        const val TABLE_NAME: String = "attach2cid"
        const val COL_NAME_MESSAGE_CONTENT: String = "messageContent"
        const val COL_NAME_ATTACH_LINK_FROM: String = "attach_link_from"
        const val COL_NAME_CID_TO: String = "cid_to"
        const val MESSAGE_CONTENT_INDEX = "attach2cid_message_content_index"

        @JvmField
        val CREATOR: Parcelable.Creator<InlineAttach2cid> =
            object : Parcelable.Creator<InlineAttach2cid> {
                override fun createFromParcel(source: Parcel?): InlineAttach2cid {

                    // A null source yields a default instance: id 0 and both strings empty.
                    if (source == null) return InlineAttach2cid()

                    return InlineAttach2cid(
                        source.readInt(),
                        source.readString() ?: "",
                        source.readString() ?: ""
                    )
                }

                override fun newArray(size: Int): Array<InlineAttach2cid?> {
                    // Each slot gets a fresh default instance, not null.
                    return arrayOfNulls<InlineAttach2cid>(size).also { newArray ->
                        for (i in 0 until size) {
                            newArray[i] = InlineAttach2cid()
                        }
                    }
                }
            }
    }
}
