/*
 * Base type for dialog payloads, which fixes the item type to DIALOG and maps the JSON dialog
 * kinds to enum values.
 */
package ru.pelraro.remotelayout.data.dto.dialog

import com.google.gson.annotations.SerializedName

import ru.pelraro.remotelayout.data.dto.ItemDto

abstract class DialogDto(): ItemDto() {
    enum class Type {
        @SerializedName("alert")
        ALERT,
        @SerializedName("toast")
        TOAST
    }

    override val type: ItemDto.Type = ItemDto.Type.DIALOG

    companion object {
    }
}
