package ru.pelraro.ui

import androidx.fragment.app.FragmentActivity
import java.io.Serializable

/**
 * Action that is passed to an activity as the intent extra [EXTRA_CALLBACK]
 * and performed later by [performPendingCallback].
 */
fun interface ActivityCallback : Serializable {

    companion object {

        const val EXTRA_CALLBACK = "extra_callback"

        /**
         * Invokes callback that has been passed via intent and removes it from the intent,
         * so it is performed only once.
         */
        fun performPendingCallback(activity: FragmentActivity) {
            activity.intent?.let { intent ->
                (intent.getSerializableExtra(EXTRA_CALLBACK) as? ActivityCallback)?.let { callback ->
                    intent.removeExtra(EXTRA_CALLBACK)
                    // The extra is removed before perform runs, so a nested or repeated
                    // performPendingCallback finds nothing and the callback runs at most once.
                    callback.perform(activity)
                }
            }
        }
    }

    fun perform(activity: FragmentActivity)
}
