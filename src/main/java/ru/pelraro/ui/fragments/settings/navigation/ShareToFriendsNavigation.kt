package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.my.mail.R
import ru.pelraro.settings.sharetofriends.NavigationWithId

/**
 * Recommends the app: the clicked icon's id picks the channel (any app, e-mail or SMS), and the
 * message carries the app's store link.
 */
class ShareToFriendsNavigation(private val activity: Activity) : NavigationWithId {

    override fun navigate(id: Int) {
        val text = activity.getString(R.string.app_name) + " " + STORE_URL + activity.packageName
        val intent = when (id) {
            R.id.share_email -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, text)
            R.id.share_sms -> Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                .putExtra("sms_body", text)
            else -> Intent.createChooser(
                Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text),
                activity.getString(R.string.share_title)
            )
        }
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app handles this channel; nothing is opened.
        }
    }

    companion object {
        private const val STORE_URL = "https://play.google.com/store/apps/details?id="
    }
}
