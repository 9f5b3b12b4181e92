/*
 * A button described only by its button kind and an optional action, with no title or image.
 */
package ru.pelraro.remotelayout.data.dto.button

import com.google.gson.annotations.SerializedName

import ru.pelraro.remotelayout.data.dto.action.ActionDto

data class CommonButtonDto(
    @SerializedName("button_type")
    val buttonType: Type,
    @SerializedName("action")
    val action: ActionDto?
) : ButtonDto()
