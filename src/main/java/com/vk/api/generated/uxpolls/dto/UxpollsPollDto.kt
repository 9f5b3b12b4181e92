/*
 * Describes one poll as Gson reads it from JSON. The id and trigger list are required, while
 * metadata, questions, completion message, initial height and status may be absent and then
 * default to null.
 */
package com.vk.api.generated.uxpolls.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UxpollsPollDto(
  @SerializedName("id")
  val id: Int,
  @SerializedName("triggers")
  val triggers: List<String>,
  @SerializedName("metadata")
  val metadata: String? = null,
  @SerializedName("questions")
  val questions: List<UxpollsQuestionDto>? = null,
  @SerializedName("completion_message")
  val completionMessage: String? = null,
  @SerializedName("initial_height")
  val initialHeight: Int? = null,
  @SerializedName("status")
  val status: StatusDto? = null
) : Parcelable {
  /**
   * Gson matches each constant by its SerializedName, and value repeats that same string, so a new
   * status needs both set alike.
   */
  @Parcelize
  enum class StatusDto(
    val value: String
  ) : Parcelable {
    @SerializedName("completed")
    COMPLETED("completed"),

    @SerializedName("expired")
    EXPIRED("expired")
  }
}
