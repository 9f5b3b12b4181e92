/*
 * A label with an optional title and subtitle, a required image string and an optional action.
 * Unlike buttons, which inherit a fixed item type, it reads its item type from the JSON "type"
 * key.
 */
package ru.pelraro.remotelayout.data.dto.customLabel

import com.google.gson.annotations.SerializedName

import ru.pelraro.remotelayout.data.dto.ItemDto
import ru.pelraro.remotelayout.data.dto.action.ActionDto

data class CustomLabelDto(
    @SerializedName("type")
    override val type: Type,
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("image")
    val image: String,
    @SerializedName("action")
    val action: ActionDto?
) : ItemDto() {
    companion object
}
