/*
 * Builds the VK login look and picks which login fragment the activity opens first. initialize
 * runs the shared screen background setup, then tints the picture background and colors the status
 * bar with the same bg color. createFragment reads the activity's intent and configuration on
 * every call, so the choice follows the extras present at that moment.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.authorizesdk.presentation.vkauth.VkMainLoginScreenFragmentSDK
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.ui.auth.universal.VkExternalLoginScreenFragment
import ru.pelraro.ui.auth.universal.VkMainLoginScreenFragment
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.uikit.drawable.BackgroundTheme

class VkAuthActivityDesign(private val activity: Activity) : AuthActivityDesign {
    override val layout: Int get() = R.layout.login_activity_vk

    override fun initialize() {
        val picBackground = activity.findViewById<View>(R.id.picture_background)
        BackgroundFromNetworkSetter.setupScreenBackground(activity)
        val backgroundColor = ContextCompat.getColor(activity, R.color.bg)
        // A tint, not a new background, so the drawable left by setupScreenBackground stays and
        // only its color changes.
        picBackground.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        StatusBarUtils.setStatusBarColor(activity, backgroundColor)
    }

    /**
     * No extras or no key gives false.
     */
    private val Intent.isExternalRelogin: Boolean
        get() = extras?.getBoolean("extra_external_relogin") ?: false

    /**
     * Missing extras or key yield null or an empty string, which fail the blank check; only the
     * two listed values count, e.g. the one VkMainLoginScreenFragment writes for another way to
     * log in.
     */
    private val Intent.shouldShowExternalVkLogin: Boolean
        get() = extras?.getString("extra_from_show_external_vk_login", "").let {
            !it.isNullOrBlank() && (it == "value_need_show_external_vk_login_from_add"
                    || it == "value_need_show_external_vk_login_from_login")
        }

    /**
     * Both the SDK switch and the per-screen switch must be on.
     */
    private val isNewAuthSdkEnabled: Boolean
        get() = ConfigurationRepository.from(activity.applicationContext).configuration.newAuthSdkConfig.let {
            it.isEnabled && it.isVkMainLoginScreenFragmentEnabled
        }

    override fun applyTheme(theme: BackgroundTheme) {
        // not supported
    }

    override fun createFragment(): Fragment {
        // External login wins first, for either intent marker; the SDK fragment is used only
        // without them and when its config is on, otherwise the VK main login fragment.
        return when {
            activity.intent.shouldShowExternalVkLogin || activity.intent.isExternalRelogin ->
                VkExternalLoginScreenFragment()

            isNewAuthSdkEnabled -> {
                val config = ConfigurationRepository.from(activity).configuration
                // The SDK fragment receives the multi-account flag that the VK main login fragment
                // would otherwise read from the configuration itself.
                VkMainLoginScreenFragmentSDK.newInstance(config.isMultiAccountEnabled)
            }
            else -> VkMainLoginScreenFragment()
        }
    }
}
