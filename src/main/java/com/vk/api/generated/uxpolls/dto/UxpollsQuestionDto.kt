/*
 * Models a UX poll question as one of six shapes that share an id, a statement, a type tag and
 * optional conditions: grade scale, open answer, single selection, faces rating, star rating and
 * checkboxes. The nested Deserializer reads the "type" field of a JSON object and hands the whole
 * object back to Gson as the matching subclass. Each class and each single-constant type enum is
 * Parcelable, so a parsed question can be passed between Android components.
 */
package com.vk.api.generated.uxpolls.dto

import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so the set of question shapes is closed to the six subclasses below, and a when over a
 * UxpollsQuestionDto can be exhaustive without an else branch.
 */
@Parcelize
sealed class UxpollsQuestionDto : Parcelable {
    /**
     * Scale question; gradeMin, gradeMax and their descriptions are all nullable, and nothing here
     * checks that the minimum is below the maximum.
     */
    @Parcelize
    data class UxpollsQuestionTypeGradeDto(
        /**
         * ID вопроса
         */
        @SerializedName("id")
        val id: Int,
        /**
         * Текст вопроса
         */
        @SerializedName("statement")
        val statement: String,
        @SerializedName("type")
        val type: TypeDto,
        @SerializedName("conditions")
        val conditions: UxpollsConditionDto? = null,
        /**
         * Начальная оценка по шкале
         */
        @SerializedName("grade_min")
        val gradeMin: Int? = null,
        /**
         * Описание начальной оценки
         */
        @SerializedName("grade_min_description")
        val gradeMinDescription: String? = null,
        /**
         * Конечная оценка по шкале
         */
        @SerializedName("grade_max")
        val gradeMax: Int? = null,
        /**
         * Описание конечной оценки
         */
        @SerializedName("grade_max_description")
        val gradeMaxDescription: String? = null
    ) : UxpollsQuestionDto() {
        /**
         * Holds exactly one constant, so for this subclass the type field can only be GRADE; its
         * serialized name "grade" is the same string the Deserializer matches to pick this class.
         */
        @Parcelize
        enum class TypeDto(
            val value: String
        ) : Parcelable {
            @SerializedName("grade")
            GRADE("grade");

        }
    }

    /**
     * Free-text question whose only extra field, openAnswerPlaceholder, is null when the JSON
     * omits it.
     */
    @Parcelize
    data class UxpollsQuestionTypeOpenDto(
        /**
         * ID вопроса
         */
        @SerializedName("id")
        val id: Int,
        /**
         * Текст вопроса
         */
        @SerializedName("statement")
        val statement: String,
        @SerializedName("type")
        val type: TypeDto,
        @SerializedName("conditions")
        val conditions: UxpollsConditionDto? = null,
        /**
         * Заготовка для ответа на вопрос с открытым окончанием
         */
        @SerializedName("open_answer_placeholder")
        val openAnswerPlaceholder: String? = null
    ) : UxpollsQuestionDto() {
        /**
         * As with the other type enums, this constant's serialized name must stay equal to the
         * Deserializer's "open" branch, or Gson's enum mapping would leave the type field null for
         * a parsed object.
         */
        @Parcelize
        enum class TypeDto(
            val value: String
        ) : Parcelable {
            @SerializedName("open")
            OPEN("open");

        }
    }

    /**
     * Single-choice question; variants may be null as well as empty, so callers have to handle
     * both.
     */
    @Parcelize
    data class UxpollsQuestionTypeSelectionDto(
        /**
         * ID вопроса
         */
        @SerializedName("id")
        val id: Int,
        /**
         * Текст вопроса
         */
        @SerializedName("statement")
        val statement: String,
        @SerializedName("type")
        val type: TypeDto,
        @SerializedName("conditions")
        val conditions: UxpollsConditionDto? = null,
        /**
         * Список с вариантами ответов
         */
        @SerializedName("variants")
        val variants: List<UxpollsQuestionVariantDto>? = null
    ) : UxpollsQuestionDto() {
        @Parcelize
        enum class TypeDto(
            val value: String
        ) : Parcelable {
            @SerializedName("selection")
            SELECTION("selection");

        }
    }

