/*
 * Turns a drawable name into an image from the app's own package resources and returns null,
 * instead of throwing, when no such resource exists.
 */
package ru.pelraro.kit.shortcut

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

class DrawableProviderImpl : DrawableProvider {

    override fun loadDrawable(context: Context, drawableName: String): Drawable? {
        // getIdentifier returns 0 for an unknown name, and the lookup with id 0 then throws
        // NotFoundException, which the catch below turns into null.
        val resourceId = context.resources.getIdentifier(drawableName, "drawable", context.packageName)
        return try {
            ResourcesCompat.getDrawable(context.resources, resourceId, null)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

}
