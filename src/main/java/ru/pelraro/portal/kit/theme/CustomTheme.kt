/*
 * Theme variant that always carries a background drawable and takes the custom-theme branch of
 * ThemeAnimator.setTheme.
 */
package ru.pelraro.portal.kit.theme

import android.graphics.drawable.Drawable

class CustomTheme(res: Drawable) : ThemeBean(res)
