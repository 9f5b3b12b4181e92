/*
 * Defines the Gson-mapped schema for photo editor analytics. TypePhotoEditorItem is the payload
 * that plugs into SchemeStat.TypeClick: it carries the media type and entry point, optional
 * per-tool event enums, and a PhotoParams snapshot of the edit state. Each enum constant has a
 * @SerializedName, so its snake_case string, not the Kotlin name, is what appears in JSON.
 * PhotoParams has two JSON forms. Reflective Gson uses the @SerializedName fields and swaps the
 * @Transient collage strings for wrapper objects. Its PersistenceSerializer instead writes every
 * raw field by hand and nests the ratio and the graffiti, text and sticker lists as JSON-encoded
 * strings made by GsonProvider.persistanceGson.
 */
package com.vk.stat.scheme

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * Статистика для событий фоторедактора
 */
interface MobileOfficialAppsCorePhotoEditorStat {
    enum class EditorEvent {
        @SerializedName("open_editor")
        OPEN_EDITOR,
        @SerializedName("click_to_crop")
        CLICK_TO_CROP,
        @SerializedName("click_to_autocorrection")
        CLICK_TO_AUTOCORRECTION,
        @SerializedName("click_to_filter")
        CLICK_TO_FILTER,
        @SerializedName("click_to_collage")
        CLICK_TO_COLLAGE,
        @SerializedName("click_to_text")
        CLICK_TO_TEXT,
        @SerializedName("click_to_sticker")
        CLICK_TO_STICKER,
        @SerializedName("click_to_markup")
        CLICK_TO_MARKUP,
        /**
         * The wire value is spelled "click_to_graffity", matching the graffity_event key and
         * GraffityEvent, and readers match it character for character.
         */
        @SerializedName("click_to_graffity")
        CLICK_TO_GRAFFITY,
        @SerializedName("undo")
        UNDO,
        @SerializedName("redo")
        REDO,
        @SerializedName("save")
        SAVE,
        @SerializedName("save_photo")
        SAVE_PHOTO;
    }

    /**
     * Payload for a click event of the SchemeStat click scheme; only mediaType and
     * creationEntryPoint must be given, and every other property defaults to null, so a caller
     * sets just the event field and params for the action, e.g.
     * TypePhotoEditorItem(MediaType.PHOTO, entryPoint, filterEvent = FilterEvent.ADD_FILTER,
     * photoParams = params).
     */
    data class TypePhotoEditorItem(
        /**
         * Тип контента
         */
        @SerializedName("media_type")
        val mediaType: MediaType,
        /**
         * Точка входа для создания контента
         */
        @SerializedName("creation_entry_point")
        val creationEntryPoint: String,
        /**
         * id файла
         */
        @SerializedName("media_id")
        val mediaId: Long? = null,
        /**
         * Событие редактора
         */
        @SerializedName("editor_event")
        val editorEvent: EditorEvent? = null,
        /**
         * Событие кропа фото
         */
        @SerializedName("crop_event")
        val cropEvent: CropEvent? = null,
        /**
         * Событие фильтров фото
         */
        @SerializedName("filter_event")
        val filterEvent: FilterEvent? = null,
        /**
         * Событие автокоррекции фото
         */
        @SerializedName("autocorrection_event")
        val autocorrectionEvent: AutocorrectionEvent? = null,
        /**
         * Событие коллажей фото
         */
        @SerializedName("collage_event")
        val collageEvent: CollageEvent? = null,
        /**
         * Событие текста фото
         */
        @SerializedName("text_event")
        val textEvent: TextEvent? = null,
        /**
         * Событие граффити фото
         */
        @SerializedName("graffity_event")
        val graffityEvent: GraffityEvent? = null,
        /**
         * Событие стикера фото
         */
        @SerializedName("sticker_event")
        val stickerEvent: StickerEvent? = null,
        /**
         * Параметры фото
         */
        @SerializedName("photo_params")
        val photoParams: PhotoParams? = null,
    ) : SchemeStat.TypeClick.Payload {
        /**
         * Tells whether the payload is about a single photo or a collage; serialized as "photo" or
         * "collage".
         */
        enum class MediaType {
            @SerializedName("photo")
            PHOTO,
            @SerializedName("collage")
            COLLAGE;
        }
    }

