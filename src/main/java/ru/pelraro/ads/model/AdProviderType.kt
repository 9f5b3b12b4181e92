/*
 * Maps each ad provider type to the binder that loads and renders a banner of that kind. A type
 * string becomes a constant through parse, and any name that does not match falls back to UNKNOWN.
 * getBinder then pulls shared services from the dependency entry points and picks a binder class
 * and holder type for the constant. The isSpecial flag is true only for constants that pass true
 * to the constructor. The private adSize is read only when building the Google web binder.
 */
package ru.pelraro.ads.model

import ru.pelraro.ads.ui.folder.rb.RbAdChoicesHolderWrapper
import ru.pelraro.ads.ui.folder.rb.RbBannerHolder
import ru.pelraro.ads.ui.folder.rb.big.RbBigBannerHolder
import ru.pelraro.ads.ui.folder.rb.big.RbImageOnlyBannerHolder
import ru.pelraro.ads.ui.folder.rb.big.RbExpandableBannerHolder
import ru.pelraro.ads.ui.folder.rb.multi.RbMultiformatHolder
import ru.pelraro.ads.ui.folder.google.multi.GoogleMultiformatHolder
import ru.pelraro.ads.ui.folder.google.small.GoogleNativeBannerHolder
import com.google.android.gms.ads.AdSize
import kotlinx.coroutines.Dispatchers
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.di.AdEntryPoint
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.facebook.FacebookBannerBinder
import ru.pelraro.ads.ui.folder.google.GoogleBannerBinder
import ru.pelraro.ads.ui.folder.google.web.GoogleWebBannerBinder
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerBinderFactory
import ru.pelraro.ads.ui.folder.mytarget.web.MyTargetWebBannerBinder
import ru.pelraro.ads.ui.folder.rb.MissingInfoProviderFactory
import ru.pelraro.ads.ui.folder.rb.RbBannerBinder
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxBannerBinder
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxSettingsProvider
import ru.pelraro.android_utils.ApplicationContext
import ru.pelraro.mytracker.di.MyTrackerEntryPoint

/**
 * Enum type of the banner provider
 */
@Suppress("MemberVisibilityCanBePrivate")
enum class AdProviderType(val isSpecial: Boolean = false) {
    /**
     * Constants without arguments take the constructor default, isSpecial = false.
     */
    STUB, RB_SERVER,
    RB_SERVER_PARALLAX(true),
    RB_SERVER_BIG(true),
    RB_SERVER_BIG_IMAGE(true),
    RB_SERVER_WIDE_IMAGE(true),
    RB_SERVER_EXPANDABLE(true),
    RB_SERVER_MULTIFORMAT(true),
    FACEBOOK, GOOGLE, GOOGLE_X_50, GOOGLE_X_250, GOOGLE_X_NATIVE,
    GOOGLE_VIDEO(true),
    GOOGLE_MULTIFORMAT(true),
    /**
     * GOOGLE_DFP has no branch of its own in getBinder, so asking it for a binder reaches the else
     * branch and throws IllegalStateException.
     */
    GOOGLE_DFP,
    MY_TARGET,
    MY_TARGET_MULTIFORMAT(true),
    MY_TARGET_MULTIFORMAT_SDK_ONLY(true),
    MY_TARGET_MULTIFORMAT_NATIVE_HOLDER(true),
    MY_TARGET_VIDEO(true),
    MY_TARGET_CAROUSEL(true),
    MY_TARGET_COMBINED(true),
    MY_TARGET_WEB,
    /**
     * parse returns UNKNOWN for unmatched names; like GOOGLE_DFP, it has no binder, and getBinder
     * throws for it.
     */
    UNKNOWN;

    /**
     * Maps a type to its Google ad size. For example, GOOGLE_X_250 gives a 300x250 medium
     * rectangle and GOOGLE_X_NATIVE gives a full-width ad 112 dp high. MY_TARGET_WEB is listed
     * explicitly, but the else branch would give it the same standard banner.
     */
    private val adSize: AdSize
        get() = when (this) {
            GOOGLE_X_50,
            MY_TARGET_WEB -> AdSize.BANNER
            GOOGLE_X_250 -> AdSize.MEDIUM_RECTANGLE
            GOOGLE_X_NATIVE -> AdSize(AdSize.FULL_WIDTH, 112)
            else -> AdSize.BANNER
        }

