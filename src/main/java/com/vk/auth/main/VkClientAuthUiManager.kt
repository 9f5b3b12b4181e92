/*
 * Adjusts the default auth screens for the client. It supplies the toolbar picture from the shared
 * toolbar utility, hides the landing logo and always hides the country field on phone entry. A
 * phone selector manager is created only when the constructor flag enables it.
 */
package com.vk.auth.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.vk.auth.DefaultAuthUiManager
import com.vk.auth.utils.VkConnectToolbarUtils
import com.vk.core.extensions.setGone

open class VkClientAuthUiManager(
    val uiInfo: VkClientUiInfo,
    private val enablePhoneSelector: Boolean
) : DefaultAuthUiManager() {

    override fun getToolbarPicture(context: Context): Drawable? = VkConnectToolbarUtils.getToolbarPicture(context)

    override fun updateLandingLogo(logoView: ImageView) {
        logoView.setGone()
    }

    override fun createPhoneSelectorManager(fragment: Fragment): VkPhoneSelectorManager? {
        // Returning null means no phone selector is offered on that fragment.
        return if (enablePhoneSelector) VkGooglePhoneSelectorManager(fragment) else null
    }

    override fun hideCountryFieldOnEnterPhone(): Boolean = true
}
