/*
 * Holds a Gson-mapped response made of a count, a list of polls and an optional config, made
 * parcelable through Parcelize.
 */
package com.vk.api.generated.uxpolls.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UxpollsGetResponseDto(
  @SerializedName("count")
  val count: Int,
  @SerializedName("items")
  val items: List<UxpollsPollDto>,
  @SerializedName("config")
  val config: UxpollsConfigDto? = null
) : Parcelable
