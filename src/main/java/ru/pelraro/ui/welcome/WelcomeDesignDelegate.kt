/*
 * Sets up the welcome screen's look: createDelegate always returns a LeelooWelcomeDesignDelegate
 * whose apply does the work, and makeSystemBarsTransparent clears both bar colours and lets layout
 * extend under the navigation bar.
 */
package ru.pelraro.ui.welcome

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity

sealed class WelcomeDesignDelegate(protected val activity: AppCompatActivity) {
    abstract fun apply()

    companion object {
        fun makeSystemBarsTransparent(activity: Activity) {
            activity.window.run {
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
        }

        fun createDelegate(activity: AppCompatActivity): WelcomeDesignDelegate {
            return LeelooWelcomeDesignDelegate(activity)
        }
    }
}
