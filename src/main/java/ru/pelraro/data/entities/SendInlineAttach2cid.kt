/*
 * ORMLite row pairing an inline attachment link with a content id, tied by a foreign key to
 * SendMessagePersistParamsImpl. It is also Serializable and Parcelable. The parcel carries only
 * id, attachLinkFrom and cidTo, so a recreated instance has a null sendMessagePersistParams.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.cache.Copyable

@DatabaseTable(tableName = SendInlineAttach2cid.TABLE_NAME)
data class SendInlineAttach2cid constructor(
    @DatabaseField(columnName = "_id", generatedId = true)
    var id: Int = 0,
    @DatabaseField(columnName = COL_NAME_ATTACH_LINK_FROM)
    val attachLinkFrom: String = "",
    @DatabaseField(columnName = COL_NAME_CID_TO)
    val cidTo: String = "") : Serializable, Parcelable, RawId<Int>, Copyable<SendInlineAttach2cid> {

    /**
     * ORMLite stores the referenced object's id in the send_param_id column. Because it is
     * declared in the body, it is left out of the data-class equals, hashCode and copy.
     */
    @DatabaseField(columnName = COL_NAME_SEND_PARAM, foreign = true)
    var sendMessagePersistParams: SendMessagePersistParamsImpl? = null

    override fun getGeneratedId(): Int = id

    override fun setGeneratedId(id: Int) {
        this.id = id
    }

    /**
     * Passing all three arguments selects the generated data-class copy instead of this
     * no-argument override. The result therefore lacks sendMessagePersistParams.
     */
    override fun copy(): SendInlineAttach2cid = copy(id, attachLinkFrom, cidTo)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (int, then two strings) must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(attachLinkFrom)
        dest.writeString(cidTo)
    }

    companion object {
        const val TABLE_NAME: String = "sendattach2cid"

        const val COL_NAME_SEND_PARAM: String = "send_param_id"

        const val COL_NAME_ATTACH_LINK_FROM: String = "attach_link_from"

        const val COL_NAME_CID_TO: String = "cid_to"

        const val serialVersionUID: Long = -823465517126581276L

        @JvmField
        val CREATOR = object : Parcelable.Creator<SendInlineAttach2cid> {
            override fun createFromParcel(parcel: Parcel?): SendInlineAttach2cid {
                // A null parcel yields a default instance instead of throwing.
                if (parcel == null) return SendInlineAttach2cid()
                val id = parcel.readInt()
                // Strings read back as null become the constructor defaults.
                val attachLinkFrom = parcel.readString() ?: ""
                val cidTo = parcel.readString() ?: ""
                return SendInlineAttach2cid(
                        id,
                        attachLinkFrom,
                        cidTo)
            }

            override fun newArray(size: Int): Array<SendInlineAttach2cid> {
                // The element type is non-nullable, so slots are filled with default instances.
                return Array(size) {
                    SendInlineAttach2cid()
                }
            }
        }
    }
}
