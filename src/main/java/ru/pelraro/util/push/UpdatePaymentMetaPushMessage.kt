/*
 * Carries one payment-metadata update from a push: account, message, thread, folder, meta type,
 * index and a JSON string of the updated fields. Visitors handle it through accept. It travels as
 * a Parcelable, with the PushMessage base writing and reading its own data before these fields.
 */
package ru.pelraro.util.push

import android.os.Parcel
import android.os.Parcelable
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.mailbox.cmd.ObservableFuture

class UpdatePaymentMetaPushMessage : PushMessage {

    /**
     * Double dispatch that picks the visitor's overload for this type; the returned future may be
     * null.
     */
    override fun accept(visitor: PushMessageVisitor): ObservableFuture<Void>? = visitor.visit(this)

    val account: String
    val messageId: String
    val threadId: String?
    val folderId: Long
    val metaType: MailPaymentsMeta.Type
    val index: Int
    val updatedFieldsJson: String

    constructor(
        eventId: Int,
        account:String,
        messageId: String,
        threadId: String?,
        folderId: Long,
        metaType: MailPaymentsMeta.Type,
        index: Int,
        updatedFieldsJson: String
    ) : super(eventId) {
        this.account = account
        this.messageId = messageId
        this.threadId = threadId
        this.folderId = folderId
        this.metaType = metaType
        this.index = index
        this.updatedFieldsJson = updatedFieldsJson
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, since a mismatch shifts
     * every later value. Null strings for the non-null fields become empty strings, while threadId
     * stays nullable.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        account = parcel.readString() ?: ""
        messageId = parcel.readString() ?: ""
        threadId = parcel.readString()
        folderId = parcel.readLong()
        // valueOf throws IllegalArgumentException for a name with no matching Type constant,
        // including the empty string used in place of null.
        metaType = MailPaymentsMeta.Type.valueOf(parcel.readString() ?: "")
        index = parcel.readInt()
        updatedFieldsJson = parcel.readString() ?: ""
    }

    override fun toString(): String {
        return "UpdatePaymentMetaPushMessage(" +
            "account='$account', " +
            "messageId='$messageId', " +
            "threadId='$threadId', " +
            "folderId=$folderId, " +
            "metaType=$metaType, " +
            "index=$index, " +
            "updatedFieldsJson='$updatedFieldsJson'" +
            ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(account)
        dest.writeString(messageId)
        dest.writeString(threadId)
        dest.writeLong(folderId)
        // Stored by constant name, so renaming a Type constant breaks reading parcels written
        // earlier.
        dest.writeString(metaType.name)
        dest.writeInt(index)
        dest.writeString(updatedFieldsJson)
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable machinery looks up by
         * that name to rebuild instances.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<UpdatePaymentMetaPushMessage> {
            override fun createFromParcel(parcel: Parcel): UpdatePaymentMetaPushMessage {
                return UpdatePaymentMetaPushMessage(parcel)
            }

            override fun newArray(size: Int): Array<UpdatePaymentMetaPushMessage?> {
                return arrayOfNulls(size)
            }
        }

    }

}
