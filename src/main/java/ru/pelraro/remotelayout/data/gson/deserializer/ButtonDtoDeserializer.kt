/*
 * Chooses the concrete ButtonDto subclass from the JSON's button_type string and has the Gson
 * context fill it reflectively; an unknown or missing type fails the parse with a
 * JsonParseException.
 */
package ru.pelraro.remotelayout.data.gson.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import ru.pelraro.remotelayout.data.dto.button.ActionMenuButtonDto
import ru.pelraro.remotelayout.data.dto.button.ButtonDto
import ru.pelraro.remotelayout.data.dto.button.CommonButtonDto
import ru.pelraro.remotelayout.data.dto.button.CustomButtonDto
import ru.pelraro.remotelayout.data.dto.button.DatePickerButtonDto

class ButtonDtoDeserializer : JsonDeserializer<ButtonDto> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ButtonDto {
        // A missing button_type key gives null here, which falls through to the else branch; a
        // non-object element makes asJsonObject throw before any branch is reached.
        val buttonType = json.asJsonObject?.get("button_type")?.asString

        return when (buttonType) {
            "custom" -> {
                context.deserialize<CustomButtonDto>(json, CustomButtonDto::class.java)
            }
            "back" -> {
                // Back and close share CommonButtonDto; ButtonMapper later tells them apart by the
                // DTO's buttonType and maps them to BACK or CLOSE.
                context.deserialize<CommonButtonDto>(json, CommonButtonDto::class.java)
            }
            "close" -> {
                context.deserialize<CommonButtonDto>(json, CommonButtonDto::class.java)
            }
            "date_picker" -> {
                context.deserialize<DatePickerButtonDto>(json, DatePickerButtonDto::class.java)
            }
            "action_menu" -> {
                context.deserialize<ActionMenuButtonDto>(json, ActionMenuButtonDto::class.java)
            }
            else -> {
                throw JsonParseException("Error parse ButtonDto. Unknown type. Type = $buttonType")
            }
        }
    }
}
