/*
 * Describes a text label item whose item type comes from the JSON "type" key, unlike dialog items,
 * which fix theirs, and whose title is required.
 */
package ru.pelraro.remotelayout.data.dto.label

import com.google.gson.annotations.SerializedName

import ru.pelraro.remotelayout.data.dto.ItemDto

class LabelDto : ItemDto() {
    @SerializedName("type")
    override lateinit var type: ItemDto.Type
        private set

    @SerializedName("title")
    lateinit var title: String
        private set

    companion object {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LabelDto) return false

        if (type != other.type) return false
        if (title != other.title) return false
        return true
    }

    override fun hashCode(): Int {
        // Both fields are lateinit and must be set before hashing; the result is typeHash * 31 +
        // titleHash.
        var result = type.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String = "LabelDto(" +
            "type=$type, " +
            "title=$title" +
    ")"
}
