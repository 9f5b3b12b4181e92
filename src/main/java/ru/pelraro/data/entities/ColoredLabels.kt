/*
 * Base type for labels. Equality and hashing use only the label text, while identity and ordering
 * use the integer generatedId exposed through Identifier.
 */
package ru.pelraro.data.entities

import android.os.Parcelable
import java.io.Serializable

abstract class ColoredLabels : Serializable, Identifier<Int>, Parcelable, Comparable<ColoredLabels> {

    abstract var label: String?

    abstract var generatedId: Int

    abstract val itemId: String?

    override fun getId(): Int {
        return generatedId
    }

    override fun setId(id: Int) {
        generatedId = id
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColoredLabels) return false

        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        return label?.hashCode() ?: 0
    }

    /**
     * Sorts by id in descending order, so ids 3 and 5 order as 5 then 3. Two labels with equal
     * text can still compare non-zero here.
     */
    override fun compareTo(other: ColoredLabels): Int {
        return other.getId().compareTo(getId())
    }
}
