/*
 * Hooks through which the app supplies the logo, toolbar picture and phone selector, and can hide
 * the country field.
 */
package com.vk.auth.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment

/** How the host dresses the sign-in screens. */
interface AuthUiManager {
    fun getToolbarPicture(context: Context): Drawable?
    fun updateLandingLogo(logoView: ImageView)
    /**
     * May return null; the result is tied to the given fragment.
     */
    fun createPhoneSelectorManager(fragment: Fragment): VkPhoneSelectorManager?
    fun hideCountryFieldOnEnterPhone(): Boolean
}
