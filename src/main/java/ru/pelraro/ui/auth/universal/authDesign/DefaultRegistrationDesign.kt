/*
 * Supplies the default registration layouts, with no extra theme, and a network-loaded background
 * shown over a placeholder color.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.widget.ImageView

import com.my.mail.R

import ru.pelraro.ui.BackgroundFromNetworkSetter

class DefaultRegistrationDesign(private val activity: Activity) : RegistrationDesign {
    override fun prepareTheme() {
        // do nothing
    }

    override val switcherLayout: Int get() = R.layout.reg_switcher
    override val confirmPhoneLayout: Int get() = R.layout.reg_confirm_phone
    override val confirmQuestionLayout: Int get() = R.layout.reg_confirm_question
    override val libverifyLayout: Int get() = R.layout.registration_libverify
    override val createAccountLayout: Int get() = R.layout.reg_create_account_fragment

    /**
     * Looks up the picture background by id, so the activity's layout must already contain it.
     */
    override fun setupBackground() {
        val picBackground = activity.findViewById<ImageView>(R.id.picture_background)
        BackgroundFromNetworkSetter.create(activity, picBackground, R.color.bg_placeholder).apply()
    }
}
