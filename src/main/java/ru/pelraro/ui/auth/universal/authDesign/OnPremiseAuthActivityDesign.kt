/*
 * Builds the on-premise login look, using the LeelooLogin theme, the shared screen background
 * setup and a gradient drawable on the picture background, and opens the on-premise login
 * fragment. Unlike the Leeloo design, theme changes are ignored, so the gradient keeps its first
 * theme.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.ui.auth.universal.OnPremiseUniversalLoginScreenFragment
import ru.pelraro.uikit.drawable.BackgroundTheme
import ru.pelraro.uikit.drawable.GradientBackground

class OnPremiseAuthActivityDesign(private val activity: Activity) : AuthActivityDesign {

    override val layout: Int
        get() = R.layout.login_activity_onpremise

    private val background = GradientBackground(activity)

    override fun initialize() {
        val picBackground = activity.findViewById<View>(R.id.picture_background)
        activity.setTheme(R.style.LeelooLogin)
        BackgroundFromNetworkSetter.setupScreenBackground(activity)
        picBackground.background = background.createDrawable()
    }

    override fun applyTheme(theme: BackgroundTheme) {
        // not supported
    }

    override fun createFragment(): Fragment {
        return OnPremiseUniversalLoginScreenFragment()
    }
}
