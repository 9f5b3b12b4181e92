/*
 * Hosts the cloud settings fragment in the shared settings layout. The fragment is added only on a
 * fresh start, because after recreation the fragment manager restores the existing one.
 */
package ru.pelraro.ui.fragments.settings.cloud

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity

class CloudSettingsActivity : BaseMailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, CloudSettingsFragment())
        }
    }
}
