/*
 * A title and value pair with value equality, left open for subclasses.
 */
package ru.pelraro.ui.addressbook.model

/**
 * A titled line of the contact card (company, birthday, nick ...).
 */
open class AdditionalInfoItem(val title: String, val value: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing the exact classes keeps a subclass instance unequal to a base instance with
        // the same fields, so equals stays symmetric.
        if (other == null || other.javaClass != javaClass) return false
        other as AdditionalInfoItem
        return title == other.title && value == other.value
    }

    override fun hashCode(): Int = 31 * title.hashCode() + value.hashCode()

    override fun toString(): String = "${javaClass.simpleName}(title=$title, value=$value)"
}
