package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.apps.dto.AppsAppDto
import com.vk.api.generated.apps.dto.AppsAppMinDto
import com.vk.api.generated.users.dto.UsersUserFullDto
import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseItemDto
import kotlinx.parcelize.Parcelize

/** A further page of the showcase: its widgets with their apps, games and users, and the next offset. */
@Parcelize
public data class SuperAppGetShowcasePageResponseDto(
    @SerializedName("items")
    public val items: List<SuperAppShowcaseItemDto>,
    @SerializedName("mini_apps")
    public val miniApps: List<AppsAppMinDto>,
    @SerializedName("games")
    public val games: List<AppsAppDto>,
    @SerializedName("profiles")
    public val profiles: List<UsersUserFullDto>,
    @SerializedName("next_offset")
    public val nextOffset: Int? = null,
) : Parcelable
