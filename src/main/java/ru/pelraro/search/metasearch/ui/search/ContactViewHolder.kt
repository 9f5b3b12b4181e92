/*
 * Shows one contact result with an avatar, a highlighted name and email, a badge chosen by contact
 * type, and a call button. Clicking the row reports the contact and its adapter position. Clicking
 * call, when a ContactsCallsCallback was supplied, records an analytics event and then asks the
 * callback to place the call. Factory passes the same listener, the optional callback and the
 * analytics helper to every holder.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemContactBinding
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper

internal class ContactViewHolder(
    itemView: View,
    private val onContactClickListener: ((SearchResultUi.Contact, Int) -> Unit),
    private val contactsCallsCallback: ContactsCallsCallback?,
    private val searchScreenAnalyticsHelper: SearchScreenAnalyticsHelper
) : SearchViewHolder<SearchResultUi.Contact>(itemView) {

    private val binding = SuperappsearchItemContactBinding.bind(itemView)

    override fun bind(item: SearchResultUi.Contact) {
        binding.root.setOnClickListener { onContactClick(item, it) }
        loadImage(
            imageUrl = item.image,
            imageView = binding.contactImage
        )
        binding.contactName.text = getStyledText(
            text = item.name,
            highlightedText = item.highlightedText,
            false
        )
        binding.contactEmail.text = getStyledText(
            text = item.email,
            highlightedText = item.highlightedText,
            false
        )

        // The badge container is shown for any type other than RESULT; inside it, only the badge
        // matching CONTACT_SUGGEST or EMAILS_FROM_SUGGEST is visible.
        binding.contactBadgeContainer.isVisible = item.type != SearchResultUi.Contact.Type.RESULT
        binding.contactBadge.isVisible = item.type == SearchResultUi.Contact.Type.CONTACT_SUGGEST
        binding.contactBadgeEmailsFrom.isVisible = item.type == SearchResultUi.Contact.Type.EMAILS_FROM_SUGGEST

        binding.contactCall.apply {
            // isInvisible keeps the button's space in the layout when calling is unavailable, so
            // the row's alignment stays the same across items.
            isInvisible = !item.isCallAvailable
            // The callback is fixed for each holder, so either every bind sets the call listener
            // or no bind does.
            if (contactsCallsCallback != null) {
                binding.contactCall.setOnClickListener { onCallClick(item, it) }
            }
        }
    }

    private fun onContactClick(item: SearchResultUi.Contact, view: View) {
        onContactClickListener.invoke(item, adapterPosition)
    }

    private fun onCallClick(item: SearchResultUi.Contact, view: View) {
        // The event is tracked with the position current at click time, before the callback is
        // invoked.
        searchScreenAnalyticsHelper.trackContactOpened(contact = item, position = adapterPosition)
        contactsCallsCallback?.onContactCall(id = item.id, name = item.name, email = item.email)
    }

    class Factory(
        private val onContactClickListener: ((SearchResultUi.Contact, Int) -> Unit),
        private val contactsCallsCallback: ContactsCallsCallback?,
        private val searchScreenAnalyticsHelper: SearchScreenAnalyticsHelper
    ) : BaseViewHolderFactory<SearchResultUi.Contact>() {

        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.Contact> {
            return ContactViewHolder(
                itemView = parent.inflateView(R.layout.superappsearch_item_contact),
                onContactClickListener = onContactClickListener,
                contactsCallsCallback = contactsCallsCallback,
                searchScreenAnalyticsHelper = searchScreenAnalyticsHelper
            )
        }

    }

}
