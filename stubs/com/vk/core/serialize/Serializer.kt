// Stand-in for the maker's core serialization (package absent from the project): objects that
// write themselves field by field (StreamParcelable) and travel as Parcelables; the fields go
// through an android.os.Parcel.
package com.vk.core.serialize

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

abstract class Serializer {

    abstract fun writeString(value: String?)
    abstract fun readString(): String?
    abstract fun writeInt(value: Int)
    abstract fun readInt(): Int
    abstract fun writeLong(value: Long)
    abstract fun readLong(): Long
    abstract fun writeBoolean(value: Boolean)
    abstract fun readBoolean(): Boolean
    abstract fun writeBundle(value: Bundle?)
    abstract fun readBundle(loader: ClassLoader? = null): Bundle?
    abstract fun writeParcelable(value: Parcelable?)
    abstract fun <T : Parcelable> readParcelable(loader: ClassLoader?): T?

    fun writeIntOpt(value: Int?) {
        writeBoolean(value != null)
        if (value != null) writeInt(value)
    }

    fun readIntOpt(): Int? = if (readBoolean()) readInt() else null

    /** Count (-1 for null), then each item. */
    fun writeParcelableList(list: List<Parcelable?>?) {
        if (list == null) {
            writeInt(-1)
            return
        }
        writeInt(list.size)
        list.forEach { writeParcelable(it) }
    }

    /** Reads what [writeParcelableList] wrote; null items are left out, a null list reads as empty. */
    fun <T : Parcelable> readParcelableList(loader: ClassLoader?): ArrayList<T> {
        val size = readInt()
        val result = ArrayList<T>(size.coerceAtLeast(0))
        for (i in 0 until size) {
            readParcelable<T>(loader)?.let { result.add(it) }
        }
        return result
    }

    /** Count (-1 for null), then each key with its value. */
    fun writeLongParcelableMap(map: Map<Long, Parcelable?>?) {
        if (map == null) {
            writeInt(-1)
            return
        }
        writeInt(map.size)
        map.forEach { (key, value) ->
            writeLong(key)
            writeParcelable(value)
        }
    }

    /** An object that writes its fields to a Serializer and is read back by its [Creator]. */
    interface StreamParcelable : Parcelable {
        fun serializeTo(s: Serializer)

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            serializeTo(of(dest))
        }
    }

    /** Base class of StreamParcelable objects. */
    abstract class StreamParcelableAdapter : StreamParcelable

    /** Reads an object back from a Serializer; also serves as its Parcelable.Creator. */
    interface Creator<T> : Parcelable.Creator<T> {
        fun createFromSerializer(s: Serializer): T

        override fun createFromParcel(source: Parcel): T = createFromSerializer(of(source))
    }

    class DeserializationError(cause: Throwable) : RuntimeException(cause)

    private class ParcelSerializer(private val parcel: Parcel) : Serializer() {
        override fun writeString(value: String?) = parcel.writeString(value)
        override fun readString(): String? = parcel.readString()
        override fun writeInt(value: Int) = parcel.writeInt(value)
        override fun readInt(): Int = parcel.readInt()
        override fun writeLong(value: Long) = parcel.writeLong(value)
        override fun readLong(): Long = parcel.readLong()
        override fun writeBoolean(value: Boolean) = parcel.writeInt(if (value) 1 else 0)
        override fun readBoolean(): Boolean = parcel.readInt() != 0
        override fun writeBundle(value: Bundle?) = parcel.writeBundle(value)
        override fun readBundle(loader: ClassLoader?): Bundle? = parcel.readBundle(loader)
        override fun writeParcelable(value: Parcelable?) = parcel.writeParcelable(value, 0)

        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        override fun <T : Parcelable> readParcelable(loader: ClassLoader?): T? =
            try {
                parcel.readParcelable<Parcelable>(loader) as T?
            } catch (e: Exception) {
                throw DeserializationError(e)
            }
    }

    companion object {
        @JvmStatic
        fun of(parcel: Parcel): Serializer = ParcelSerializer(parcel)
    }
}
