@file:JvmName("StyledSakKt")

package com.vk.superapp.utils

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.view.ContextThemeWrapper

/**
 * The palette theme of the kit for the day or night mode [context] is in; 0 when the app has
 * none.
 */
fun sakThemeId(context: Context): Int {
    val night = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    val name = if (night) "VkMailPalleteNight" else "VkMailPalleteLight"
    return context.resources.getIdentifier(name, "style", context.packageName)
}

/** [context] with the kit's palette theme on top, so its views find the kit's colour attributes. */
fun styledSak(context: Context): Context {
    val themeId = sakThemeId(context)
    return if (themeId == 0) context else ContextThemeWrapper(context, themeId)
}

@JvmName("styledSakOf")
fun Context.styledSak(): Context = styledSak(this)
