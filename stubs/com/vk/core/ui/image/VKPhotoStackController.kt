// Stand-in for the maker's photo stack controller (com.vk.core.ui.image): a view showing several
// pictures overlapping.
package com.vk.core.ui.image

import android.content.Context
import android.view.View

interface VKPhotoStackController<V : View> {

    val view: V

    fun load(urls: List<String>, params: Params)

    /** Display options of a stack; the callers set none. */
    class Params
}

interface VKImageStackControllerFactory<V : View> {
    fun create(context: Context): VKPhotoStackController<V>
}
