// Stand-in for the kit's recoloured drawable (com.vk.core.ui.view): the given drawable painted in one colour.
package com.vk.core.ui.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable

class RecoloredDrawable(drawable: Drawable?, color: Int) : InsetDrawable(drawable?.mutate(), 0) {

    init {
        colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