    /**
     * Snapshot of the photo's edit state where every constructor parameter is optional, and flags
     * sit beside the values they qualify, such as isZoomed with zoomValue or hasFilter with filter
     * and filterValue. The two filtered wrappers live in the class body, not the constructor, so
     * the generated equals, hashCode, toString and copy ignore them; copy() builds a new instance
     * whose init block fills fresh wrappers from the copied raw strings.
     */
    data class PhotoParams(
        @SerializedName("is_cropped")
        val isCropped: Boolean? = null,
        @SerializedName("is_rotated")
        val isRotated: Boolean? = null,
        @SerializedName("is_zoomed")
        val isZoomed: Boolean? = null,
        /**
         * Значение увеличения
         */
        @SerializedName("zoom_value")
        val zoomValue: Long? = null,
        /**
         * Угол поворота
         */
        @SerializedName("rotation")
        val rotation: Int? = null,
        @SerializedName("is_autocorrected")
        val isAutocorrected: Boolean? = null,
        /**
         * Интенсивность автокоррекции
         */
        @SerializedName("autocorrection_value")
        val autocorrectionValue: Int? = null,
        @SerializedName("has_filter")
        val hasFilter: Boolean? = null,
        /**
         * Название применённого фильтра
         */
        @SerializedName("filter")
        val filter: String? = null,
        @SerializedName("parent_filter")
        val parentFilter: String? = null,
        /**
         * Позиция в родительском фильтре
         */
        @SerializedName("position_in_parent_filter")
        val positionInParentFilter: Int? = null,
        /**
         * Интенсивность фильтра
         */
        @SerializedName("filter_value")
        val filterValue: Int? = null,
        /**
         * Соотношение сторон
         */
        @SerializedName("ratio")
        val ratio: Ratio? = null,
        @SerializedName("height")
        val height: Int? = null,
        @SerializedName("width")
        val width: Int? = null,
        @Transient
        val collageGrid: String? = null,
        @SerializedName("collage_border_width")
        val collageBorderWidth: Int? = null,
        @SerializedName("collage_corner_radius")
        val collageCornerRadius: Int? = null,
        @Transient
        val collageBorderColor: String? = null,
        @SerializedName("has_text")
        val hasText: Boolean? = null,
        @SerializedName("has_sticker")
        val hasSticker: Boolean? = null,
        @SerializedName("has_graffity")
        val hasGraffity: Boolean? = null,
        /**
         * Массив объектов - информация по нарисованным граффити
         */
        @SerializedName("graffities")
        val graffities: MutableList<GraffityData>? = null,
        /**
         * Массив объектов - информация по текстам
         */
        @SerializedName("texts")
        val texts: MutableList<TextData>? = null,
        /**
         * Массив объектов - информация по стикерам
         */
        @SerializedName("stickers")
        val stickers: MutableList<StickerData>? = null,
    ) {
        // The raw collageGrid is @Transient, so reflective Gson skips it and emits this wrapper
        // under "collage_grid" instead. Each instance gets its own wrapper, which keeps values of
        // at most 32 characters.
        @SerializedName("collage_grid")
        val filteredCollageGrid: FilteredString = FilteredString(listOf(LengthFilter(32)))

        // This does for collageBorderColor what filteredCollageGrid does for collageGrid: the raw
        // value is @Transient, and this wrapper is written under "collage_border_color" with the
        // same 32-character limit.
        @SerializedName("collage_border_color")
        val filteredCollageBorderColor: FilteredString = FilteredString(listOf(LengthFilter(32)))

        // Kotlin runs property initializers and init blocks in declaration order, so this block
        // must stay below the two wrapper properties; placed above them it would reach the
        // wrappers before they exist. It hands the @Transient raw strings, possibly null, to the
        // wrappers that reflective Gson writes.
        init {
            filteredCollageGrid.value = collageGrid
            filteredCollageBorderColor.value = collageBorderColor
        }

        /**
         * Соотношение сторон
         */
        enum class Ratio {
            /**
             * Wire names spell out the proportions, e.g. SIXTEEN_TO_NINE is "sixteen_to_nine";
             * PersistenceSerializer uses these same names when it encodes and decodes the ratio.
             */
            @SerializedName("original")
            ORIGINAL,
            @SerializedName("free")
            FREE,
            @SerializedName("sixteen_to_nine")
            SIXTEEN_TO_NINE,
            @SerializedName("nine_to_sixteen")
            NINE_TO_SIXTEEN,
            @SerializedName("four_to_three")
            FOUR_TO_THREE,
            @SerializedName("three_to_four")
            THREE_TO_FOUR,
            @SerializedName("one_to_one")
            ONE_TO_ONE;
        }

        // Hand-written Gson adapter for the stored form of PhotoParams; serialize and deserialize
        // must agree on every key and encoding, so a key renamed or a field added in one has to
        // change in the other too.
        class PersistenceSerializer : JsonSerializer<PhotoParams>, JsonDeserializer<PhotoParams> {
            override fun serialize(
                src: PhotoParams,
                typeOfSrc: java.lang.reflect.Type?,
                context: JsonSerializationContext?
            ): JsonElement {
                // addProperty turns a null Boolean, Number or String into JSON null instead of
                // dropping it, so every key below is present in the output whether or not the
                // field was set.
                return JsonObject().apply {
                    addProperty("is_cropped", src.isCropped)
                    addProperty("is_rotated", src.isRotated)
                    addProperty("is_zoomed", src.isZoomed)
                    addProperty("zoom_value", src.zoomValue)
                    addProperty("rotation", src.rotation)
                    addProperty("is_autocorrected", src.isAutocorrected)
                    addProperty("autocorrection_value", src.autocorrectionValue)
                    addProperty("has_filter", src.hasFilter)
                    addProperty("filter", src.filter)
                    addProperty("parent_filter", src.parentFilter)
                    addProperty("position_in_parent_filter", src.positionInParentFilter)
                    addProperty("filter_value", src.filterValue)
                    // The ratio is stored as a string that holds JSON, not as a bare value: toJson
                    // of ONE_TO_ONE gives the text "one_to_one" including its quotes, and that
                    // whole text becomes a string property.
                    addProperty("ratio", GsonProvider.persistanceGson.toJson(src.ratio))
                    addProperty("height", src.height)
                    addProperty("width", src.width)
                    // Raw, unfiltered collage strings are persisted here rather than the wrappers;
                    // reading them back goes through the constructor, so the init block passes
                    // them into new wrappers again.
                    addProperty("collage_grid", src.collageGrid)
                    addProperty("collage_border_width", src.collageBorderWidth)
                    addProperty("collage_corner_radius", src.collageCornerRadius)
                    addProperty("collage_border_color", src.collageBorderColor)
                    addProperty("has_text", src.hasText)
                    addProperty("has_sticker", src.hasSticker)
                    addProperty("has_graffity", src.hasGraffity)
                    // Each list is embedded the same way, as a string whose content is a JSON
                    // array; an empty list becomes the string [] and is read back as an empty
                    // list.
                    addProperty("graffities", GsonProvider.persistanceGson.toJson(src.graffities))
                    addProperty("texts", GsonProvider.persistanceGson.toJson(src.texts))
                    addProperty("stickers", GsonProvider.persistanceGson.toJson(src.stickers))
                }

            }

            /**
             * Expects the object that serialize produced: the cast throws ClassCastException for
             * any other element kind, such as an array, primitive or JSON null. Scalars come back
             * through the opt* helpers by key, while ratio and the lists are decoded in two steps:
             * read the string property, then parse its content with persistanceGson.
             */
            override fun deserialize(
                json: JsonElement,
                typeOfT: java.lang.reflect.Type?,
                context: JsonDeserializationContext?
            ): PhotoParams? {
                return with(json as JsonObject) {
                    PhotoParams(
                        isCropped = optBoolean("is_cropped"),
                        isRotated = optBoolean("is_rotated"),
                        isZoomed = optBoolean("is_zoomed"),
                        zoomValue = optLong("zoom_value"),
                        rotation = optInt("rotation"),
                        isAutocorrected = optBoolean("is_autocorrected"),
                        autocorrectionValue = optInt("autocorrection_value"),
                        hasFilter = optBoolean("has_filter"),
                        filter = optString("filter"),
                        parentFilter = optString("parent_filter"),
                        positionInParentFilter = optInt("position_in_parent_filter"),
                        filterValue = optInt("filter_value"),
                        ratio = get("ratio")?.takeIf { !it.isJsonNull }?.let {
                            // A missing key or JSON null skips parsing and leaves ratio null;
                            // otherwise asString yields the stored JSON text, such as the quoted
                            // "one_to_one", which fromJson turns into ONE_TO_ONE.
                            GsonProvider.persistanceGson.fromJson(it.asString, Ratio::class.java)
                        },
                        height = optInt("height"),
                        width = optInt("width"),
                        collageGrid = optString("collage_grid"),
                        collageBorderWidth = optInt("collage_border_width"),
                        collageCornerRadius = optInt("collage_corner_radius"),
                        collageBorderColor = optString("collage_border_color"),
                        hasText = optBoolean("has_text"),
                        hasSticker = optBoolean("has_sticker"),
                        hasGraffity = optBoolean("has_graffity"),
                        graffities = get("graffities")?.takeIf { !it.isJsonNull }?.let {
                            // The TypeToken keeps the MutableList element type, which a plain
                            // class literal would erase, so the parsed array becomes GraffityData
                            // objects rather than Gson's generic maps; get is called again here,
                            // and it returns the same element that was just checked.
                            GsonProvider.persistanceGson.fromJson(
                                get("graffities").asString,
                                object : TypeToken<MutableList<GraffityData>>() {}.type
                            )
                        },
                        texts = get("texts")?.takeIf { !it.isJsonNull }?.let {
                            // Same two-step decoding as graffities, with TextData as the element
                            // type.
                            GsonProvider.persistanceGson.fromJson(
                                get("texts").asString,
                                object : TypeToken<MutableList<TextData>>() {}.type
                            )
                        },
                        stickers = get("stickers")?.takeIf { !it.isJsonNull }?.let {
                            // Last of the three list fields; a list whose key is missing or JSON
                            // null stays null, while a stored empty array comes back as an empty
                            // list.
                            GsonProvider.persistanceGson.fromJson(
                                get("stickers").asString,
                                object : TypeToken<MutableList<StickerData>>() {}.type
                            )
                        },
                    )
                }
            }
        }
    }

