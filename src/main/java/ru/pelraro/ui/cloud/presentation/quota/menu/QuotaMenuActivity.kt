/*
 * Hosts QuotaMenuFragment in the settings layout, adding it only on first creation because after
 * recreation the fragment manager restores it.
 */
package ru.pelraro.ui.cloud.presentation.quota.menu

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity

class QuotaMenuActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, QuotaMenuFragment())
        }
    }
}
