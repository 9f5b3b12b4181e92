/*
 * Describes a bar item drawn from a Drawable, with optional GIF and Lottie resource ids alongside
 * the selection, availability, notification and unread flags the other item kinds share. Within
 * this class, only setSelected changes state after construction. Equality, hashing and text output
 * take in all eight constructor values.
 */
package ru.pelraro.portal.apps.bar.model

import android.graphics.drawable.Drawable

class ImageSuperAppItem(
    private var image: Drawable,
    private var foregroundGifResId: Int?,
    private val lottieRawResId: Int?,
    private var isSelected: Boolean,
    private var isAvailable: Boolean,
    private var isWithNotification: Boolean,
    private var itemId: String,
    private var withUnreadIndicator: Boolean
) : SuperAppItem() {

    override fun equals(other: Any?): Boolean {
        return this === other || other is ImageSuperAppItem &&
            image == other.image &&
            foregroundGifResId == other.foregroundGifResId &&
            lottieRawResId == other.lottieRawResId &&
            isSelected == other.isSelected &&
            isAvailable == other.isAvailable &&
            isWithNotification == other.isWithNotification &&
            itemId == other.itemId &&
            withUnreadIndicator == other.withUnreadIndicator
    }

    /**
     * Both resource-id getters may return null, since the constructor accepts null for them, so
     * callers must handle that case.
     */
    fun getForegroundGifResId(): Int? = foregroundGifResId
    fun getImage(): Drawable = image
    fun getLottieRawResId(): Int? = lottieRawResId
    override fun getItemId(): String = itemId
    override fun hasUnreadIndicator(): Boolean = withUnreadIndicator
    override fun isAvailable() = isAvailable
    override fun isSelected() = isSelected
    override fun setSelected(selected: Boolean) { this.isSelected = selected }

    override fun hashCode(): Int {
        var result = image.hashCode()
        // hashCode on a null Int? yields 0, so an absent GIF or Lottie id still hashes. This keeps
        // hashing consistent with equals, which compares these nullable ids with ==.
        result = 31 * result + foregroundGifResId.hashCode()
        result = 31 * result + lottieRawResId.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (isAvailable) 1 else 0)
        result = 31 * result + (if (isWithNotification) 1 else 0)
        result = 31 * result + itemId.hashCode()
        result = 31 * result + (if (withUnreadIndicator) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ImageSuperAppItem(" +
            "image=$image, " +
            "foregroundGifResId=$foregroundGifResId, " +
            "lottieRawResId=$lottieRawResId, " +
            "isSelected=$isSelected, " +
            "isAvailable=$isAvailable, " +
            "isWithNotification=$isWithNotification, " +
            "itemId=$itemId, " +
            "withUnreadIndicator=$withUnreadIndicator)"
    }
}
