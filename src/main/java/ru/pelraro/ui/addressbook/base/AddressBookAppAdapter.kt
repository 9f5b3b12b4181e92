/*
 * Plugs the address book into the tab host as a tab app that is always enabled, may not run in the
 * background and registers nothing. When the host asks for its fragment, the two computed flags
 * are read fresh and passed to PortalAddressBookFragment.
 */
package ru.pelraro.ui.addressbook.base

import android.content.Context
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.PortalAppIdProviderImpl
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.addressbook.PortalAddressBookFragment
import ru.pelraro.util.BuildVariantHelper

class AddressBookAppAdapter(
    private val context: Context,
) : TabAppAdapter {

    /**
     * Recomputed on every read. It is true only when the provider's app id is not blank and
     * PortalKit contains that id; a blank id short-circuits, so containsApp is never called with
     * it.
     */
    private val isPortalAppRegistered: Boolean
        get() {
            val apiToken = PortalAppIdProviderImpl.getAppId()

            return apiToken.isNotBlank() && PortalKit.containsApp(apiToken)
        }

    private val isMailFeatureSupported: Boolean
        get() {
            val contentManager = CommonDataManager.from(context)
            return contentManager.isFeatureSupported(MailFeature.ADDRESS_BOOK, context)
        }

    override fun getAppId(): String = "AddressBook"

    override fun isTabEnabled(): Boolean = true

    override val isBackgroundAllowed: Boolean = false

    override fun createFragment(): Fragment {
        // On desktop builds the portal variant is never chosen, even when the app is registered.
        val isPortalApp = isPortalAppRegistered && !BuildVariantHelper.isDesktop()
        return PortalAddressBookFragment.newInstance(isMailFeatureSupported, isPortalApp)
    }

    override fun register(context: Context, featureRegistrar: FeatureRegistrar) = Unit

    override fun getTabIndex() = R.drawable.ic_for_chooses_addressbook

    override fun getTabPosition(): Int = R.string.contacts_adapter_name

    companion object
}
