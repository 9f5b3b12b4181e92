/*
 * Builds the default login look. initialize finds views by id, so it needs the layout already set
 * on the activity. It loads the network background with a placeholder color, applies the welcome
 * delegate, makes the toolbar transparent with an inverse-tinted navigation icon, and pads the
 * toolbar and fragment container for system insets. Theme changes are ignored.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.ui.R
import ru.pelraro.ui.auth.universal.UniversalLoginScreenFragment
import ru.pelraro.ui.utils.Insets
import ru.pelraro.ui.utils.applyInsets
import ru.pelraro.ui.welcome.WelcomeDesignDelegate
import ru.pelraro.uikit.drawable.BackgroundTheme

class DefaultAuthActivityDesign(private val activity: Activity) : AuthActivityDesign {

    override val layout: Int
        get() = com.my.mail.R.layout.login_activity

    override fun initialize() {
        val picBackground = activity.findViewById<ImageView>(com.my.mail.R.id.picture_background)
        BackgroundFromNetworkSetter.create(activity, picBackground, com.my.mail.R.color.bg_placeholder).apply()
        // The cast throws if the activity is not an AppCompatActivity.
        WelcomeDesignDelegate.createDelegate(activity as AppCompatActivity).apply()

        activity.findViewById<Toolbar>(com.my.mail.R.id.toolbar).apply {
            styleToolbar(this)
            // The toolbar takes the top inset and the fragment container the bottom one, keeping
            // content clear of the system bars.
            applyInsets(Insets.TOP)
        }

        activity.findViewById<ViewGroup>(com.my.mail.R.id.login_fragment)
            .applyInsets(Insets.BOTTOM)
    }

    private fun styleToolbar(toolbar: Toolbar) {
        val color = ContextCompat.getColor(activity, R.color.text_inverse)
        // When the toolbar has no navigation icon, the tint step is skipped.
        toolbar.navigationIcon?.setTint(color)
        // A transparent title color leaves the title set but invisible.
        toolbar.setTitleTextColor(Color.TRANSPARENT)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun applyTheme(theme: BackgroundTheme) {
        // not supported
    }

    override fun createFragment(): Fragment {
        return UniversalLoginScreenFragment()
    }
}
