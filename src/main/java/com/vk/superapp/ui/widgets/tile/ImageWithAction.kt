/*
 * Parcelable pairing of a nullable image with an optional action that defaults to null when
 * omitted.
 */
package com.vk.superapp.ui.widgets.tile

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageWithAction(
    val image: WebImage?,
    val action: WebAction? = null
) : Parcelable
