package com.vk.auth

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.VkPhoneSelectorManager

/** Sign-in screens as they come: no toolbar picture, the landing logo kept, no phone selector. */
open class DefaultAuthUiManager : AuthUiManager {
    override fun getToolbarPicture(context: Context): Drawable? = null
    override fun updateLandingLogo(logoView: ImageView) = Unit
    override fun createPhoneSelectorManager(fragment: Fragment): VkPhoneSelectorManager? = null
    override fun hideCountryFieldOnEnterPhone(): Boolean = false
}
