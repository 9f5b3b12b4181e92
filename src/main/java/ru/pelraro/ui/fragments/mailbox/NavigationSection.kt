/*
 * Starts screens and dialogs on behalf of a mail fragment: contact card, image viewer, sender
 * search, compose and text sharing, plus a screenshot promo dialog. Every call resolves the host
 * activity fresh from the fragment. Launches go through the fragment, so any results it asked for
 * come back there. Link opening is handed to the injected UrlOpener.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SearchActivity
import ru.pelraro.ui.addressbook.card.ContactActivity
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.fragments.mailbox.mailview.clicker.UrlOpener
import ru.pelraro.ui.fragments.mailbox.mailview.share.ScreenshotPromoFragment
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity
import ru.pelraro.ui.photos.ImageViewerActivity
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity

class NavigationSection(
    private val fragment: BaseMailFragment,
    private val urlOpener: UrlOpener,
) {
    /**
     * Calls requireActivity on every read, so any method here throws if the fragment is not
     * attached to an activity.
     */
    private val hostActivity: Activity
        get() = fragment.requireActivity()

    /**
     * Looks up the dialog by the same tag showScreenshotPromo uses, so it reports true while that
     * dialog is attached.
     */
    fun hasScreenshotPromo(): Boolean {
        return fragment.childFragmentManager.findFragmentByTag(SCREENSHOT_PROMO_TAG) != null
    }

    fun cancelAndGoBack() {
        // The cancel result is set before the back press so the caller sees RESULT_CANCELED when
        // this activity closes.
        hostActivity.setResult(Activity.RESULT_CANCELED)
        hostActivity.onBackPressed()
    }

    fun openContact(contactInfo: ContactInfo?) {
        val openContactIntent = Intent(hostActivity, ContactActivity::class.java)
        openContactIntent.putExtra("contactInfo", contactInfo)
        openContactIntent.putExtra("from", "MailView")
        // Launched for a result under CONTACT_INFO, so the fragment receives whatever the contact
        // screen returns.
        fragment.startActivityForRequest(openContactIntent, RequestCode.CONTACT_INFO)
    }

    fun openImageViewer(url: String) {
        val intent = ImageViewerActivity.createIntent(hostActivity, listOf(url))
        fragment.startActivity(intent)
    }

    fun openLink(content: MessageContentEntity?, url: String) {
        urlOpener.openLink(content, url)
    }

    fun showScreenshotPromo(screenshotPath: String) {
        ScreenshotPromoFragment.newInstance(screenshotPath).show(fragment.childFragmentManager, SCREENSHOT_PROMO_TAG)
    }

    fun openSearchFrom(email: String?) {
        val intent = Intent(hostActivity, SearchActivity::class.java)
        val query = MailboxSearch.createSearchForFrom(email)
        // The cast to Parcelable picks the Parcelable overload of putExtra.
        intent.putExtra("extra_search_query", query as Parcelable)
        intent.putExtra("extra_search_type", SearchType.FROM.toString())
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        fragment.startActivity(intent)
    }

    fun composeEmailTo(rfc822Token: String) {
        fragment.startActivity(
            WriteActivity.createIntentForNavigation(hostActivity, Intent.ACTION_SEND)
                .setClass(hostActivity, SharingActivity::class.java)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(rfc822Token))
        )
    }

    fun shareText(url: String?, title: String? = null, useChooser: Boolean = false) {
        var shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, url)
        shareIntent.setType("text/plain")
        // A title extra is added only when one is given.
        title?.let { shareIntent.putExtra(Intent.EXTRA_TITLE, it) }

        if (useChooser) {
            // When asked, the send intent is wrapped in a system chooser with no chooser title.
            shareIntent = Intent.createChooser(shareIntent, null)
        }
        fragment.startActivity(shareIntent)
    }

    companion object {
        private const val SCREENSHOT_PROMO_TAG = "screenshot_dialog_promo_tag"
    }
}
