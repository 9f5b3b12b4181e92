/*
 * Picks, on each call, the toolbar and existing-profile customizations that apply, based on the
 * current customization value. MailRu sends subtitle and title calls to two helper objects.
 * Rustore and Default get their toolbar picture from the parent class. For any variant other than
 * MailRu, the text views are left alone. Every override reads the property again on each call, so
 * the customization can be swapped at runtime without recreating the manager.
 */
package com.vk.auth.self

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.vk.auth.main.VkClientAuthUiManager
import com.vk.auth.main.VkClientUiInfo
import com.vk.auth.self.ui.CustomExistingProfile
import com.vk.auth.self.ui.ToolbarCustomizer
import com.vk.auth.ui.VkCustomExistingProfile
import com.vk.auth.ui.custom.VkToolbarCustomizer
import com.vk.superapp.bridges.getSuperappUi
import com.vk.superapp.core.utils.VKCLogger

/**
 * Extension of [VkClientAuthUiManager] for self authentication with the ability
 * to change [VkCustomization] at runtime
 *
 * @property uiInfo initial UI configuration
 * @property enablePhoneSelector a value indicating whether the user can choose a phone number
 * @property customization initial object of [VkCustomization] to configure initial UI changes
 */
public class VkSelfAuthUiManager internal constructor(
    uiInfo: VkClientUiInfo,
    enablePhoneSelector: Boolean,
    customization: VkCustomization,
) : VkClientAuthUiManager(uiInfo, enablePhoneSelector),
    VkToolbarCustomizer,
    VkCustomExistingProfile {

    /**
     * Both helpers are built on first use, so a manager that never holds MailRu never creates
     * either of them.
     */
    private val toolbarCustomizer by lazy { ToolbarCustomizer() }
    private val customExistingProfile by lazy { CustomExistingProfile() }

    /**
     * The setter only logs and stores the value, and the new value takes effect on the next
     * customize or picture call.
     */
    public var customization: VkCustomization = customization
        set(value) {
            VKCLogger.i("VkSelfAuthUiManager: customization changes to $value")
            field = value
        }

    override fun customizeSubtitle(textView: TextView) {
        if (customization is VkCustomization.MailRu) {
            toolbarCustomizer.customizeSubtitle(textView)
        }
    }

    /**
     * Returns false for Default and Rustore. The MailRu path returns the helper's result, which is
     * always true in ToolbarCustomizer.
     */
    override fun customizeSubtitleInfo(textView: TextView, mode: VkToolbarCustomizer.Mode): Boolean =
        if(customization is VkCustomization.MailRu) {
            toolbarCustomizer.customizeSubtitleInfo(textView, mode)
        } else {
            false
        }

    override fun customizeTitle(textView: TextView, mode: VkCustomExistingProfile.Mode) {
        if (customization is VkCustomization.MailRu) {
            customExistingProfile.customizeTitle(textView, mode)
        }
    }

    /**
     * Rustore shows the parent's picture only when its flag is set and returns null otherwise.
     * MailRu loads its own drawable resource, choosing the dark or light one by the theme checked
     * at call time, so a theme switch shows up on the next call.
     */
    override fun getToolbarPicture(context: Context): Drawable? =
        when (val current = customization) {
            is VkCustomization.Rustore -> if (current.isToolbarPictureVisible) {
                super.getToolbarPicture(context)
            } else {
                null
            }
            VkCustomization.Default -> super.getToolbarPicture(context)
            is VkCustomization.MailRu -> {
                AppCompatResources.getDrawable(
                    context,
                    if (getSuperappUi().isDarkThemeActive()) {
                        current.darkIcon
                    } else {
                        current.lightIcon
                    }
                )
            }
        }

    /**
     * Rustore is immutable, so a new instance goes through the setter, which also logs the change.
     * For Default or MailRu, only a debug line is logged and nothing changes.
     */
    public fun setToolbarPictureVisible(isVisible: Boolean) {
        if (customization is VkCustomization.Rustore) {
            customization = VkCustomization.Rustore(isToolbarPictureVisible = isVisible)
        } else {
            VKCLogger.d("setToolbarPictureVisible not allow for current configuration AuthUiManager")
        }
    }

    /**
     * This overload takes a profile mode and goes to CustomExistingProfile, while the one-argument
     * customizeSubtitle above goes to the toolbar helper.
     */
    override fun customizeSubtitle(textView: TextView, mode: VkCustomExistingProfile.Mode) {
        if (customization is VkCustomization.MailRu) {
            customExistingProfile.customizeSubtitle(textView, mode)
        }
    }
}
