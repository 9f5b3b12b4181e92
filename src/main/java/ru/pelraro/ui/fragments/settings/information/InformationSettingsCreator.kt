/*
 * Supplies the information settings screen with its interactor and with one view per item.
 * createInteractor reads the consent manager config and gets an InformationSettingsInteractor
 * through the obtainer, while createView turns a single item into its view. Most items become text
 * rows that open a SettingsNavigator target. USER_AGREEMENT becomes a RecyclerView of legal links,
 * built from two paired string arrays; the agreement and privacy rows are swapped for configured
 * URLs, and a Nielsen opt-out row is appended when an opt-out URL is available.
 */
package ru.pelraro.ui.fragments.settings.information

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dependencies.AppModuleEntryPoint
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.settings.MailAppItemsPresenterFactoryImpl
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.settings.sharetofriends.ShareToFriendsTile
import ru.pelraro.ui.fragments.LicenseDataUtil
import ru.pelraro.ui.fragments.settings.SharingPreference
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.fragments.utils.UriListAdapter
import ru.pelraro.ui.fragments.utils.UriListAdapter.NamedUri
import ru.pelraro.util.NielsenSdk
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository
import ru.pelraro.utils.Locator

/**
 * Keeps the fragment to reach its activity, context and inflater through requireActivity and
 * requireContext, which throw if the fragment is not attached, so the creator must be used only
 * while it is attached.
 */
internal class InformationSettingsCreator(val fragment: Fragment) :
    SettingsScreen.Creator<InformationSettingsItems> {

    /**
     * Names and URIs come from the paired arrays legal_information_keys and
     * legal_information_values, then pass through localizeUris; the Nielsen row is added last and
     * only when optOutUrl is non-empty.
     */
    private fun buildLegalItems(context: Context): UriListAdapter {
        @Suppress("UNCHECKED_CAST")
        val namedUris = UriListAdapter.loadNamedUris(
            context, R.array.legal_information_keys,
            R.array.legal_information_values
        ) as MutableList<NamedUri>
        val items: MutableList<NamedUri> = localizeUris(context, namedUris)

        val nielsenUrl: String = Locator.from(context).locate(NielsenSdk::class.java).optOutUrl()
        if (!TextUtils.isEmpty(nielsenUrl)) {
            items.add(NamedUri(context.getString(R.string.nielsen_optout), Uri.parse(nielsenUrl)))
        }

        // Every row in the list gets the same list_item_height dimension, in pixels.
        val listItemHeight: Int = context.getResources().getDimensionPixelSize(R.dimen.list_item_height)
        return UriListAdapter(items, listItemHeight)
    }

    // Replaces the bundled user agreement and privacy policy links with the configured URLs, if any
    private fun localizeUris(
            context: Context,
            uriItems: MutableList<NamedUri>): MutableList<NamedUri> {
        val repository: LicenseAgreementConfigRepository =
                AppModuleEntryPoint.licenseAgreementConfigFrom(context)
        // Only the privacy URL can be null, which is why the two checks below differ: isNotEmpty
        // for the terms URL and isNullOrEmpty for the privacy URL.
        val (termOfUseUrl: String, privacyPolicyUrl: String?) = LicenseDataUtil.getAgreementAndPrivacyUrls(
                repository)
        val agreementName: String = context.getString(R.string.key_user_agreement)
        val privacyName: String = context.getString(R.string.legal_information_keys_privacy_policy)
        // Rows are matched by display name, so a row is replaced only if its name equals the
        // agreement or privacy string exactly. An empty configured URL keeps the bundled row. map
        // builds a new list, leaving the input list untouched.
        return uriItems.map {
            when {
                termOfUseUrl.isNotEmpty() && TextUtils.equals(it.name, agreementName) ->
                    UriListAdapter.createNamedUri(agreementName, termOfUseUrl)
                !privacyPolicyUrl.isNullOrEmpty() && TextUtils.equals(it.name, privacyName) ->
                    UriListAdapter.createNamedUri(privacyName, privacyPolicyUrl)
                else -> it
            }
        }.toMutableList()
    }

    /**
     * The consent manager config comes from the activity's configuration and is handed to the
     * interactor, which uses it to decide whether the CONSENT_MANAGER item appears.
     */
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<InformationSettingsItems> {
        val consentManager: Configuration.AdConfig.ConsentManager =
            ConfigurationRepository.from(fragment.requireActivity()).configuration.adConfig.consentManager
        return interactorObtainer.get(InformationSettingsInteractor::class.java) {
            InformationSettingsInteractor(fragment.requireContext(), consentManager)
        }
    }

    override fun createView(item: InformationSettingsItems): View {
        val inflater: LayoutInflater = fragment.getLayoutInflater()
        val context: FragmentActivity = fragment.requireActivity()
        // The when is used as an expression with no else branch, so it must cover every
        // InformationSettingsItems value; adding a value to the enum will not compile until a
        // branch is added here.
        val view: View = when (item) {
            InformationSettingsItems.HELP -> SettingsItems.createTextItem(fragment,
                SettingsNavigator.openHelp(context), inflater, R.string.mapp_help)
            InformationSettingsItems.FAQ -> SettingsItems.createTextItem(fragment,
                SettingsNavigator.openFAQ(context), inflater, R.string.mapp_faq)
            InformationSettingsItems.RATE_APP -> SettingsItems.createTextItem(fragment,
                SettingsNavigator.openRateApp(context), inflater, R.string.prefs_rate_app_title)
            InformationSettingsItems.ABOUT -> SettingsItems.createTextItem(fragment,
                SettingsNavigator.openAbout(context), inflater, R.string.mapp_set_other_about)
            InformationSettingsItems.CONSENT_MANAGER -> SettingsItems.createTextItem(fragment,
                SettingsNavigator.openConsentManager(context), inflater, R.string.consent_manager)
            InformationSettingsItems.USER_AGREEMENT -> createRecyclerView(context)
            // The share tile gets three drawables, one each for the APPS, EMAIL and SMS buttons,
            // and only the tile's view is returned.
            InformationSettingsItems.SHARE_TO_FRIENDS -> ShareToFriendsTile(inflater,
                SettingsNavigator.shareToFriends(context),
                MailAppItemsPresenterFactoryImpl(ItemsInteractorFactoryImpl(fragment)),
                R.string.setting_share,
                SharingPreference.createShareDrawable(fragment.requireContext(), SharingPreference.ShareButtons.APPS),
                SharingPreference.createShareDrawable(fragment.requireContext(), SharingPreference.ShareButtons.EMAIL),
                SharingPreference.createShareDrawable(fragment.requireContext(), SharingPreference.ShareButtons.SMS))
                .view
        }
        return view
    }

    /**
     * Creates a full-width, content-height vertical list. A new adapter is built on every call, so
     * the links reflect the configuration as it is at that moment.
     */
    fun createRecyclerView(context: Context): RecyclerView {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = buildLegalItems(context)
        return recyclerView
    }
}
