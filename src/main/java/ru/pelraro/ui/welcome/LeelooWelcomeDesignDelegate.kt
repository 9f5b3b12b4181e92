/*
 * Sets up the welcome screen layout with a transparent toolbar whose navigation icon and title use
 * the inverse text colour, then makes that toolbar the action bar.
 */
package ru.pelraro.ui.welcome

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.my.mail.R

class LeelooWelcomeDesignDelegate(activity: AppCompatActivity) : WelcomeDesignDelegate(activity) {

    override fun apply() {
        activity.setContentView(R.layout.leeloo_welcome_activity)
        val toolbar: Toolbar = activity.findViewById(R.id.toolbar)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        val inverseColor = ContextCompat.getColor(activity, ru.pelraro.ui.R.color.text_inverse)
        // navigationIcon can be null, in which case only the title is tinted.
        toolbar.navigationIcon?.setTint(inverseColor)
        toolbar.setTitleTextColor(inverseColor)
        activity.setSupportActionBar(toolbar)
    }
}
