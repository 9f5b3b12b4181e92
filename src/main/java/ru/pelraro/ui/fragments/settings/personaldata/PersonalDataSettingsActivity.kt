/*
 * Hosts the personal data settings fragment inside the shared settings layout.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity

class PersonalDataSettingsActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // Only adds the fragment on a fresh start, because after recreation the fragment manager
        // restores it and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, PersonalDataSettingsFragment())
        }
    }
}
