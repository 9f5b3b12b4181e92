/*
 * A button shown by a required image string, with an optional title and an optional action, and
 * with the button item type inherited from its base.
 */
package ru.pelraro.remotelayout.data.dto.button

import com.google.gson.annotations.SerializedName

import ru.pelraro.remotelayout.data.dto.action.ActionDto

data class CustomButtonDto(
    @SerializedName("button_type")
    val buttonType: Type,
    @SerializedName("title")
    val title: String?,
    @SerializedName("image")
    val image: String,
    @SerializedName("action")
    val action: ActionDto?
) : ButtonDto() {
    companion object
}
