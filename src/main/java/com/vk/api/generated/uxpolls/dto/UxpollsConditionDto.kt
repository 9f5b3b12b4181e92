/*
 * Describes a condition on UX poll answers as a tree, where "and" and "or" nodes nest child
 * conditions in items. The other predicates point at a question through questionId, and
 * "answer_has_numbers" also takes option ids in numbers. Every field except predicate is nullable,
 * so a node can leave out keys that its predicate does not use.
 */
package com.vk.api.generated.uxpolls.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UxpollsConditionDto(
    /**
     * Вид предиката
     */
    @SerializedName("predicate")
    val predicate: PredicateDto,
    /**
     * Идентификатор вопроса, для которого задан предикат
     */
    @SerializedName("question_id")
    val questionId: Int? = null,
    /**
     * Список подпредикатов для составных условий
     */
    @SerializedName("items")
    val items: List<UxpollsConditionDto>? = null,
    /**
     * Список идентификаторов вариантов для фильтрации
     */
    @SerializedName("numbers")
    val numbers: List<Int>? = null
) : Parcelable {
    /**
     * Gson picks the constant from the JSON "predicate" string, and value keeps that string.
     */
    @Parcelize
    enum class PredicateDto(val value: String) : Parcelable {
        @SerializedName("answer_has_numbers")
        ANSWER_HAS_NUMBERS("answer_has_numbers"),
        @SerializedName("answer_is_empty")
        ANSWER_IS_EMPTY("answer_is_empty"),
        @SerializedName("and")
        AND("and"),
        @SerializedName("or")
        OR("or")
    }
}
