/*
 * Shows a screen whose only content is a centred text saying calls are not available, followed by
 * the name and email passed in when there are any. The companion's start, open and navigateTo all
 * open it with no extras, while startCall opens it from an activity with email, name, source
 * screen and video flag attached to the intent.
 */
package ru.pelraro.calls.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Stand-in for the screen of the video-call engine, which is not part of this build: it opens
 * with the call list or the person to call and says that calls are unavailable.
 */
class CallsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = intent.getStringExtra(EXTRA_EMAIL)
        val name = intent.getStringExtra(EXTRA_NAME)
        // listOfNotNull drops a missing name or email: name Ann with email a@b gives "Ann a@b", a
        // null name gives "a@b", and with neither the target is empty and the plain message is
        // shown.
        val target = listOfNotNull(name, email).joinToString(" ")
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = if (target.isEmpty()) "Calls are not available" else "Calls are not available: $target"
        })
    }

    companion object {
        const val EXTRA_EMAIL = "calls_email"
        const val EXTRA_NAME = "calls_name"
        const val EXTRA_FROM = "calls_from"
        const val EXTRA_WITH_VIDEO = "calls_with_video"

        private fun intent(context: Context) = Intent(context, CallsActivity::class.java).apply {
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK, or the platform throws; from an activity context the screen
            // opens in the caller's task.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(intent(context))
        }

        @JvmStatic
        fun open(context: Context) = start(context)

        @JvmStatic
        fun navigateTo(context: Context) = start(context)

        /** Nothing to warm up without the call engine. */
        @JvmStatic
        fun preload(context: Context) = Unit

        @JvmStatic
        fun startCall(
            activity: Activity,
            email: String,
            name: String?,
            fromScreen: String,
            lastSeenStatus: String? = null,
            lastSeenClient: String? = null,
            withVideo: Boolean = false
        ) {
            activity.startActivity(intent(activity)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_FROM, fromScreen)
                .putExtra(EXTRA_WITH_VIDEO, withVideo))
        }
    }
}
