/*
 * Hosts the swipe-sort screen. It inflates the layout, adds the swipe-sort fragment on first
 * creation and keeps the screen in portrait. Closing fades out, through the API 34 transition
 * override where available and the older pending-transition call otherwise.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.entrypoint

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui.MailSwipeSortFragment

@AndroidEntryPoint
class MailSwipeSortActivity : Hilt_MailSwipeSortActivity() {

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(R.layout.mail_swipe_sort_activity)
        // Only on a fresh start, since after recreation the fragment manager restores the fragment
        // already shown.
        if (saveInstanceState == null) {
            replaceFragment(R.id.fragment_container, MailSwipeSortFragment())
            if (SdkUtils.isAtLeastApi34()) {
                overrideActivityTransition(
                    OVERRIDE_TRANSITION_CLOSE,
                    0,
                    R.anim.fade_out
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun finish() {
        super.finish()
        // Below API 34 the close fade has to be requested right after finish.
        if (!SdkUtils.isAtLeastApi34()) {
            overridePendingTransition(0, R.anim.fade_out)
        }
    }
}
