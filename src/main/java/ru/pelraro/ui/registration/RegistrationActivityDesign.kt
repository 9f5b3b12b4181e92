/*
 * Sets up the registration screen's look on a given activity. It inflates the layout, loads a
 * background picture into its image view with a placeholder colour, and makes the system bars
 * transparent. The toolbar then shows only a tinted navigation icon. It is padded for the top
 * inset, and the fragment container is padded for the bottom inset.
 */
package ru.pelraro.ui.registration

import android.graphics.Color.TRANSPARENT
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import android.widget.ImageView
import ru.pelraro.ui.BackgroundFromNetworkSetter
import ru.pelraro.ui.R
import ru.pelraro.ui.utils.Insets
import ru.pelraro.ui.utils.applyInsets
import ru.pelraro.ui.welcome.WelcomeDesignDelegate

class RegistrationActivityDesign {

    fun setupLayout(activity: AppCompatActivity) {
        // Must run first, because the findViewById lookups below rely on this layout.
        activity.setContentView(com.my.mail.R.layout.registration)
        BackgroundFromNetworkSetter.create(
            activity,
            activity.findViewById<ImageView>(com.my.mail.R.id.picture_background),
            com.my.mail.R.color.bg_placeholder
        ).apply()
        WelcomeDesignDelegate.makeSystemBarsTransparent(activity)
        val toolbar = activity.findViewById<Toolbar>(com.my.mail.R.id.toolbar).apply {
            tintToolbar(this)
        }
        toolbar.applyInsets(Insets.TOP)
        activity.findViewById<View>(com.my.mail.R.id.fragment)
            .applyInsets(Insets.BOTTOM)
    }

    /**
     * The title and background are made transparent, so only the navigation icon, tinted with
     * text_inverse, stays visible over the background picture.
     */
    private fun tintToolbar(toolbar: Toolbar) {
        val color = ContextCompat.getColor(
            toolbar.context,
            R.color.text_inverse
        )
        toolbar.navigationIcon?.setTint(color)
        toolbar.setTitleTextColor(TRANSPARENT)
        toolbar.setBackgroundColor(TRANSPARENT)
    }
}
