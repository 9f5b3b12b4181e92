/*
 * Hosts the contact card screen: on first creation it reads the contact and its origin from the
 * launching intent and places a ContactCardFragment in the content area. It also serves as a
 * SnackbarUpdater by forwarding every snackbar call to a delegate built in onStart, so those calls
 * must not arrive before onStart has run.
 */
package ru.pelraro.ui.addressbook.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl

class ContactActivity : BaseMailActivity(), SnackbarUpdater {

    private lateinit var snackBarUpdater: SnackbarUpdater

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        snackBarUpdater.replaceSnackbar(oldState, newState)
    }

    override fun showSnackbar(params: SnackbarParams): Boolean =
        snackBarUpdater.showSnackbar(params)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation so the restored fragment is not replaced by a second copy.
        if (savedInstanceState == null) {
            // The cast throws if the intent carries no ContactInfo under this key.
            val contact = intent.getSerializableExtra("contactInfo") as ContactInfo
            val from = intent.getStringExtra("from")
            replaceFragment(android.R.id.content, ContactCardFragment.newInstance(contact, from))
        }
    }

    override fun onStart() {
        super.onStart()
        val coordinatorLayout = findViewById<ViewGroup>(R.id.coordinator_layout)
        snackBarUpdater = MailSnackbarUpdaterImpl(coordinatorLayout, LayoutInflater.from(this), this)
    }

    override fun dismissSnackbar(params: SnackbarParams) {
        snackBarUpdater.dismissSnackbar(params)
    }

    companion object

}
