/*
 * Top-level dispatch for layout items: reads the JSON's type string and hands the same element to
 * the Gson context as the matching DTO class, throwing JsonParseException for unknown or missing
 * types.
 */
package ru.pelraro.remotelayout.data.gson.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import ru.pelraro.remotelayout.data.dto.ItemDto
import ru.pelraro.remotelayout.data.dto.button.ButtonDto
import ru.pelraro.remotelayout.data.dto.customLabel.CustomLabelDto
import ru.pelraro.remotelayout.data.dto.dialog.DialogDto
import ru.pelraro.remotelayout.data.dto.label.LabelDto
import ru.pelraro.remotelayout.data.dto.menu.MenuDto

class ItemDtoDeserializer : JsonDeserializer<ItemDto> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ItemDto {
        val itemType = json.asJsonObject?.get("type")?.asString

        return when (itemType) {
            "button" -> {
                // Deserializing as the ButtonDto base sends this element on to
                // ButtonDtoDeserializer in the GsonFactory instance, so a button item needs both
                // keys, e.g. {"type":"button","button_type":"back"} ends as a CommonButtonDto.
                context.deserialize<ButtonDto>(json, ButtonDto::class.java)
            }
            "dialog" -> {
                // Same two-step route: DialogDtoDeserializer then reads dialog_type from this same
                // element.
                context.deserialize<DialogDto>(json, DialogDto::class.java)
            }
            "menu" -> {
                context.deserialize<MenuDto>(json, MenuDto::class.java)
            }
            "label" -> {
                context.deserialize<LabelDto>(json, LabelDto::class.java)
            }
            "custom_label" -> {
                context.deserialize<CustomLabelDto>(json, CustomLabelDto::class.java)
            }
            else -> {
                throw JsonParseException("Error parse ItemDto. Unknown type. Type = $itemType")
            }
        }
    }
}
