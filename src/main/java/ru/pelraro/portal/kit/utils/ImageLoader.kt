package ru.pelraro.portal.kit.utils

import android.widget.ImageView
import androidx.annotation.RawRes

/**
 * Interface describing image loader to work with SuperApp project.
 */
interface ImageLoader {

    /**
     * Loads gif to [target] imageView.
     *
     * @param gifRes resource identifier of gif.
     * @param target destination imageView.
     */
    fun loadGif(@RawRes gifRes: Int, target: ImageView)
}