    /**
     * One graffiti brush setting inside PhotoParams.graffities; all three fields are optional, and
     * color is a plain string with no format checked here.
     */
    data class GraffityData(
        /**
         * Размер кисти
         */
        @SerializedName("size")
        val size: Int? = null,
        /**
         * Цвет кисти
         */
        @SerializedName("color")
        val color: String? = null,
        /**
         * Tип кисти
         */
        @SerializedName("brush")
        val brush: Brush? = null,
    ) {
        /**
         * Brush kinds, written in lower case, e.g. ERASER as "eraser".
         */
        enum class Brush {
            @SerializedName("pen")
            PEN,
            @SerializedName("arrow")
            ARROW,
            @SerializedName("marker")
            MARKER,
            @SerializedName("glow")
            GLOW,
            @SerializedName("eraser")
            ERASER;
        }
    }

    /**
     * One text item in PhotoParams.texts, holding the text content itself along with its font,
     * size, alignment and colors, all optional.
     */
    data class TextData(
        /**
         * Выравнивание текста
         */
        @SerializedName("align")
        val align: Align? = null,
        /**
         * Размер шрифта
         */
        @SerializedName("size")
        val size: Int? = null,
        /**
         * Текст
         */
        @SerializedName("text")
        val text: String? = null,
        /**
         * Шрифт
         */
        @SerializedName("font")
        val font: String? = null,
        /**
         * Цвет текста
         */
        @SerializedName("text_color")
        val textColor: String? = null,
        /**
         * Цвет фона
         */
        @SerializedName("background_color")
        val backgroundColor: String? = null,
    ) {
        /**
         * Written as "left", "center" or "right" under the align key.
         */
        enum class Align {
            @SerializedName("left")
            LEFT,
            @SerializedName("center")
            CENTER,
            @SerializedName("right")
            RIGHT;
        }
    }

