package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Details of a ban; nothing reads its fields yet.
 */
@Parcelize
public class AuthBanInfoDto : Parcelable
