package ru.pelraro.ui.fragments.settings.appearance

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity

/**
 * Hosts the appearance settings screen (theme, avatars, snippets, threads) inside the shared
 * settings layout.
 */
class AppearanceSettingsActivity : BaseMailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, AppearanceSettingsFragment())
        }
    }
}