    /**
     * One sticker in PhotoParams.stickers; id is an Int while packId is a Long, so a pack id above
     * 2147483647 still fits but a sticker id of that size does not.
     */
    data class StickerData(
        /**
         * Тип стикера
         */
        @SerializedName("type")
        val type: Type? = null,
        /**
         * id стикера
         */
        @SerializedName("id")
        val id: Int? = null,
        /**
         * id pack стикера
         */
        @SerializedName("pack_id")
        val packId: Long? = null,
    ) {
        /**
         * Sticker source kinds, written as snake_case strings such as "from_pack"; when reading,
         * Gson's default enum handling turns a string with no matching constant into null rather
         * than an error.
         */
        enum class Type {
            @SerializedName("individual")
            INDIVIDUAL,
            @SerializedName("from_pack")
            FROM_PACK,
            @SerializedName("animated")
            ANIMATED,
            @SerializedName("gif")
            GIF,
            @SerializedName("vmoji")
            VMOJI,
            @SerializedName("emoji")
            EMOJI;
        }
    }

    /**
     * Value for TypePhotoEditorItem.cropEvent; the resulting crop state, such as isCropped,
     * isRotated, rotation, zoomValue and ratio, travels separately in PhotoParams.
     */
    enum class CropEvent {
        @SerializedName("change_crop_mode")
        CHANGE_CROP_MODE,

