/*
 * Hosts NotificationPermissionFragment and returns the user's choice to the caller as the activity
 * result. Granted gives RESULT_OK and denied gives RESULT_CANCELED, and both then finish the
 * activity. onCreate also starts the push-permission performance trace. Leaving with back logs a
 * skip event in analytics.
 */
package ru.pelraro.ui

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import com.my.mail.R
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.tutorial.permissions.NotificationPermissionFragment
import ru.pelraro.ui.fragments.tutorial.permissions.PermissionsFragment

@AndroidEntryPoint
class NotificationPermissionActivity : Hilt_NotificationPermissionActivity(),
    PermissionsFragment.PermissionGrantListener {

    @Inject
    lateinit var analytics: MailAppAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notification_permission)

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, NotificationPermissionFragment())
                .commit()
        }

        PerformanceMonitor.getInstance(applicationContext).permissionPushTrace().start()
    }

    override fun onPermissionGranted() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onPermissionDenied() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Back does not call setResult, so the caller gets the default RESULT_CANCELED.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        analytics.onPushPermissionSkipView()
    }
}
