/*
 * Picks AlertDialogDto or ToastDialogDto from the JSON's dialog_type string and lets the Gson
 * context build it; any other value, including a missing key, ends the parse with a
 * JsonParseException.
 */
package ru.pelraro.remotelayout.data.gson.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import ru.pelraro.remotelayout.data.dto.dialog.DialogDto
import ru.pelraro.remotelayout.data.dto.dialog.alert.AlertDialogDto
import ru.pelraro.remotelayout.data.dto.dialog.toast.ToastDialogDto

class DialogDtoDeserializer : JsonDeserializer<DialogDto> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): DialogDto {
        val dialogType = json.asJsonObject?.get("dialog_type")?.asString

        return when (dialogType) {
            "alert" -> {
                // Passing the concrete class, not DialogDto, keeps the context from calling this
                // deserializer again for the same element.
                context.deserialize<AlertDialogDto>(json, AlertDialogDto::class.java)
            }
            "toast" -> {
                context.deserialize<ToastDialogDto>(json, ToastDialogDto::class.java)
            }
            else -> {
                throw JsonParseException("Error parse DialogDto. Unknown type. Type = $dialogType")
            }
        }
    }
}