        /**
         * Изменяет положение кадра обрезки с помощью панорамирования
         */
        @SerializedName("navigate")
        NAVIGATE,

        /**
         * Увеличивает масштаб фотографии
         */
        @SerializedName("zoom")
        ZOOM,

        @SerializedName("unzoom")
        UNZOOM,

        /**
         * Изменяет размеры кадра
         */
        @SerializedName("change_size")
        CHANGE_SIZE,

        /**
         * Поворачивает фотографию под нужным углом
         */
        @SerializedName("change_angle")
        CHANGE_ANGLE,

        /**
         * Вращает фотографию
         */
        @SerializedName("rotate")
        ROTATE,

        /**
         * Подтверждает и сохраняет отредактированную фотографию
         */
        @SerializedName("save_crop")
        SAVE_CROP,

        /**
         * Отменяет текущее редактирование и возвращает к предыдущей версии фото.
         */
        @SerializedName("cancel_crop")
        CANCEL_CROP,

        /**
         * Отражает фотографию
         */
        @SerializedName("reflect")
        REFLECT,

        /**
         * Очищает все настройки обрезки, возвращая кадр к изначальному состоянию
         */
        @SerializedName("clear_crop")
        CLEAR_CROP;
    }

    /**
     * Value for TypePhotoEditorItem.filterEvent; the chosen filter name and intensity themselves
     * are carried in PhotoParams.filter and filterValue.
     */
    enum class FilterEvent {
        /**
         * Выбираем какой-то фильтр
         */
        @SerializedName("add_filter")
        ADD_FILTER,

        /**
         * Выбираем интенсивность фильтра
         */
        @SerializedName("change_filter_value")
        CHANGE_FILTER_VALUE,

        /**
         * Отмена выбранного фильтра
         */
        @SerializedName("cancel_filter")
        CANCEL_FILTER,

        /**
         * Сохранение фильтра
         */
        @SerializedName("save_filter")
        SAVE_FILTER;
    }

    /**
     * Value for TypePhotoEditorItem.autocorrectionEvent; the intensity being changed is reported
     * through PhotoParams.autocorrectionValue and isAutocorrected.
     */
    enum class AutocorrectionEvent {
        /**
         * Выбираем интенсивность автокоррекции
         */
        @SerializedName("change_autocorrection_value")
        CHANGE_AUTOCORRECTION_VALUE,

