/*
 * Registration look for when the domain chooser is skipped. prepareTheme switches the activity to
 * the LeelooReg style, each layout property returns a leeloo variant, and setupBackground runs the
 * shared screen setup before putting a gradient drawable on the picture background.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.view.View

import com.my.mail.R

import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.uikit.drawable.GradientBackground

class LeelooRegistrationDesign(private val activity: Activity) : RegistrationDesign {
    override fun prepareTheme() {
        activity.setTheme(R.style.LeelooReg)
    }

    override val switcherLayout: Int get() = R.layout.leeloo_reg_switcher
    override val confirmPhoneLayout: Int get() = R.layout.leeloo_reg_confirm_phone
    override val confirmQuestionLayout: Int get() = R.layout.leeloo_reg_confirm_question
    override val libverifyLayout: Int get() = R.layout.leeloo_registration_libverify
    override val createAccountLayout: Int get() = R.layout.leeloo_reg_create_account_fragment

    /**
     * Created once with the design; setupBackground installs a fresh drawable from it on each
     * call.
     */
    private val background = GradientBackground(activity)

    override fun setupBackground() {
        val picBackground = activity.findViewById<View>(R.id.picture_background)
        BackgroundFromNetworkSetter.setupScreenBackground(activity)
        picBackground.background = background.createDrawable()
    }
}
