/*
 * Binds server-delivered Rb ad data to a folder banner holder. When the banner is shown, the
 * entity's rbExtras become an RbModel passed to the holder, then the holder is made visible and
 * bind info is reported. Missing-field checks are delegated to the injected provider. The holder
 * is also shown as soon as it is attached, before any content is bound.
 */
package ru.pelraro.ads.ui.folder.rb

import android.text.TextUtils
import java.util.Locale
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.R
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolderWrapper
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

class RbBannerBinder<H>(
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    logger: Logger,
    bannerVisibleListener: OnBannerVisibleListener,
    private val listener: OnAdLoadCompleteListener,
    private val imageDownloader: ImageDownloader,
    private val imageLoader: ImageLoader,
    private val missingInfoProvider: RbCommonMissingInfoProvider
) : AbstractBannerBinder<H>(banner, adAnalytics, logger, bannerVisibleListener) where H: BannerHolder, H: RbHolder {

    private fun bindRbContent() {
        val extras = adProviderEntity.extras
        val rbExtras = extras?.rbExtras
        if (extras != null && rbExtras != null) {
            // A null or empty call to action falls back to the install string, lowercased and then
            // with its first letter titlecased in the default locale, so "INSTALL NOW" becomes
            // "Install now"; with no holder or context, the fallback is empty.
            val cta = if (TextUtils.isEmpty(rbExtras.callToAction)) bannerHolder?.itemView?.context?.getString(R.string.install).orEmpty().lowercase().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() } else rbExtras.callToAction ?: ""
            val model = RbHolder.RbModel(
                rbExtras.title ?: "",
                rbExtras.description ?: "",
                cta,
                rbExtras.ageRestrictions,
                rbExtras.disclaimer,
                rbExtras.iconUrl,
                rbExtras.imageUrl,
                rbExtras.imageExtraUrl,
                extras.trackingLink,
                adChoices = adProviderEntity.getChoicesExtras()
            )
            bannerHolder?.bind(model, imageLoader, imageDownloader, logger)
        }
        // Runs even when extras or rbExtras are null, so the holder is shown without bound
        // content.
        showHolder()
        reportBindInfo("PubNative", adProviderEntity.placementId)
        val holder = bannerHolder
        // With ad choices visible, an empty image URL reports the load as failed, while a null URL
        // does not.
        if (holder?.isAdChoicesVisible == true) {
            val rb = adProviderEntity.extras?.rbExtras
            if (rb?.imageUrl?.isEmpty() == true) {
                listener.onAdLoadFailed(banner)
            }
        }
    }

    /**
     * Recomputed on every read from the current extras.
     */
    override val missingFieldsInfo: AbstractBannerBinder.MissingFieldsInfo get() {
        return missingInfoProvider.collectMissingFields(adProviderEntity.extras)
    }

    override fun onHolderAttached(holder: FolderBannerHolderWrapper<H>) {
        super.onHolderAttached(holder)
        showHolder()
    }

    override fun showBanner() {
        bindRbContent()
    }

    override fun describe(): String {
        return super.describe() + "\n" + adProviderEntity.extras.toString()
    }

    companion object
}
