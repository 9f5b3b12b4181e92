/*
 * Sealed base for button records: subclasses inherit the button item type, while their button_type
 * field tells the button kinds apart.
 */
package ru.pelraro.remotelayout.data.dto.button

import com.google.gson.annotations.SerializedName

import ru.pelraro.remotelayout.data.dto.ItemDto

sealed class ButtonDto : ItemDto() {
    override val type: ItemDto.Type = ItemDto.Type.BUTTON

    /**
     * Gson maps JSON values such as "date_picker" and "action_menu" to these constants.
     */
    enum class Type {
        @SerializedName("back")
        BACK,

        @SerializedName("close")
        CLOSE,

        @SerializedName("date_picker")
        DATE_PICKER,

        @SerializedName("custom")
        CUSTOM,

        @SerializedName("action_menu")
        ACTION_MENU
    }

    companion object
}
