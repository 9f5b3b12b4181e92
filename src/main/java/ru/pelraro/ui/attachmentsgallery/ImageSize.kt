/*
 * Serializable width and height passed to decodeBitmap as the target size.
 */
package ru.pelraro.ui.attachmentsgallery

import java.io.Serializable

data class ImageSize(
        val width: Int,
        val height: Int
) : Serializable
