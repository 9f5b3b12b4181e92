// Stand-in for the maker's factory of image controllers (com.vk.core.ui.image).
package com.vk.core.ui.image

import android.content.Context
import android.view.View

interface VKImageControllerFactory<V : View> {
    fun create(context: Context): VKImageController<V>
}