        /**
         * Отмена автокоррекции
         */
        @SerializedName("cancel_autocorrection")
        CANCEL_AUTOCORRECTION,

        /**
         * Сохранение автокоррекции
         */
        @SerializedName("save_autocorrection")
        SAVE_AUTOCORRECTION;
    }

    /**
     * Value for TypePhotoEditorItem.collageEvent; the frame constants come in click_to_frame_* and
     * change_frame_* pairs for layout, angle and color, while the resulting border width, corner
     * radius and border color are carried in PhotoParams.
     */
    enum class CollageEvent {
        @SerializedName("select_grid_type_collage")
        SELECT_GRID_TYPE_COLLAGE,

        /**
         * Выбор формата коллажа
         */
        @SerializedName("select_format_collage")
        SELECT_FORMAT_COLLAGE,

        /**
         * Клик на формат коллажа
         */
        @SerializedName("click_to_format_collage")
        CLICK_TO_FORMAT_COLLAGE,

        /**
         * Клик на фото для добавления
         */
        @SerializedName("click_to_add_photo_collage")
        CLICK_TO_ADD_PHOTO_COLLAGE,

        /**
         * Загружает фото для коллажа
         */
        @SerializedName("upload_photo_collage")
        UPLOAD_PHOTO_COLLAGE,

        /**
         * Выбирает одно фото для коллажа
         */
        @SerializedName("select_one_photo_collage")
        SELECT_ONE_PHOTO_COLLAGE,

        /**
         * Удаляет одно фото
         */
        @SerializedName("delete_one_photo_collage")
        DELETE_ONE_PHOTO_COLLAGE,

        /**
         * Клик на рамку коллажа
         */
        @SerializedName("click_to_frame_collage")
        CLICK_TO_FRAME_COLLAGE,

        @SerializedName("click_to_frame_layout_collage")
        CLICK_TO_FRAME_LAYOUT_COLLAGE,

        @SerializedName("click_to_frame_angle_collage")
        CLICK_TO_FRAME_ANGLE_COLLAGE,

        @SerializedName("click_to_frame_color_collage")
        CLICK_TO_FRAME_COLOR_COLLAGE,

        @SerializedName("change_frame_layout_collage")
        CHANGE_FRAME_LAYOUT_COLLAGE,

        @SerializedName("change_frame_angle_collage")
        CHANGE_FRAME_ANGLE_COLLAGE,

        @SerializedName("change_frame_color_collage")
        CHANGE_FRAME_COLOR_COLLAGE,

        @SerializedName("replace_one_photo_collage")
        REPLACE_ONE_PHOTO_COLLAGE,

        /**
         * Отменяет текущее редактирование и возвращает к предыдущей версии фото.
         */
        @SerializedName("cancel_collage")
        CANCEL_COLLAGE,

        /**
         * Подтверждает и сохраняет отредактированную фотографию
         */
        @SerializedName("save_collage")
        SAVE_COLLAGE;
    }

    /**
     * Value for TypePhotoEditorItem.textEvent; the text items themselves go in PhotoParams.texts,
     * flagged by hasText.
     */
    enum class TextEvent {
        @SerializedName("add_text")
        ADD_TEXT,

        @SerializedName("save_text")
        SAVE_TEXT,
        @SerializedName("edit_text")
        EDIT_TEXT;
    }

    /**
     * Value for TypePhotoEditorItem.graffityEvent; brush details go in PhotoParams.graffities,
     * flagged by hasGraffity.
     */
    enum class GraffityEvent {
        @SerializedName("add_graffity")
        ADD_GRAFFITY,
        @SerializedName("save_graffity")
        SAVE_GRAFFITY;
    }

    /**
     * Value for TypePhotoEditorItem.stickerEvent; placed stickers are listed in
     * PhotoParams.stickers and flagged by hasSticker.
     */
    enum class StickerEvent {
        @SerializedName("click_to_shop")
        CLICK_TO_SHOP,

        @SerializedName("click_to_create_vmoji")
        CLICK_TO_CREATE_VMOJI,
        @SerializedName("save_stickers")
        SAVE_STICKERS;
    }
}
