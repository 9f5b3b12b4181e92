/*
 * An order item that belongs to an account and, optionally, to a mail thread, stored by ORMLite in
 * the order_item table and passed as a Parcelable. Parceling writes the four strings and the id,
 * then a flag and the parent thread. On reading, the parent thread gets this item added back to
 * its orderItems. Equality and hashing use only the four constructor values, while sorting uses
 * the database id.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.ui.fragments.adapter.order.OrderItem

@DatabaseTable(tableName = TABLE_NAME)
data class OrderItemImpl(
        @DatabaseField(columnName = COL_NAME_ACCOUNT)
        val account: String = "",
        // name and item URL are stored in each other's columns
        @DatabaseField(columnName = "itemUrl")
        override var name: String = "",
        @DatabaseField(columnName = "name")
        override var itemUrl: String = "",
        @DatabaseField(columnName = "img")
        override var imageUrl: String = ""
) : RawId<Int>, Serializable, Parcelable, OrderItem, Comparable<OrderItemImpl> {
    companion object CREATOR : Parcelable.Creator<OrderItemImpl> {
        override fun createFromParcel(parcel: Parcel): OrderItemImpl {
            return OrderItemImpl(parcel)
        }

        override fun newArray(size: Int): Array<OrderItemImpl?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A data-class copy carries only the constructor values, so id returns to 0, mailThread to
     * null and parcelParent to true.
     */
    fun createCopy(): OrderItemImpl {
        return this.copy()
    }

    @DatabaseField(columnName = "_id", generatedId = true)
    var id: Int = 0

    @DatabaseField(foreign = true, columnName = COL_NAME_MAIL_THREAD, indexName = "order_item_thread_index", foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    var mailThread: MailThread? = null

    var parcelParent = true

    /**
     * Each string must be non-null. writeToParcel always writes the non-null properties, in this
     * same order.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
    ) {
        id = parcel.readInt()
        parcelParent = parcel.readInt() == 1
        if (parcelParent) {
            mailThread = parcel.readParcelable<MailThread>(MailThread::class.java.classLoader)
            mailThread?.orderItems?.add(this)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * id and mailThread are left out, so a saved row and its unsaved copy compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is OrderItemImpl)
            return false

        if (account != other.account)
            return false
        if (name != other.name)
            return false
        if (itemUrl != other.itemUrl)
            return false
        if (imageUrl != other.imageUrl)
            return false

        return true
    }

    override fun hashCode(): Int {
        var result = account.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + itemUrl.hashCode()
        result = 31 * result + imageUrl.hashCode()
        return result
    }

    override fun setGeneratedId(id: Int) {
        this.id = id
    }

    override fun getGeneratedId(): Int {
        return id
    }

    override fun toString(): String {
        return "OrderItemImpl(account=$account, name=$name, itemUrl=$itemUrl, imageUrl=$imageUrl)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(account)
        dest.writeString(name)
        dest.writeString(itemUrl)
        dest.writeString(imageUrl)
        dest.writeInt(id)
        // Cleared when there is no thread, so later writes also leave out the parent unless the
        // flag is set to true again.
        parcelParent = parcelParent && mailThread != null
        dest.writeInt(if (parcelParent) 1 else 0)
        if (parcelParent) {
            // The thread is given this item before it is written nested in the same parcel.
            mailThread?.setSkipOrderItemIndexParcel(this)
            dest.writeParcelable(mailThread, flags)
        }
    }

    /**
     * Orders by id only, so unsaved items all have id 0 and compare as equal here.
     */
    override fun compareTo(other: OrderItemImpl): Int {
        return id.compareTo(other.id)
    }
}
