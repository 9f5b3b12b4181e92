/*
 * Configures the icon of a navigation menu button. applyColors and applySizes store the icon color
 * and size and return this delegate so calls can be chained; setMenu later reads them to load the
 * menu's icon through the image loader. Calls to the apply methods must come before setMenu to
 * take effect.
 */
package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.button

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.remotelayout.domain.entity.navigationMenu.NavigationMenu
import ru.pelraro.remotelayout.utils.ImageLoader
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.button.NavigationMenuButtonDelegate.Colors
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.button.NavigationMenuButtonDelegate.Sizes

open class NavigationMenuButtonDelegateImpl(
    private val imageLoader: ImageLoader
) : NavigationMenuButtonDelegate {

    /**
     * Both stay null until the matching apply call, and setMenu then passes null for that value.
     */
    private var colors: Colors? = null
    private var sizes: Sizes? = null

    override fun applyColors(itemIcon: Int): NavigationMenuButtonDelegate {
        colors = Colors(
            itemIcon = itemIcon
        )
        return this
    }

    override fun applySizes(size: Int): NavigationMenuButtonDelegate {
        sizes = Sizes(
            itemIcon = size
        )
        return this
    }

    override suspend fun setMenu(iconView: ImageView, menu: NavigationMenu?) {
        // The icon is set on the view from the main thread
        withContext(Dispatchers.Main) {
            // A null menu skips loading, so icon is null and the view's drawable is cleared.
            val icon = menu?.let {
                imageLoader.loadImage(
                    iconView.context,
                    it.icon,
                    getColors()?.itemIcon,
                    getSizes()?.itemIcon
                )
            }
            iconView.setImageDrawable(icon)
        }
    }

    /**
     * Each getter returns the latest applied value, since every apply call replaces the whole
     * object.
     */
    protected fun getColors(): Colors? {
        return colors
    }

    protected fun getSizes(): Sizes? {
        return sizes
    }
}
