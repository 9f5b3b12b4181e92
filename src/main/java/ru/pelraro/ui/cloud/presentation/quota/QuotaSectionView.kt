/*
 * Connects the cloud quota section to its presenter and carries out the presenter's view commands.
 * initSection has to run first: it keeps the holder and builds the QuotaOptionSection, whose
 * click, purchase and close callbacks feed the presenter. Before that, showCloudInfo still saves
 * the size preference and logs analytics, and hideSection does nothing.
 */
package ru.pelraro.ui.cloud.presentation.quota

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.portal.Features
import ru.pelraro.portal.features.CloudAuthorizedWebviewViewerFeature
import ru.pelraro.portal.kit.PortalAppLifecycleTracker
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.cloud.presentation.CloudSectionPresenter
import ru.pelraro.ui.cloud.presentation.quota.menu.QuotaMenuActivity
import ru.pelraro.ui.cloud.utils.CloudUtils
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.QuotaOptionSection
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.utils.Locator

class QuotaSectionView(
    private val context: Context,
    private val activity: Activity,
    private val navigator: ViewNavigator,
    presenterFactory: PresenterFactory,
    private val appLifecycleTracker: PortalAppLifecycleTracker
) : CloudSectionPresenter.View {

    /**
     * Both stay null until initSection, and the show and hide calls skip the section while they
     * are.
     */
    private var sectionHolder: SectionHolder? = null
    private var quotaSection: QuotaOptionSection? = null

    /**
     * Resolved through the Locator on first read, not at construction.
     */
    private val config: Configuration by lazy { Locator.from(getContext()).locate(ConfigurationRepository::class.java).configuration }

    private val presenter: CloudSectionPresenter = presenterFactory.createCloudSectionPresenter(this, context)

    fun getContext() = context

    override fun showCloudInfo(cloudInfo: UserMailCloudInfo) {
        val maxSize = cloudInfo.totalBytes
        // Used space adds cloud files and mail, e.g. 3 GB plus 2 GB used of 8 GB total logs 5 GB
        // used and 3 GB free.
        val usedSize = cloudInfo.usedBytes + cloudInfo.usedMailBytes
        // Stores the size category's enum name under pref_cloud_quota_storage_size; apply writes
        // it asynchronously.
        saveQuotaStorageSize(cloudInfo)
        quotaSection?.let { quotaSection ->
            quotaSection.setCloudInfo(cloudInfo)
            sectionHolder?.showSection(quotaSection)
        }
        MailAppDependencies.analytics(context).onCloudQuotaShowed(usedSize, maxSize - usedSize, config.shouldShowQuotaWebPurchase)
    }

    private fun saveQuotaStorageSize(cloudInfo: UserMailCloudInfo) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("pref_cloud_quota_storage_size", CloudUtils.getQuotaSize(cloudInfo).name)
            .apply()
    }

    override fun hideSection() {
        quotaSection?.let { quotaSection ->
            sectionHolder?.hideSection(quotaSection)
        }
    }

    override fun openQuotaMenu() {
        activity.startActivity(Intent(activity, QuotaMenuActivity::class.java))
    }

    override fun closeScreen() {
        navigator.closeScreen()
    }

    override fun openCloud(cloudInfo: UserMailCloudInfo, isCloudInstalled: Boolean, purchase: Boolean) {
        // The config flag picks the web purchase URL or the platform URL; a purchase click adds
        // /#price, e.g. quota_url plus /#price.
        val url = if (config.shouldShowQuotaWebPurchase)
            context.getString(R.string.quota_url)
        else
            context.getString(R.string.quota_url_platform)

        val extro = when {
            purchase -> "/#price"
            else -> ""
        }

        // The page opens only if the authorized web viewer feature is found as that type;
        // otherwise nothing opens, though the app is still marked shown.
        appLifecycleTracker.onAppShown("MailApp")
        (Features.findFeature(CloudAuthorizedWebviewViewerFeature::class.java) as? CloudAuthorizedWebviewViewerFeature)
            ?.open(context, url + extro)
    }

    fun initSection(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        // The item click reads the info from quotaSection when tapped, so taps before setCloudInfo
        // are ignored; the second callback reports a purchase click.
        quotaSection = QuotaOptionSection(activity,
            OptionItemInfoFactoryCreator.create(context).createQuotaItem {
                quotaSection?.getCloudInfo()?.let { info -> presenter.onSectionClicked(info) }
            },
            config.cloudQuotaConfig.menuConfig.enabled,
            { cloudInfo -> presenter.onSectionClicked(cloudInfo, true) },
            { presenter.onSectionClosed() })
        // The !! cannot fail since quotaSection was assigned just above.
        sectionHolder.addSection(quotaSection!!)
    }

    fun onResume() {
        presenter.onResume()
    }

    companion object
}
