/*
 * A button kind that carries a date value, read from the JSON "date" key as a Long.
 */
package ru.pelraro.remotelayout.data.dto.button

import com.google.gson.annotations.SerializedName

data class DatePickerButtonDto(
    @SerializedName("button_type")
    val buttonType: Type,
    @SerializedName("date")
    val dateInSec: Long
) : ButtonDto() {
    companion object
}
