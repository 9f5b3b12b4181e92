package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import com.my.mail.R
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.util.reporter.AppReporter
import java.lang.ref.WeakReference

/**
 * Starts the viewer the header names (the same intent a list click uses). The activity is held
 * weakly, so nothing happens once it is gone.
 */
class ReadMessageNavigatorImpl(private val activityRef: WeakReference<out Activity>) : ReadMessageNavigator {

    override fun openMessage(headerInfo: HeaderInfo) {
        val activity = activityRef.get() ?: return
        activity.startActivity(headerInfo.getViewActivityIntent(activity))
    }

    override fun showMessageNotFound() {
        val activity = activityRef.get() ?: return
        AppReporter.obtain(activity).builder()
            .withTextRes(R.string.message_not_found)
            .report()
    }
}
