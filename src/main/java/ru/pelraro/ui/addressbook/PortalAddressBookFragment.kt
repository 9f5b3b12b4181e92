/*
 * Address book fragment that adapts itself when an app host is available through Portal, and
 * otherwise falls back to the base implementations. With a host, it uses a portal layout, inflates
 * its own toolbar and injects it into the host with a theme listener. It also registers the
 * contact list as the host's scrollable view under "AddressBook". Progress callbacks drive the
 * host registration: hiding progress calls removeApp and then attaches the list, while showing
 * progress releases it.
 */
package ru.pelraro.ui.addressbook

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.ui.RecyclerViewRule
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory
import ru.pelraro.ui.utils.TypeFaceUtil
import ru.pelraro.ui.view.FontTextView
import ru.pelraro.uikit.view.Fonts

@AndroidEntryPoint
class PortalAddressBookFragment : Hilt_PortalAddressBookFragment() {

    /**
     * Non-null only after setupToolbar has taken the portal path; showSearchIcon relies on this to
     * pick a branch.
     */
    private var portalToolbar: CustomToolbar? = null

    /**
     * Missing arguments or a missing key both yield false.
     */
    private fun isSearchIconEnabled(): Boolean = arguments?.getBoolean("search_icon_enabled_extra", false) ?: false

    private fun getToolbarTypeface() = TypeFaceUtil.getTypeface(requireContext(), "fonts/${FontTextView.getFontFileName(Fonts.MAIL_SANS_ROMAN_MEDIUM_TTF)}")

    /**
     * The host is looked up afresh on each call rather than cached.
     */
    override fun getLayoutResId(): Int {
        val appHost = Portal.getAppHostHolder(this)?.appHost
        return if (appHost == null) super.getLayoutResId() else R.layout.portal_address_book
    }

    override fun hideProgress() {
        val appHost = Portal.getAppHostHolder(this)?.appHost
        appHost?.removeApp("AddressBook")
        // The same contactList backs both the scrollable view and its rule.
        appHost?.attachScrollableView("AddressBook", RecyclerScrollableView(contactList), RecyclerViewRule(contactList))
    }

    override fun setupToolbar(view: View) {
        val appHost = Portal.getAppHostHolder(this)?.appHost
        if (appHost == null) {
            super.setupToolbar(view)
            return
        }


        // Inflated with no parent, since the app host places the toolbar itself.
        val toolbar = LayoutInflater.from(requireContext()).inflate(R.layout.address_book_portal_toolbar, null, false) as CustomToolbar
        portalToolbar = toolbar
        toolbar.setTitle(R.string.contacts)
        val toolbarThemeConfiguration =  getToolbarTheme()
        val toolbarManager = ToolbarManagerFactory().createSupportToolbarManager(requireActivity(), toolbarThemeConfiguration, toolbar)


        // The theme listener gets the same configuration and manager, so theme changes from the
        // host re-run initialize on this toolbar.
        appHost.injectToolbarView("AddressBook", toolbar, PortalDefaultToolbarThemeChangeProcessor(toolbar, toolbarThemeConfiguration, toolbarManager))

        toolbarManager.initialize()
        toolbar.run {
            // Title size, padding and typeface come from the theme configuration and are set after
            // the manager is initialised.
            setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, toolbarThemeConfiguration.getTitleTextSize().toFloat())
            setToolbarTitlePadding(toolbarThemeConfiguration.getLeftPadding(), 0, 0, 0)
            setTypeface(getToolbarTypeface())
        }
        val search = toolbar.findViewById<ImageView>(R.id.icon_search)

        // portalToolbar was assigned above, so showSearchIcon here takes its portal branch.
        if (shouldShowSearchIcon()) {
            showSearchIcon()
            search.setImageResource(toolbarManager.configuration.getSearchIconResource())
            search.setOnClickListener { onSearchIconClick() }
        }
    }

    private fun onSearchIconClick() {
        presenter.onSearchClicked()
        MailAppDependencies.analytics(context).onContactsSearchIconClicked("Portal")
    }

    /**
     * portalToolbar is set only on the portal path; without it the base implementation handles the
     * icon.
     */
    override fun showSearchIcon() {
        val toolbar = portalToolbar
        if (toolbar == null) {
            super.showSearchIcon()
            return
        }
        toolbar.findViewById<ImageView>(R.id.icon_search)?.visibility = View.VISIBLE
        MailAppDependencies.analytics(context).onContactsSearchIconShown("Portal")
    }

    override fun shouldShowSearchIcon() = isSearchIconEnabled()

    /**
     * Paired with hideProgress under the same app key, "AddressBook".
     */
    override fun showProgress() {
        val appHost = Portal.getAppHostHolder(this)?.appHost
        appHost?.releaseApp("AddressBook")
    }


    companion object {
        /**
         * isP2pEnabled is stored under the call-contact key, and withSearchIcon is read back by
         * isSearchIconEnabled.
         */
        fun newInstance(isP2pEnabled: Boolean, withSearchIcon: Boolean): PortalAddressBookFragment {
            return PortalAddressBookFragment().apply {
                arguments = Bundle().apply {
                    // The stateless serializable object lets the listener survive argument saving
                    // and restoring.
                    putSerializable("address_book_listener", BrowseContactAddressBookListener)
                    putBoolean("call_contact_enabled_listener", isP2pEnabled)
                    putBoolean("search_icon_enabled_extra", withSearchIcon)
                }
            }
        }
    }
}
