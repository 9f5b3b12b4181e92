/*
 * Builds a single Gson instance whose adapters let ItemDto, ButtonDto and DialogDto be parsed into
 * the concrete subclass named by a type field in the JSON.
 */
package ru.pelraro.remotelayout.data.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import ru.pelraro.remotelayout.data.dto.ItemDto
import ru.pelraro.remotelayout.data.dto.button.ButtonDto
import ru.pelraro.remotelayout.data.dto.dialog.DialogDto
import ru.pelraro.remotelayout.data.gson.deserializer.ButtonDtoDeserializer
import ru.pelraro.remotelayout.data.gson.deserializer.DialogDtoDeserializer
import ru.pelraro.remotelayout.data.gson.deserializer.ItemDtoDeserializer

object GsonFactory {

    /**
     * Each adapter is bound to that exact class, so the concrete subclasses passed back to the
     * context use Gson's reflective adapter and do not re-enter these deserializers.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(ItemDto::class.java, ItemDtoDeserializer())
        .registerTypeAdapter(ButtonDto::class.java, ButtonDtoDeserializer())
        .registerTypeAdapter(DialogDto::class.java, DialogDtoDeserializer())
        .create()
}
