/*
 * Shows the mailbox settings screen and reacts to the answer to the contacts permission request.
 * onCreateView inflates the layout, sets the toolbar title and lets SettingsScreen fill the item
 * container through MailSettingsCreator, which may request contact permissions through this
 * fragment. When the answer arrives, the address book sync preference is stored according to
 * whether both contact permissions are now granted. The address book row fades out once reading
 * contacts can no longer be requested.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.my.mail.R
import ru.pelraro.data.provider.ContactsProvider
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbar

class MailSettingsFragment : AbstractAccessFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_fragment, null)
        SettingsToolbar.setTitleFromResource(activity!!, view, R.string.contactlistmenu_mailbox_settings)
        val itemsContainer = view.findViewById<ViewGroup>(ru.pelraro.ui.R.id.container)
        val interactorObtainer = InteractorObtainers.forFragment(this)
        SettingsScreen.apply(interactorObtainer, itemsContainer, MailSettingsCreator(this))
        return view
    }

    /**
     * This runs for every request code, not just the contacts one, and it overwrites the
     * preference each time.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Both permissions must be granted for the value true to be stored; if only one is
        // granted, false is stored, which clears the address book checkbox preference.
        if (Permission.READ_CONTACTS.isGranted(requireContext()) && Permission.WRITE_CONTACTS.isGranted(requireContext())) {
            CommonDataManager.from(context).requestSync(ContactsProvider.authority)
            prefs.edit().putBoolean("addressbook_sync", true).apply()
        } else {
            prefs.edit().putBoolean("addressbook_sync", false).apply()
        }
        // This is the same check the interactor uses to leave ADDRESS_BOOK out, so the row is
        // removed now instead of waiting for the screen to be rebuilt.
        if (Permission.READ_CONTACTS.cannotBeRequested(activity)) {
            val fragmentManager = fragmentManager
            // The fragment looks itself up by its own container id before it hides the row.
            val fragment = fragmentManager!!.findFragmentById(id)
            (fragment as MailSettingsFragment).hideAddressBookItem()
        }
    }

    /**
     * Fades the tagged address book row to fully transparent over the platform's short animation
     * time, then sets it to GONE so it stops taking up space. Nothing happens if the view or the
     * row is missing or the row is already not visible.
     */
    private fun hideAddressBookItem() {
        val scrollView = if (view != null) view!!.findViewWithTag<View>("address_book_view") else null
        if (scrollView != null && scrollView.visibility == View.VISIBLE) {
            val animator = scrollView.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = scrollView.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            animator.alpha(0f)
            animator.startDelay = 0
            animator.withEndAction { scrollView.visibility = View.GONE }
            animator.start()
        }
    }
}