    /**
     * Carries only the shared fields; a faces rating has no scale or variant data.
     */
    @Parcelize
    data class UxpollsQuestionTypeFacesRatingDto(
        /**
         * ID вопроса
         */
        @SerializedName("id")
        val id: Int,
        /**
         * Текст вопроса
         */
        @SerializedName("statement")
        val statement: String,
        @SerializedName("type")
        val type: TypeDto,
        @SerializedName("conditions")
        val conditions: UxpollsConditionDto? = null
    ) : UxpollsQuestionDto() {
        @Parcelize
        enum class TypeDto(
            val value: String
        ) : Parcelable {
            @SerializedName("faces_rating")
            FACES_RATING("faces_rating");

        }
    }

    /**
     * ratingMax is nullable, so the payload does not guarantee a star count.
     */
    @Parcelize
    data class UxpollsQuestionTypeStarRatingDto(
        /**
         * ID вопроса
         */
        @SerializedName("id")
        val id: Int,
        /**
         * Текст вопроса
         */
        @SerializedName("statement")
        val statement: String,
        @SerializedName("type")
        val type: TypeDto,
        @SerializedName("conditions")
        val conditions: UxpollsConditionDto? = null,
        /**
         * Максимум возможных звёзд
         */
        @SerializedName("rating_max")
        val ratingMax: Int? = null
    ) : UxpollsQuestionDto() {
        @Parcelize
        enum class TypeDto(
            val value: String
        ) : Parcelable {
            @SerializedName("star_rating")
            STAR_RATING("star_rating");

        }
    }

    /**
     * Same fields as the selection shape; only the type tag, and the class the Deserializer picks
     * from it, tell the two apart.
     */
    @Parcelize
    data class UxpollsQuestionTypeCheckboxesDto(
        /**
         * ID вопроса
         */
        @SerializedName("id")
        val id: Int,
        /**
         * Текст вопроса
         */
        @SerializedName("statement")
        val statement: String,
        @SerializedName("type")
        val type: TypeDto,
        @SerializedName("conditions")
        val conditions: UxpollsConditionDto? = null,
        /**
         * Список с вариантами ответов
         */
        @SerializedName("variants")
        val variants: List<UxpollsQuestionVariantDto>? = null
    ) : UxpollsQuestionDto() {
        @Parcelize
        enum class TypeDto(
            val value: String
        ) : Parcelable {
            @SerializedName("checkboxes")
            CHECKBOXES("checkboxes");

        }
    }

    /**
     * Gson deserializer that resolves the polymorphic base type by inspecting one field before any
     * subclass is built.
     */
    class Deserializer : JsonDeserializer<UxpollsQuestionDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type?,
            context: JsonDeserializationContext
        ): UxpollsQuestionDto {
            // A non-object element, such as a JSON array or a null literal, fails this cast with a
            // ClassCastException before the tag is read.
            val jsonObject = json as JsonObject
            // For example, {"type":"star_rating","id":3,"statement":"Rate us","rating_max":5}
            // takes the star rating branch and becomes UxpollsQuestionTypeStarRatingDto with
            // ratingMax 5. A missing "type" gives null, which falls to else and throws an
            // IllegalStateException whose message ends in "null"; any unlisted tag throws the same
            // way.
            return when (jsonObject[discriminator]?.asString) {
                "star_rating" -> context.deserialize(json,
                        UxpollsQuestionTypeStarRatingDto::class.java)
                "faces_rating" -> context.deserialize(json,
                        UxpollsQuestionTypeFacesRatingDto::class.java)
                "checkboxes" -> context.deserialize(json,
                        UxpollsQuestionTypeCheckboxesDto::class.java)
                "selection" -> context.deserialize(json,
                        UxpollsQuestionTypeSelectionDto::class.java)
                "open" -> context.deserialize(json, UxpollsQuestionTypeOpenDto::class.java)
                "grade" -> context.deserialize(json, UxpollsQuestionTypeGradeDto::class.java)
                else -> throw IllegalStateException("no mapping for the type:" +
                        jsonObject[discriminator]?.asString)
            }
        }

        companion object {
            const val discriminator: String = "type"
        }
    }
}
