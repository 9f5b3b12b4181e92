package com.vk.superapp.ui.utils

import android.view.View
import com.vk.core.extensions.doOnEachLayout
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.image.VKImageController.ImageParams
import com.vk.superapp.api.dto.app.WebImage

/**
 * Загрузка изображения дял [VKImageController] с учетам реального размера вьюхи, в том числе при изменении лэйаута
 *
 * @param params параметры загрузки
 * @param webImage дто с информацией по каждому размеру и ссылкой
 */
fun VKImageController<out View>.loadImageOnLayout(params: ImageParams, webImage: WebImage?) {
    // The first run is a no-op while the view is unmeasured. The real load then comes from the
    // layout callback below.
    val loadImageAction = Runnable { loadImage(this, webImage, params) }

    loadImageAction.run()

    var prevWidth = view.measuredWidth
    var prevHeight = view.measuredHeight

    view.doOnEachLayout {
        val width = view.measuredWidth
        val height = view.measuredHeight

        // Reload only on a real size change, so the image variant matches the new width. Same-size
        // relayouts do not refetch.
        if (prevWidth != width || prevHeight != height) {
            prevWidth = width
            prevHeight = height
            loadImageAction.run()
        }
    }
}

private fun loadImage(controller: VKImageController<out View>, image: WebImage?, params: ImageParams) {
    val width = controller.view.measuredWidth
    // Without a measured width no image size can be chosen.
    if (width <= 0) {
        return
    }
    controller.load(image?.getImageByWidth(width)?.url, params)
}
