/*
 * Holds the state of one bar item with no title or image of its own. It keeps an id plus
 * selection, availability, notification and unread flags, and equality, hashing and text output
 * cover all five fields.
 */
package ru.pelraro.portal.apps.bar.model

class CustomTitleSuperAppItem(
    private var isSelected: Boolean,
    private var isAvailable: Boolean,
    private var isWithNotification: Boolean,
    private var itemId: String,
    private var withUnreadIndicator: Boolean
) : SuperAppItem() {

    /**
     * Two items are equal only when both are CustomTitleSuperAppItem and all five constructor
     * values match. The notification flag is compared here even though no getter exposes it.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is CustomTitleSuperAppItem &&
            isSelected == other.isSelected &&
            isAvailable == other.isAvailable &&
            isWithNotification == other.isWithNotification &&
            itemId == other.itemId &&
            withUnreadIndicator == other.withUnreadIndicator
    }

    override fun getItemId(): String = itemId
    override fun hasUnreadIndicator(): Boolean = withUnreadIndicator
    override fun isAvailable() = isAvailable
    override fun isSelected() = isSelected
    override fun setSelected(selected: Boolean) { this.isSelected = selected }

    override fun hashCode(): Int {
        var result = if (isSelected) 1 else 0
        result = 31 * result + (if (isAvailable) 1 else 0)
        result = 31 * result + (if (isWithNotification) 1 else 0)
        result = 31 * result + itemId.hashCode()
        result = 31 * result + (if (withUnreadIndicator) 1 else 0)
        return result
    }

    override fun toString() =
        "CustomTitleSuperAppItem(" +
            "isSelected=$isSelected, isAvailable=$isAvailable, " +
            "isWithNotification=$isWithNotification, " +
            "itemId=$itemId, " +
            "withUnreadIndicator=$withUnreadIndicator)"
}