    /**
     * Create binder for banner depending on the provider type
     * @param applicationContext application context to init sdk
     * @param banner banner data
     * @param configuration ad config data
     * @param onAdLoadCompleteListener callback on loading
     * @throws IllegalStateException on unsupported banner provider
     * @return binder for banner
     */
    internal fun getBinder(
        applicationContext: ApplicationContext,
        banner: FolderBanner,
        configuration: AdConfiguration,
        onAdLoadCompleteListener: OnAdLoadCompleteListener,
        onBannerVisibleListener: OnBannerVisibleListener,
        parallaxSettingsProvider: ParallaxSettingsProvider
    ): AbstractBannerBinder<*> {

        // Every service is resolved before the when, so each call fetches all of them even though
        // the chosen branch uses only some.
        val context = applicationContext.applicationContext
        val adAnalytics = AdEntryPoint.getAdAnalytics(context)
        val logger = AdEntryPoint.getLogger(context)
        val imageLoader = AdEntryPoint.getImageLoader(context)
        val downloader = AdEntryPoint.getImageDownloader(context)
        val imagePreloader = AdEntryPoint.getImagePreLoader(context)
        val googleAdLoaderStrategy = AdEntryPoint.getGoogleAdLoaderStrategy(context)
        val googleSettingsProvider = AdEntryPoint.getGoogleSettingsProvider(context)
        // This may be null; only the FACEBOOK branch needs it, and that branch throws when it is
        // missing.
        val nativeViewFactory = AdEntryPoint.getFacebookViewFactory(context)
        val myTrackerWrapper = MyTrackerEntryPoint.getWrapper(context)
        return when (this) {
            // The RB server binders differ only in the holder type argument and the logger tag.
            // Each one passes the current constant to MissingInfoProviderFactory.create.
            STUB, RB_SERVER -> RbBannerBinder<RbAdChoicesHolderWrapper<RbBannerHolder>>(
                banner,
                adAnalytics,
                logger.createLogger("Rb"),
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                downloader,
                imageLoader,
                MissingInfoProviderFactory.create(this)
            )

            RB_SERVER_BIG -> RbBannerBinder<RbAdChoicesHolderWrapper<RbBigBannerHolder>>(
                banner,
                adAnalytics,
                logger.createLogger("RbBig"),
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                downloader,
                imageLoader,
                MissingInfoProviderFactory.create(this)
            )

            // BIG_IMAGE and WIDE_IMAGE share the image-only holder and differ only in the logger
            // tag; BIG_IMAGE reuses the RbBig tag of RB_SERVER_BIG.
            RB_SERVER_BIG_IMAGE -> RbBannerBinder<RbImageOnlyBannerHolder>(
                banner,
                adAnalytics,
                logger.createLogger("RbBig"),
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                downloader,
                imageLoader,
                MissingInfoProviderFactory.create(this)
            )

            RB_SERVER_WIDE_IMAGE -> RbBannerBinder<RbImageOnlyBannerHolder>(
                banner,
                adAnalytics,
                logger.createLogger("RbWide"),
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                downloader,
                imageLoader,
                MissingInfoProviderFactory.create(this)
            )

            RB_SERVER_EXPANDABLE -> RbBannerBinder<RbExpandableBannerHolder>(
                banner,
                adAnalytics,
                logger.createLogger("RbExpandable"),
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                downloader,
                imageLoader,
                MissingInfoProviderFactory.create(this)
            )

            RB_SERVER_MULTIFORMAT -> RbBannerBinder<RbAdChoicesHolderWrapper<RbMultiformatHolder>>(
                banner,
                adAnalytics,
                logger.createLogger("RbMulti"),
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                downloader,
                imageLoader,
                MissingInfoProviderFactory.create(this)
            )

            // Unlike the other RB binders, the parallax binder takes no load-complete listener or
            // downloader. Instead it takes the image preloader and the parallax settings provider
            // passed into getBinder.
            RB_SERVER_PARALLAX -> ParallaxBannerBinder(
                banner,
                adAnalytics,
                logger.createLogger("Parallax"),
                onBannerVisibleListener,
                imageLoader,
                imagePreloader,
                parallaxSettingsProvider
            )

            // A missing Facebook view factory ends the call with IllegalStateException rather than
            // returning a binder.
            FACEBOOK -> {
                FacebookBannerBinder(
                    applicationContext,
                    banner,
                    onAdLoadCompleteListener,
                    onBannerVisibleListener,
                    adAnalytics,
                    logger.createLogger("Fb"),
                    nativeViewFactory ?: throw IllegalStateException("Unable to create binder without view factory")
                )
            }

            // Takes the same constructor arguments as the GOOGLE branch below; only the holder
            // type differs.
            GOOGLE_MULTIFORMAT -> GoogleBannerBinder<GoogleMultiformatHolder>(
                applicationContext,
                banner,
                onAdLoadCompleteListener,
                onBannerVisibleListener,
                adAnalytics,
                myTrackerWrapper,
                logger.createLogger("Fb"),
                downloader,
                imageLoader,
                googleSettingsProvider,
                googleAdLoaderStrategy
            )

            // GOOGLE_VIDEO shares the plain native holder with GOOGLE.
            GOOGLE_VIDEO,
            GOOGLE -> GoogleBannerBinder<GoogleNativeBannerHolder>(
                applicationContext,
                banner,
                onAdLoadCompleteListener,
                onBannerVisibleListener,
                adAnalytics,
                myTrackerWrapper,
                logger.createLogger("Google"),
                downloader,
                imageLoader,
                googleSettingsProvider,
                googleAdLoaderStrategy
            )

            // All seven MyTarget SDK types go through one factory, which receives this constant
            // and chooses the concrete binder. A new factory is built on every call, with the
            // MyTarget banner cache, saved-banner queue, repository and the main dispatcher. This
            // is the only branch that uses configuration.
            MY_TARGET,
            MY_TARGET_MULTIFORMAT,
            MY_TARGET_MULTIFORMAT_SDK_ONLY,
            MY_TARGET_MULTIFORMAT_NATIVE_HOLDER,
            MY_TARGET_VIDEO,
            MY_TARGET_CAROUSEL,
            MY_TARGET_COMBINED -> MyTargetBannerBinderFactory(
                imageLoader,
                downloader,
                adAnalytics,
                AdEntryPoint.getMyTargetBannerCache(context),
                AdEntryPoint.getSavedBannerQueue(context),
                AdEntryPoint.getMyTargetBannerRepository(context),
                logger.createLogger("Mt"),
                Dispatchers.Main
            ).createBinder(
                this,
                applicationContext,
                banner,
                onAdLoadCompleteListener,
                onBannerVisibleListener,
                configuration
            )

            // These three types differ only in the adSize passed in. For example, GOOGLE_X_50 gets
            // the standard banner size and GOOGLE_X_250 gets the medium rectangle.
            GOOGLE_X_50,
            GOOGLE_X_250,
            GOOGLE_X_NATIVE -> GoogleWebBannerBinder(
                applicationContext,
                banner,
                adAnalytics,
                myTrackerWrapper,
                logger.createLogger("Google"),
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                adSize
            )

            // This binder needs only the banner, analytics, a logger and the two listeners, with
            // no context or image services.
            MY_TARGET_WEB -> MyTargetWebBannerBinder(
                banner,
                adAnalytics,
                logger.createLogger("Mt"),
                onBannerVisibleListener,
                onAdLoadCompleteListener
            )

            else -> throw IllegalStateException("$this unsupported folder banner provider type")
        }
    }

    companion object {
        /**
         * The input is upper-cased with Kotlin's locale-invariant uppercase, so matching ignores
         * case. valueOf throws for names outside the enum, and the catch turns that into UNKNOWN.
         * For example, "google_x_250" gives GOOGLE_X_250, while "admob" gives UNKNOWN.
         */
        fun parse(type: String): AdProviderType {
            return try {
                valueOf(type.uppercase())
            } catch (e: Exception) {
                UNKNOWN
            }
        }
    }
}
