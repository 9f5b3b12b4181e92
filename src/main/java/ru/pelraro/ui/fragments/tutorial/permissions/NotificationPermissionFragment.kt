/*
 * Shows a notification-permission screen as one tutorial step: the next button asks the system for
 * the post-notifications permission, and optional skip and close controls decline it. Which
 * optional controls appear comes from the configuration repository, read once in onCreateView, and
 * the artwork and status bar follow a dark-theme flag resolved there. The system's answer arrives
 * in onRequestPermissionsResult, which reports a grant or denial through the inherited notify
 * methods, or shows a permission description when cannotBeRequested is true. Analytics events
 * record the screen being shown, each decline with its button label, and each grant.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.google.android.material.color.MaterialColors
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.ui.view.FontButton
import ru.pelraro.ui.view.FontTextView
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.DarkThemeUtils

@AndroidEntryPoint
class NotificationPermissionFragment : Hilt_NotificationPermissionFragment() {

    @Inject
    lateinit var configRepository: ConfigurationRepository
    @Inject
    lateinit var analytics: MailAppAnalytics

    private fun onNextButtonClick(view: View) {
        requestPermissionsFor(listOf(Permission.POST_NOTIFICATIONS), RequestCode.GET_POST_NOTIFICATIONS_PERMISSION)
    }

    private fun onSkipButtonClick(view: View) {
        declinePermission(BTN_SKIP_NAME)
    }

    private fun onCloseButtonClick(view: View) {
        declinePermission(BTN_CLOSE_NAME)
    }

    /**
     * Logs the denial with the given button label, then reports the denial; within this class the
     * label is always one of the companion constants.
     */
    fun declinePermission(fromButton: String) {
        analytics.onPushPermissionDenied(fromButton)
        notifyPermissionDenied()
    }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val config = configRepository.getConfiguration()
        val fragmentView = inflater.inflate(R.layout.push_permission_fragment, container, false) as ViewGroup
        // Next is always wired; only skip and close depend on the configuration flags.
        fragmentView.findViewById<FontButton>(R.id.next_button).setOnClickListener { onNextButtonClick(it) }

        val skipView = fragmentView.findViewById<FontTextView>(R.id.skip_text)
        // When a flag is off, the control keeps its layout visibility and gets no click listener,
        // so tapping it does nothing.
        if (config.permissionViewConfig.showSkipButton) {
            skipView.visibility = View.VISIBLE
            skipView.setOnClickListener { onSkipButtonClick(it) }
        }

        val closeButton = fragmentView.findViewById<ImageView>(R.id.close_button)
        if (config.permissionViewConfig.showCloseIcon) {
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener { onCloseButtonClick(it) }
        }

        // An explicit app setting wins; otherwise follow the system night mode
        val isDarkTheme = with(DarkThemeUtils(requireContext())) {
            when(this.getDarkThemeSetting()){
                DarkThemeUtils.DarkThemeSetting.DARK -> true
                DarkThemeUtils.DarkThemeSetting.LIGHT -> false
                else -> DarkThemeUtils.isNightModeActive(requireContext())
            }
        }
        // Passes a color of 0, which is fully transparent in ARGB, together with the resolved dark
        // flag.
        StatusBarUtils.setStatusBarColor(requireActivity(), 0, isDarkTheme)

        // One build variant plays a Lottie animation picked by theme; every other variant shows a
        // static image instead.
        if (BuildVariantHelper.isVkVariant()) {
            val animationFile = if (isDarkTheme) {
                "notification_permission_image_dark.json"
            } else {
                "notification_permission_image.json"
            }
            fragmentView.findViewById<LottieAnimationView>(R.id.animation_view).let { view ->
                view.visibility = View.VISIBLE
                view.setRenderMode(RenderMode.HARDWARE)
                view.setAnimation(animationFile)
            }
        } else {
            fragmentView.findViewById<View>(R.id.container_view).also {
                // Only the light theme drops the container's layout background; in the dark theme
                // it is kept.
                if (!isDarkTheme) {
                    (it as ConstraintLayout).background = null
                }
            }
            val pushImage = fragmentView.findViewById<ImageView>(R.id.push_image)
            pushImage.visibility = View.VISIBLE
            // The accent tint is applied only in the light theme; in the dark theme the drawable
            // keeps its own colors.
            if (!isDarkTheme){
                val tint = ColorStateList.valueOf(
                    MaterialColors.getColor(pushImage, R.attr.vkuiColorIconAccent)
                )
                pushImage.imageTintList = tint
            }

        }

        return fragmentView
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a result covering exactly the one notifications permission is handled here; any
        // other result goes to super alone.
        if (permissions.size == 1 && Permission.POST_NOTIFICATIONS.name == permissions[0]) {
            // The status is read again from the activity rather than from grantResults.
            if (Permission.POST_NOTIFICATIONS.isGranted(requireActivity())) {
                notifyPermissionGranted()
                analytics.onPushPermissionGranted()
            } else if (Permission.POST_NOTIFICATIONS.cannotBeRequested(activity)) {
                showPermissionDescription(Permission.POST_NOTIFICATIONS)
            } else {
                notifyPermissionDenied()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The show event fires every time a view is created, including after recreation.
        analytics.onShowPushPermissionView()
    }

    /**
     * Button labels sent with the denial analytics event.
     */
    companion object {
        private const val BTN_SKIP_NAME = "Skip_button"
        private const val BTN_CLOSE_NAME = "Close_button"
    }
}
