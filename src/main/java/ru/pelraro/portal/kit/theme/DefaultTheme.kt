/*
 * Theme variant whose drawable may be left out; ThemeAnimator.setTheme treats it as switching the
 * theme off.
 */
package ru.pelraro.portal.kit.theme

import android.graphics.drawable.Drawable

class DefaultTheme(res: Drawable? = null) : ThemeBean(res)
