/*
 * Hosts the application settings screen: it shows a layout with a fragment container and, on first
 * creation, puts ApplicationSettingsFragment into it. When a PIN check returns success, it opens
 * ProtectionSettingsActivity.
 */
package ru.pelraro.ui.fragments.settings.application

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.settings.ProtectionSettingsActivity

class ApplicationSettingsActivity : BaseMailActivity() {

    override fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        super.onRequestResult(requestCode, resultCode, data)
        // Only a successful PIN check made for entering settings opens the protection screen; any
        // other request or a cancelled check gets only the base handling.
        if (requestCode == RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS && resultCode == Activity.RESULT_OK) {
            startActivity(Intent(this, ProtectionSettingsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // On recreation the fragment manager restores the existing fragment, and adding another
        // would place a second copy in the container.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, ApplicationSettingsFragment())
        }
    }
}
