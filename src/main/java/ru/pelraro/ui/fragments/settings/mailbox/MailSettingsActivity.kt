/*
 * Hosts the mailbox settings screen by placing a MailSettingsFragment in its fragment container.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity

class MailSettingsActivity : BaseMailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // Only on a fresh start; after recreation the restored fragment is reused instead of being
        // added a second time.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, MailSettingsFragment())
        }
    }
}
