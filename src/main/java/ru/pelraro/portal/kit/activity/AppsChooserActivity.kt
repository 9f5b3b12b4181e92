/*
 * Shows AppsChooserFragment under a transparent status bar whose colors follow the current light
 * or dark theme.
 */
package ru.pelraro.portal.kit.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.utils.makeStatusBarTransparent
import ru.pelraro.portal.kit.view.chooser.AppsChooserFragment
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.ui.utils.StatusBarUtils

class AppsChooserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.apps_chooser_activity)
        makeStatusBarTransparent()
        applyStatusBarTheme()

        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and replacing again would build a fresh one.
        if (savedInstanceState == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragment_container, AppsChooserFragment())
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    private fun applyStatusBarTheme() {
        val darkTheme = DarkThemeUtils.isDarkTheme(this)
        StatusBarUtils.applyTheme(window, darkTheme)
    }
}
