package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.apps.dto.AppsAppDto
import com.vk.api.generated.apps.dto.AppsAppMinDto
import com.vk.api.generated.users.dto.UsersUserFullDto
import kotlinx.parcelize.Parcelize

/**
 * The superApp.get answer: the widgets with the apps, games and users they refer to. Field names
 * not shown elsewhere are derived from the properties as the neighbours name theirs.
 */
@Parcelize
public data class SuperAppGetResponseDto(
    @SerializedName("count")
    public val count: Int,
    @SerializedName("items")
    public val items: List<SuperAppItemDto>,
    @SerializedName("mini_apps")
    public val miniApps: List<AppsAppMinDto>? = null,
    @SerializedName("games")
    public val games: List<AppsAppDto>? = null,
    @SerializedName("profiles")
    public val profiles: List<UsersUserFullDto>? = null,
    @SerializedName("update_options")
    public val updateOptions: SuperAppUpdateOptionsDto? = null,
    @SerializedName("queue")
    public val queue: SuperAppQueueDto? = null,
    @SerializedName("promo_widget_ids")
    public val promoWidgetIds: List<String>? = null,
) : Parcelable
