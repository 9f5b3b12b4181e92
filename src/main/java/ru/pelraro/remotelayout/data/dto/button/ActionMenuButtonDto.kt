/*
 * A button with a required title and an optional action, whose item type comes from the button
 * base class.
 */
package ru.pelraro.remotelayout.data.dto.button

import com.google.gson.annotations.SerializedName

import ru.pelraro.remotelayout.data.dto.action.ActionDto

data class ActionMenuButtonDto(
    @SerializedName("button_type")
    val buttonType: Type,
    @SerializedName("title")
    val title: String,
    @SerializedName("action")
    val action: ActionDto?
) : ButtonDto() {
    companion object
}
