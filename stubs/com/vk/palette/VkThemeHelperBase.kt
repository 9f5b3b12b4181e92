// Stand-in for the maker's palette/theme library (package absent from the project): colours and
// icons taken from theme attributes, and observers of theme switches.
package com.vk.palette

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object VkThemeHelperBase {

    @Volatile
    private var themedContext: Context? = null

    private val observers = CopyOnWriteArrayList<WeakReference<VkThemeHelperBridge.OnThemeChangedObserver>>()

    /** Context whose theme the one-argument [resolveColor] reads; set it again on each theme switch. */
    fun init(context: Context) {
        themedContext = context
    }

    @ColorInt
    fun resolveColor(@AttrRes attr: Int): Int =
        resolveColor(checkNotNull(themedContext) { "VkThemeHelperBase.init() was not called" }, attr)

    @ColorInt
    fun resolveColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /** Drawable [drawableRes] tinted with the colour of [tintAttr]. */
    fun getDrawable(context: Context, @DrawableRes drawableRes: Int, @AttrRes tintAttr: Int): Drawable? =
        ContextCompat.getDrawable(context, drawableRes)?.mutate()?.apply {
            setColorFilter(resolveColor(context, tintAttr), PorterDuff.Mode.SRC_IN)
        }

    fun setDynamicBackgroundColor(view: View, @AttrRes attr: Int) {
        view.setBackgroundColor(resolveColor(view.context, attr))
    }

    fun setDynamicTitleColor(toolbar: Toolbar, @AttrRes attr: Int) {
        toolbar.setTitleTextColor(resolveColor(toolbar.context, attr))
    }

    fun setDynamicImageDrawable(imageView: ImageView, @DrawableRes drawableRes: Int, @AttrRes tintAttr: Int) {
        imageView.setImageDrawable(getDrawable(imageView.context, drawableRes, tintAttr))
    }

    /** Navigation icon [drawableRes] in the header icon colour (vk_header_tint when the theme has it). */
    fun setNavigationIconWithThemeColor(toolbar: Toolbar, @DrawableRes drawableRes: Int, @AttrRes tintAttr: Int = 0) {
        val context = toolbar.context
        val attr = if (tintAttr != 0) tintAttr else context.resources.getIdentifier("vk_header_tint", "attr", context.packageName)
        toolbar.navigationIcon = if (attr != 0) getDrawable(context, drawableRes, attr) else ContextCompat.getDrawable(context, drawableRes)
    }

    /** Keeps [observer] only weakly: it is dropped once nothing else holds it. */
    fun addOnThemeChangedWeakObserver(observer: VkThemeHelperBridge.OnThemeChangedObserver) {
        observers.add(WeakReference(observer))
    }

    fun removeOnThemeChangedObserver(observer: VkThemeHelperBridge.OnThemeChangedObserver) {
        observers.removeAll { it.get() == null || it.get() === observer }
    }

    /** Tells every live observer that the theme changed. */
    fun notifyThemeChanged() {
        observers.removeAll { it.get() == null }
        observers.forEach { it.get()?.onThemeChanged() }
    }
}
