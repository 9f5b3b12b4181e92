/*
 * Holds one showcase mini-widget menu item as Gson maps it from JSON through the SerializedName
 * keys, and lets it pass between Android components as a Parcelable that Parcelize generates. The
 * first six constructor fields are required. The last four (track code, badge, subtitle and icon
 * color) are nullable and default to null when left out of a Kotlin call.
 */
package com.vk.api.generated.superAppShowcase.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.vk.api.generated.superApp.dto.SuperAppBadgeInfoDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetActionDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageBlockDto

import kotlinx.parcelize.Parcelize

@Parcelize
public data class SuperAppShowcaseMiniWidgetMenuItemDto(
    @SerializedName("inner_type")
    public val innerType: InnerTypeDto,
    @SerializedName("uid")
    public val uid: String,
    @SerializedName("title")
    public val title: String,
    @SerializedName("images")
    public val images: List<SuperAppUniversalWidgetImageBlockDto>,
    @SerializedName("background_color")
    public val backgroundColor: SuperAppShowcaseMiniWidgetMenuItemColorDto,
    @SerializedName("action")
    public val action: SuperAppUniversalWidgetActionDto,
    @SerializedName("track_code")
    public val trackCode: String? = null,
    @SerializedName("badge_info")
    public val badgeInfo: SuperAppBadgeInfoDto? = null,
    @SerializedName("subtitle")
    public val subtitle: String? = null,
    @SerializedName("icon_color")
    public val iconColor: SuperAppShowcaseMiniWidgetMenuItemColorDto? = null
) : Parcelable {
  /**
   * The enum has one constant. Its SerializedName maps the JSON string to that constant, and value
   * keeps the same string for code that needs the raw text.
   */
  @Parcelize
  public enum class InnerTypeDto(
    public val `value`: String
  ) : Parcelable {
    @SerializedName("mini_widget_menu_item")
    MINI_WIDGET_MENU_ITEM("mini_widget_menu_item"),
  }

  /**
   * Returns 0 because the parcel carries no file descriptors.
   */
  public override fun describeContents(): Int = 0
}
