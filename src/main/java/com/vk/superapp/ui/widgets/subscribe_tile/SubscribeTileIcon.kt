package com.vk.superapp.ui.widgets.subscribe_tile

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.ui.widgets.tile.TileStyle
import kotlinx.parcelize.Parcelize

/**
 * Описание иконки плитки.
 *
 * @param images - изображения
 * @param style - стиль иконки
 * @param subIcon - доп. контент иконки
 */
@Parcelize
data class SubscribeTileIcon(
    val images: WebImage?,
    val style: TileStyle?,
    val subIcon: SubIcon?
) : Parcelable
