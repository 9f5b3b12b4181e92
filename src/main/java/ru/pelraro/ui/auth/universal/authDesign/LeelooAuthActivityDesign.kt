/*
 * Builds the login look used when the domain chooser is skipped: the LeelooLogin theme, the shared
 * screen background setup and a gradient drawable on the picture background view.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment
import ru.pelraro.uikit.drawable.BackgroundTheme
import ru.pelraro.uikit.drawable.GradientBackground

class LeelooAuthActivityDesign(private val activity: Activity) : AuthActivityDesign {

    override val layout: Int
        get() = R.layout.login_activity_leeloo

    /**
     * Kept so applyTheme passes the theme to the same object whose drawable initialize installs.
     */
    private val background = GradientBackground(activity)

    override fun initialize() {
        val picBackground = activity.findViewById<View>(R.id.picture_background)
        activity.setTheme(R.style.LeelooLogin)
        BackgroundFromNetworkSetter.setupScreenBackground(activity)
        // Set after setupScreenBackground, so the gradient drawable is the last background
        // assigned here.
        picBackground.background = background.createDrawable()
    }

    override fun applyTheme(theme: BackgroundTheme) {
        background.setTheme(theme)
    }

    override fun createFragment(): Fragment {
        return LeelooUniversalLoginScreenFragment()
    }
}
