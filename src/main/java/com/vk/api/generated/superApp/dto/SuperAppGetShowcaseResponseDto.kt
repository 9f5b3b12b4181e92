package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.apps.dto.AppsAppDto
import com.vk.api.generated.apps.dto.AppsAppMinDto
import com.vk.api.generated.users.dto.UsersUserFullDto
import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseItemDto
import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseConfigurationDto
import kotlinx.parcelize.Parcelize

/**
 * The showcase answer: its first widgets with the apps, games and users they refer to, the
 * paging and the screen's settings. Field names derived from the properties as the neighbours name theirs.
 */
@Parcelize
public data class SuperAppGetShowcaseResponseDto(
    @SerializedName("items")
    public val items: List<SuperAppShowcaseItemDto>,
    @SerializedName("mini_apps")
    public val miniApps: List<AppsAppMinDto>,
    @SerializedName("games")
    public val games: List<AppsAppDto>,
    @SerializedName("profiles")
    public val profiles: List<UsersUserFullDto>,
    @SerializedName("update_options")
    public val updateOptions: SuperAppUpdateOptionsDto? = null,
    @SerializedName("queue")
    public val queue: SuperAppQueueDto? = null,
    @SerializedName("session_id")
    public val sessionId: String? = null,
    @SerializedName("next_offset")
    public val nextOffset: Int? = null,
    @SerializedName("pagination_meta")
    public val paginationMeta: String? = null,
    @SerializedName("track_code")
    public val trackCode: String? = null,
    @SerializedName("configurations")
    public val configurations: List<SuperAppShowcaseConfigurationDto>? = null,
) : Parcelable
