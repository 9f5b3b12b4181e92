/*
 * Maps a label on a mail thread to an ORMLite table and makes it Parcelable. The label, the
 * foreign thread representation and the thread id form a unique combination, and the thread id
 * defaults to the representation's id. A parcel holds the label, thread id and id, then optionally
 * the parent representation, which is linked back to this label when read. Equality and hashing
 * extend the base class with thread and account details.
 */
package ru.pelraro.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Objects
import ru.pelraro.data.dao.UpdatableObjectsDao
import ru.pelraro.database.DatabaseConfig

@DatabaseTable(daoClass = UpdatableObjectsDao::class, tableName = ThreadLabel.TABLE_NAME)
data class ThreadLabel(@DatabaseField(columnName = COL_NAME_LABEL, uniqueCombo = true)
                       override var label: String? = null,
                       @DatabaseField(columnName = COL_NAME_THREAD, foreign = true, foreignAutoRefresh = true, indexName = MAIL_THREAD_REP_INDEX, maxForeignAutoRefreshLevel = 1, uniqueCombo = true)
                       var threadRepresentation: MailThreadRepresentation? = null,
                       @DatabaseField(columnName = COL_NAME_THREAD_ID, uniqueCombo = true)
                       var threadId: String? = threadRepresentation?.mailThreadId)
    : ColoredLabels() {

    companion object {
        @JvmField
        val CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + DatabaseConfig.getAuthority() + "." + TABLE_NAME
        @JvmField
        val CREATOR = object : Parcelable.Creator<ThreadLabel> {
            override fun createFromParcel(parcel: Parcel) = ThreadLabel(parcel)

            override fun newArray(size: Int): Array<ThreadLabel?> = arrayOfNulls(size)
        }
        const val CONTENT_PATH = "thread_tag"
        const val TABLE_NAME = "thread_label"
        const val COL_NAME_THREAD = "thread"
        const val COL_NAME_LABEL = "label"
        const val COL_NAME_THREAD_ID = "thread_id"
        private const val MAIL_THREAD_REP_INDEX = "mail_thread_representation_index"
    }

    @DatabaseField(columnName = "_id", generatedId = true)
    override var generatedId: Int = -1
    /**
     * Set once from threadId at construction, so a later change to threadId does not update it.
     */
    override val itemId: String? = threadId
    /**
     * Chooses whether writeToParcel includes the parent; writeToParcel then overwrites it with
     * whether the parent was actually written.
     */
    var parcelParent: Boolean = true

    /**
     * Reads in the order writeToParcel writes: label, threadId, id, parent flag, then parent.
     */
    constructor(parcel: Parcel) : this(label = parcel.readString(),
        threadId = parcel.readString()) {
        id = parcel.readInt()
        parcelParent = parcel.readInt() == 1
        if (parcelParent) {
            // Adds this label to the restored parent's labels, so the two reference each other
            // again.
            threadRepresentation = parcel.readParcelable<MailThreadRepresentation>(MailThreadRepresentation::class.java.classLoader)?.also {
                it.labels?.add(this)
            }
        }
    }

    /**
     * The data-class copy takes only constructor properties, so generatedId resets to -1 and
     * parcelParent to true.
     */
    fun createCopy(): ThreadLabel {
        return copy()
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other !is ThreadLabel) {
            return false
        }
        return super.equals(other) && threadRepresentation?.mailThread?.accountName == other.threadRepresentation?.mailThread?.accountName
               && threadRepresentation?.mailThreadId == other.threadRepresentation?.mailThreadId
    }

    override fun hashCode(): Int {
        val baseHash = super.hashCode()
        val threadRepresentation = threadRepresentation ?: return baseHash
        // Example: with a base hash of 1 and three null values (Objects.hash gives 31 each),
        // 31*(31*(31+31)+31)+31 = 60574.
        return 31 * (31 * (31 * baseHash + Objects.hash(threadRepresentation.id)) + Objects.hash(
            threadRepresentation.mailThread?.id)) + Objects.hash(
            threadRepresentation.mailThread?.accountName)
    }

    override fun writeToParcel(pacel: Parcel, flag: Int) {
        with(pacel) {
            writeString(label)
            writeString(threadId)
            writeInt(id)
            // The parent is only written when requested and actually present
            val parcelParent = if (parcelParent && threadRepresentation != null) 1 else 0
            writeInt(parcelParent)
            // Keeps the flag equal to what was written, so a missing parent reads back as false.
            this@ThreadLabel.parcelParent = parcelParent == 1
            if (this@ThreadLabel.parcelParent) {
                threadRepresentation?.setSkipTagsIndexParcel(this@ThreadLabel)
                writeParcelable(threadRepresentation, flag)
            }
        }
    }
}
