package com.vk.api.generated.uxpolls.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Both answer forms are nullable, so one answer may carry numeric choices, text, both or neither.
 */
@Parcelize
data class UxpollsAnswerDto(
    /**
     * Идентификатор вопроса, на который дан ответ
     */
    @SerializedName("question_id")
    val questionId: Int,
    /**
     * Массив ответов в формате int
     */
    @SerializedName("numeric")
    val numeric: List<Int>? = null,
    /**
     * Текстовый ответ
     */
    @SerializedName("text")
    val text: String? = null
) : Parcelable
