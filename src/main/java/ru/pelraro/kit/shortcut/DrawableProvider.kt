/*
 * Looks up a drawable by its name within a given Context and returns null when it cannot be
 * provided.
 */
package ru.pelraro.kit.shortcut

import android.content.Context
import android.graphics.drawable.Drawable

interface DrawableProvider {

    fun loadDrawable(context: Context, drawableName: String): Drawable?

}
