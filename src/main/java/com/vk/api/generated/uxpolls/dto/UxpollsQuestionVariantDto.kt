/*
 * Pairs an integer index with a text string for one question variant, read by Gson and parcelable.
 */
package com.vk.api.generated.uxpolls.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UxpollsQuestionVariantDto(
  @SerializedName("index")
  val index: Int,
  @SerializedName("text")
  val text: String
) : Parcelable
