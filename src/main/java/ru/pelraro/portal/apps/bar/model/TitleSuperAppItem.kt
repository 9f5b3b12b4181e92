/*
 * Represents a bar item shown by a text title, with the same selection, availability, notification
 * and unread flags as the other item kinds. The title is fixed at construction, while setSelected
 * may flip the selection flag later.
 */
package ru.pelraro.portal.apps.bar.model

class TitleSuperAppItem(
    private val title: String,
    private var isSelected: Boolean,
    private var isAvailable: Boolean,
    private var isWithNotification: Boolean,
    private var itemId: String,
    private var withUnreadIndicator: Boolean
) : SuperAppItem() {

    override fun equals(other: Any?): Boolean {
        return this === other || other is TitleSuperAppItem &&
            title == other.title &&
            isSelected == other.isSelected &&
            isAvailable == other.isAvailable &&
            isWithNotification == other.isWithNotification &&
            itemId == other.itemId &&
            withUnreadIndicator == other.withUnreadIndicator
    }

    fun getTitle(): String = title
    override fun getItemId(): String = itemId
    override fun hasUnreadIndicator(): Boolean = withUnreadIndicator
    override fun isAvailable() = isAvailable
    override fun isSelected() = isSelected
    override fun setSelected(selected: Boolean) { this.isSelected = selected }

    /**
     * Starts from the title hash and folds in each field as 31 * result + value, with booleans
     * counted as 1 or 0. For a title hash h, isSelected=true gives 31h + 1, and isAvailable=false
     * then gives 31(31h + 1).
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (isAvailable) 1 else 0)
        result = 31 * result + (if (isWithNotification) 1 else 0)
        result = 31 * result + itemId.hashCode()
        result = 31 * result + (if (withUnreadIndicator) 1 else 0)
        return result
    }

    override fun toString() =
        "TitleSuperAppItem(" +
            "title=$title, isSelected=$isSelected, " +
            "isAvailable=$isAvailable, " +
            "isWithNotification=$isWithNotification, " +
            "itemId=$itemId, " +
            "withUnreadIndicator=$withUnreadIndicator)"
}
