package com.vk.superapp.ui.widgets.subscribe_tile

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import kotlinx.parcelize.Parcelize

/**
 * Closed set of extra icon content: image, number on a coloured background, or verified mark; each
 * variant is parcelable itself.
 */
@Parcelize
sealed class SubIcon : Parcelable {
    /**
     * Иконка с изображением
     *
     * @param images - изображения
     */
    @Parcelize
    data class Icon(val images: WebImage?): SubIcon()

    /**
     * Иконка с числом
     *
     * @param content - строка содержимого
     * @param backgroundColor - цвет подложки
     */
    @Parcelize
    data class Number(val content: String, val backgroundColor: String): SubIcon()

    /**
     * Иконка подтверждения
     */
    @Parcelize
    object Verified: SubIcon()
}
