package com.vk.api.generated.newsfeed.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Part of an API answer that no code reads into yet; kept so the enclosing answer parses.
 */
@Parcelize
public class NewsfeedNewsfeedItemHeaderTextDto : Parcelable
