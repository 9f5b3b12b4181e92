/*
 * Adapts the shared address book adapter for the popular-contacts section, changing only how data
 * is taken in, how analytics are tagged and which header is shown. setContacts keeps the
 * ContactViewState entries and redraws the list. Clicks and calls are reported under the POPULAR
 * contact type. Every position shares one header key and one prebuilt header drawable.
 */
package ru.pelraro.ui.addressbook.adapters

import ru.pelraro.ui.addressbook.model.ContactViewState
import android.app.Activity
import android.graphics.drawable.Drawable
import com.my.mail.R
import kotlin.jvm.JvmOverloads
import ru.pelraro.analytics.MailAppAnalyticsImpl
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.addressbook.AddressBookFragmentListener
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.header.LetterDrawableFactory
import ru.pelraro.ui.fragments.view.TextDrawable
import ru.pelraro.util.log.Log

class PopularContactsAdapter @JvmOverloads constructor(
        activity: Activity,
        loaderRepository: ImageLoaderRepository,
        lastSeenManager: LastSeenManager,
        clickListener: AddressBookFragmentListener,
        callContactEnabled: Boolean,
        accounts: Set<String>,
        callableDomains: Set<String>,
        factory: LetterDrawableFactory
) : AddressBookAdapter(
        activity, loaderRepository, lastSeenManager, clickListener, callContactEnabled,
        accounts, callableDomains, factory
) {
    companion object {
        private val log = Log.getLog("PopularContactsAdapter")
        private const val HEADER_KEY = -2055983233
    }

    /**
     * A constant key makes the decorator draw a single header for the whole list.
     */
    override fun getHeaderKey(position: Int): Int {
        return HEADER_KEY
    }

    override fun setContacts(contacts: List<*>) {
        log.d("setContacts: ${contacts.size}")
        // Other item types are dropped silently: for five inputs of which two are not
        // ContactViewState, three are kept, while the log line above still reports 5.
        this.contacts = contacts.filterIsInstance<ContactViewState>()
        notifyDataSetChanged()
    }

    override fun trackContactClicked(position: Int) {
        analytics.onContactInAddressbookClicked(position, MailAppAnalyticsImpl.ContactType.POPULAR)
    }

    override fun trackContactCalled(position: Int) {
        analytics.onContactInAddressbookPhoned(position, MailAppAnalyticsImpl.ContactType.POPULAR)
    }

    /**
     * The drawable is built once per adapter from the popular-contacts label and returned for
     * every position, instead of being recreated on each header draw.
     */
    private val placeholderDrawable: TextDrawable =
            letterDrawableFactory.createLetterDrawable(activity.getString(R.string.popular_contacts_label))

    override fun getHeaderDrawable(position: Int): Drawable {
        return placeholderDrawable
    }
}
