package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * The renewed tokens of one account; a token the server did not renew is null.
 */
@Parcelize
public data class AuthRefreshTokenDto(
    @SerializedName("index")
    public val index: Int,
    @SerializedName("user_id")
    public val userId: UserId,
    @SerializedName("access_token")
    public val accessToken: AuthRefreshAccessTokenDto? = null,
    @SerializedName("webview_access_token")
    public val webviewAccessToken: AuthRefreshWebviewAccessTokenDto? = null,
    @SerializedName("webview_refresh_token")
    public val webviewRefreshToken: AuthRefreshWebviewRefreshTokenDto? = null
) : Parcelable
