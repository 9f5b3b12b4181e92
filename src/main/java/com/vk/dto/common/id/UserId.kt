package com.vk.dto.common.id

import android.os.Parcelable
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import kotlinx.parcelize.Parcelize

/**
 * Id of a user (positive) or a community (negative); 0 means "no user". In JSON it is a plain
 * number.
 */
@Parcelize
@JsonAdapter(UserId.GsonAdapter::class)
data class UserId(val value: Long) : Parcelable {

    override fun toString(): String = value.toString()

    class GsonAdapter : TypeAdapter<UserId>() {
        override fun write(out: JsonWriter, id: UserId?) {
            if (id == null) out.nullValue() else out.value(id.value)
        }

        override fun read(reader: JsonReader): UserId? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            return UserId(reader.nextString().toLong())
        }
    }

    companion object {
        @JvmField
        val DEFAULT = UserId(0L)
    }
}

/** Any id other than the empty one. */
fun UserId.isReal(): Boolean = value != 0L

/** An id of a user, not of a community. */
fun UserId.isUserId(): Boolean = value > 0L

fun Long.toUserId(): UserId = UserId(this)

fun Int.toUserId(): UserId = UserId(this.toLong())
