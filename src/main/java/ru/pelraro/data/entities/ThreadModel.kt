/*
 * An immutable record of one mail thread that carries its flags, order details, event and payment
 * metadata, and a transaction category, and that can be sent between Android components through a
 * Parcel. The parcel constructor must read fields in exactly the order that writeToParcel writes
 * them. The hand-written equals and hashCode leave out accountName. Because orderItems and
 * mailPaymentsMeta are not written, a parcelled copy equals its source only when the source had an
 * empty list and "[]" there.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable
import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * The generated copy, toString and componentN functions still include accountName, even though
 * equality leaves it out.
 */
data class ThreadModel(
    val accountName: String,
    val mailThreadId: String,
    val subject: String,
    val folderId: Long,
    val isFlagged: Boolean,
    val isPinned: Boolean,
    val isUnread: Boolean,
    val orderDeliveryDate: Long,
    val orderUrl: String?,
    val orderShopUrl: String?,
    val orderItems: List<OrderItemImpl>,
    val mailPaymentsMeta: String?,
    val eventICSMeta: String?,
    val eventMLMeta: String?,
    val statementStatusesMeta: String,
    val lastMessageId: String?,
    val hasSmartReply: Boolean,
    val category: MailItemTransactionCategory?,
    val goToActionMeta: String
) : Parcelable {
    /**
     * Copies the fields one by one, so the new instance shares the same orderItems list reference
     * as the source.
     */
    constructor(item: ThreadModel):
            this(
                item.accountName,
                item.mailThreadId,
                item.subject,
                item.folderId,
                item.isFlagged,
                item.isPinned,
                item.isUnread,
                item.orderDeliveryDate,
                item.orderUrl,
                item.orderShopUrl,
                item.orderItems,
                item.mailPaymentsMeta,
                item.eventICSMeta,
                item.eventMLMeta,
                item.statementStatusesMeta,
                item.lastMessageId,
                item.hasSmartReply,
                item.category,
                item.goToActionMeta
            )

    // orderItems and mailPaymentsMeta are not parcelled; they come back as defaults
    constructor(
        parcel: Parcel
    ): this(
        accountName = parcel.readString()!!,
        mailThreadId = parcel.readString()!!,
        subject = parcel.readString()!!,
        folderId = parcel.readLong(),
        isFlagged = parcel.readByte() != 0.toByte(),
        isPinned = parcel.readByte() != 0.toByte(),
        isUnread = parcel.readByte() != 0.toByte(),
        orderDeliveryDate = parcel.readLong(),
        orderUrl = parcel.readString(),
        orderShopUrl = parcel.readString(),
        orderItems = emptyList(),
        "[]",
        eventICSMeta = parcel.readString(),
        eventMLMeta = parcel.readString(),
        statementStatusesMeta = parcel.readString() ?: "[]",
        lastMessageId = parcel.readString(),
        hasSmartReply = parcel.readByte() != 0.toByte(),
        category = parcel.readInt().let {
            // The category travels as its enum ordinal, with -1 standing for null. For example,
            // ordinal 2 maps back to values()[2]. Reordering the enum constants changes what
            // already-parcelled values mean, and an ordinal outside the enum's range throws here.
            if (it == -1) null else MailItemTransactionCategory.values()[it]
        },
        goToActionMeta = parcel.readString()!!
    )

    // accountName is not part of equality
    override fun equals(other: Any?): Boolean {
        // Reference identity is checked first so that comparing an instance with itself skips
        // every field check.
        if (this === other) return true
        // Comparing javaClass rejects null and subclasses, so equals stays symmetric.
        if (javaClass != other?.javaClass) return false

        // After the class check, this cast cannot fail, and it smart-casts other for the field
        // comparisons below.
        other as ThreadModel

        if (mailThreadId != other.mailThreadId) return false
        if (subject != other.subject) return false
        if (folderId != other.folderId) return false
        if (isFlagged != other.isFlagged) return false
        if (isPinned != other.isPinned) return false
        if (isUnread != other.isUnread) return false
        if (orderDeliveryDate != other.orderDeliveryDate) return false
        if (orderUrl != other.orderUrl) return false
        if (orderShopUrl != other.orderShopUrl) return false
        if (orderItems != other.orderItems) return false
        if (mailPaymentsMeta != other.mailPaymentsMeta) return false
        if (eventICSMeta != other.eventICSMeta) return false
        if (eventMLMeta != other.eventMLMeta) return false
        if (statementStatusesMeta != other.statementStatusesMeta) return false
        if (lastMessageId != other.lastMessageId) return false
        if (hasSmartReply != other.hasSmartReply) return false
        if (category != other.category) return false
        if (goToActionMeta != other.goToActionMeta) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same fields that equals compares, leaving out accountName, so equal instances
        // always get equal hashes. Each step multiplies the running result by 31 and adds the next
        // field's hash.
        var result = mailThreadId.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + folderId.hashCode()
        result = 31 * result + isFlagged.hashCode()
        result = 31 * result + isPinned.hashCode()
        result = 31 * result + isUnread.hashCode()
        result = 31 * result + orderDeliveryDate.hashCode()
        // A null nullable field adds 0, so null and an absent value hash the same way.
        result = 31 * result + (orderUrl?.hashCode() ?: 0)
        result = 31 * result + (orderShopUrl?.hashCode() ?: 0)
        result = 31 * result + orderItems.hashCode()
        result = 31 * result + (mailPaymentsMeta?.hashCode() ?: 0)
        result = 31 * result + (eventICSMeta?.hashCode() ?: 0)
        result = 31 * result + (eventMLMeta?.hashCode() ?: 0)
        result = 31 * result + statementStatusesMeta.hashCode()
        result = 31 * result + (lastMessageId?.hashCode() ?: 0)
        result = 31 * result + hasSmartReply.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + goToActionMeta.hashCode()
        return result
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Booleans are written as bytes 1 or 0, and the reader treats any nonzero byte as true.
     * accountName, mailThreadId, subject and goToActionMeta are later read back with !!, so a null
     * at their positions would throw on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(accountName)
        writeString(mailThreadId)
        writeString(subject)
        writeLong(folderId)
        writeByte(if (isFlagged) 1 else 0)
        writeByte(if (isPinned) 1 else 0)
        writeByte(if (isUnread) 1 else 0)
        writeLong(orderDeliveryDate)
        writeString(orderUrl)
        writeString(orderShopUrl)
        writeString(eventICSMeta)
        writeString(eventMLMeta)
        writeString(statementStatusesMeta)
        writeString(lastMessageId)
        writeByte(if (hasSmartReply) 1 else 0)
        // Writes -1 for a missing category because an Int has no null.
        writeInt(category?.ordinal ?: -1)
        writeString(goToActionMeta)
    }

    /**
     * Android finds this companion through the CREATOR name to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ThreadModel> {
        override fun createFromParcel(parcel: Parcel): ThreadModel {
            return ThreadModel(parcel)
        }

        /**
         * Returns a typed array filled with nulls, which the framework then fills with entries.
         */
        override fun newArray(size: Int): Array<ThreadModel?> {
            return arrayOfNulls(size)
        }
    }
}
