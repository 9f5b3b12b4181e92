package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Part of an API answer that no code reads into yet; kept so the enclosing answer parses.
 */
@Parcelize
public class SuperAppBadgeInfoDto : Parcelable
