/*
 * BannersAdapter shows a list of folder ad banners from several ad providers in a RecyclerView,
 * choosing a layout and a binder for each banner's current primary provider. Data enters through
 * updateBanners, which picks a ready provider for each unexpired banner and submits the list.
 * getItemViewType maps the provider's display type to an ItemViewType ordinal, and
 * onCreateViewHolder turns that ordinal back into a DivKit or inflated native holder.
 * onBindViewHolder pairs the holder with a binder cached per provider in bannerBinderMap. Binders,
 * holders and the visibility tracker call back into the adapter: a load failure unbinds that
 * binder and moves the banner to its next ready provider or drops it, and a dismissal removes the
 * banner, records stats and may open a dialog.
 */
package ru.pelraro.ads.ui.folder

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yandex.div.core.view2.Div2View
import java.lang.ref.WeakReference
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdExperimentHelper
import ru.pelraro.ads.AdFunnelAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.R
import ru.pelraro.ads.di.AdEntryPoint
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.Banner
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.AdChoicesDialog
import ru.pelraro.ads.ui.BannerCustomAction
import ru.pelraro.ads.ui.folder.div.AdDivCustomAdapter
import ru.pelraro.ads.ui.folder.div.AdDivKitHolder
import ru.pelraro.ads.ui.folder.div.AdDivKitHolderFactory
import ru.pelraro.ads.ui.folder.div.extensions.AdDivExtension
import ru.pelraro.ads.ui.folder.facebook.FacebookBannerHolder
import ru.pelraro.ads.ui.folder.google.multi.GoogleMultiformatHolder
import ru.pelraro.ads.ui.folder.google.small.GoogleNativeBannerHolder
import ru.pelraro.ads.ui.folder.google.video.GoogleVideoBannerHolder
import ru.pelraro.ads.ui.folder.google.web.GoogleWebBannerHolder
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.ads.ui.folder.holders.BaseBannerHolder
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolderWrapper
import ru.pelraro.ads.ui.folder.mytarget.carousel.MyTargetCarouselHolder
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultiformatHolder
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultiformatHolderSdk
import ru.pelraro.ads.ui.folder.mytarget.small.MyTargetBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.video.MyTargetVideoHolder
import ru.pelraro.ads.ui.folder.mytarget.web.MyTargetBannerWebHolder
import ru.pelraro.ads.ui.folder.rb.RbAdChoicesHolderWrapper
import ru.pelraro.ads.ui.folder.rb.RbBannerHolder
import ru.pelraro.ads.ui.folder.rb.big.RbBigBannerHolder
import ru.pelraro.ads.ui.folder.rb.big.RbExpandableBannerHolder
import ru.pelraro.ads.ui.folder.rb.big.RbImageOnlyBannerHolder
import ru.pelraro.ads.ui.folder.rb.multi.RbMultiformatHolder
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxBannerHolder
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxSettingsProvider
import ru.pelraro.ads.ui.folder.tracking.AdBannerTracker
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker
import ru.pelraro.ads.utils.removeFontScale
import ru.pelraro.ads.utils.subListAfter
import ru.pelraro.android_utils.ApplicationContext

/**
 * Implements the load, visibility, action and tracking listener interfaces itself, so binders,
 * holder wrappers and the tracker all report to this one adapter.
 */
class BannersAdapter constructor(
    activity: FragmentActivity,
    private val statTracker: AdStatTracker,
    private val parallaxSettingsProvider: ParallaxSettingsProvider
) : ListAdapter<FolderBanner, FolderBannerHolderWrapper<*>>(
    object : DiffUtil.ItemCallback<FolderBanner>() {
        /**
         * Rows are matched by the banner's position field, not by object identity. For example,
         * old and new banners both with position 3 count as the same row, so a provider change on
         * it is diffed as a content change, not as a remove and insert.
         */
        override fun areItemsTheSame(oldItem: FolderBanner, newItem: FolderBanner): Boolean {
            return oldItem.position == newItem.position
        }

        /**
         * Content equality relies on FolderBanner's equals, so any field that equals compares
         * makes the row rebind.
         */
        override fun areContentsTheSame(oldItem: FolderBanner, newItem: FolderBanner): Boolean {
            return oldItem == newItem
        }
    }
), OnAdLoadCompleteListener, OnBannerVisibleListener, BannerActionListener, AdBannerTracker.BannerTrackingListener {

    // The activity is held weakly so the adapter does not keep it alive; it is dereferenced when a
    // dialog has to be shown.
    private val activityRef = WeakReference(activity)
    private val applicationContext = ApplicationContext(activity)
    // These services are resolved once, through the application context, when the adapter is
    // created.
    private val adConfig = AdEntryPoint.getAdConfiguration(applicationContext.applicationContext)
    private val funnelAnalytics = AdEntryPoint.getAdFunnelAnalytics(applicationContext.applicationContext)
    private val shownCounter = AdEntryPoint.getAdsShownCounter(applicationContext.applicationContext)
    private val logger = AdEntryPoint.getLogger(applicationContext.applicationContext)
    private val divKitConfig = AdEntryPoint.getDivKitConfig(applicationContext.applicationContext)
    private val readyProviderFilter = AdEntryPoint.getReadyProviderFilter(applicationContext.applicationContext)
    // The adapter is passed as the tracker's listener, so visibility events from tracked views
    // come back here.
    private val bannerTracker = AdBannerTracker(adConfig.trackingConfig, this)
    // Posts deferred banner checks to the main thread and is also given to the DivKit holder
    // factory.
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    // One binder per provider entity. Entries are created lazily in getBinder, and removed when a
    // holder is rebound to another banner or provider, when a load fails, or on destroy.
    private val bannerBinderMap: HashMap<AdProviderEntity, AbstractBannerBinder<*>> = HashMap()
    // Captured in onAttachedToRecyclerView so onAdLoadFailed can wait for running item animations
    // before changing the list.
    private var itemAnimator: RecyclerView.ItemAnimator? = null
    private val divKitHolderFactory: AdDivKitHolderFactory

    private var enabled = true
    private var actionListener: BannerActionListener? = null

    // The DivKit factory gets the weak activity reference, the config, the main handler and a
    // dedicated "DivKit" logger.
    init {
        divKitHolderFactory =
            AdDivKitHolderFactory(
                activityRef,
                adConfig,
                mainHandler,
                logger.createLogger("DivKit")
            )
    }

    // Reuses the cached binder for the banner's primary provider, or creates one from the
    // provider's display type on first use. The binder's banner is overwritten on every call, so a
    // reused binder always points at the latest FolderBanner passed in, including calls from
    // onViewAttachedToWindow.
    private fun getBinder(banner: FolderBanner): AbstractBannerBinder<*> {
        val primaryProvider = banner.primaryProvider
        return bannerBinderMap.getOrPut(primaryProvider) {
            primaryProvider.displayType.getBinder(
                applicationContext = applicationContext,
                banner = banner,
                configuration = adConfig,
                onAdLoadCompleteListener = this,
                onBannerVisibleListener = this,
                parallaxSettingsProvider = parallaxSettingsProvider
            )
        }.also { binder ->
            binder.banner = banner
        }
    }

    // Finds the row by position field, not by equality, and submits a copy of the list without it.
    // For example, positions [0, 4, 9] and a banner with position 4 remove index 1, giving [0, 9].
    // If no row matches, the case is reported as "delete_index_not_found" instead.
    private fun removeBanner(banner: FolderBanner) {
        currentList.indexOfFirst { banner.position == it.position }.takeIf { it != -1 }?.let {
            submitList(currentList.toMutableList().apply {
                removeAt(it)
            })
        } ?: funnelAnalytics.reportAdError("delete_index_not_found", banner)
    }

    // Thin wrapper that lets both updateBanners and scheduleBannerCheck query the filter with a
    // provider list and the banner's position.
    private fun findReadyProvider(
        list: List<AdProviderEntity>,
        readyProviderFilter: ReadyProviderFilter,
        position: Int,
    ): AdProviderEntity? = readyProviderFilter.firstReadyProvider(list, position)

    // A shown banner is counted three ways: stat tracking, the SHOWN funnel event and
    // shownCounter, which updateBanners resets.
    override fun onBannerShown(banner: FolderBanner) {
        statTracker.trackBannerShow(banner)
        funnelAnalytics.trackBannerEvent(AdFunnelAnalytics.AnalyticEvent.SHOWN, banner)
        shownCounter.markShown()
    }

    override fun onBannerTrackingStarted(banner: FolderBanner) {
        funnelAnalytics.trackBannerEvent(AdFunnelAnalytics.AnalyticEvent.START_TRACKING, banner)
    }

    override fun onBannerClicked(banner: FolderBanner) {
        funnelAnalytics.trackBannerEvent(AdFunnelAnalytics.AnalyticEvent.SWIPE, banner)
    }

    override fun onAdLoaded(banner: FolderBanner) {
    }

    fun setActionListener(listener: BannerActionListener?) {
        this.actionListener = listener
    }

    // Order matters here: stats and funnel are recorded first (the funnel only for WithEvent
    // dismissals), then the row is removed, then the outside listener is told, and last the close
    // dialog is shown if its config allows. The AdChoices dialog also reaches this method with
    // DismissedBy.AdChoices.
    override fun onBannerDismissed(banner: FolderBanner, dismissedBy: DismissedBy) {
        statTracker.trackBannerDismissed(banner, dismissedBy)
        if (dismissedBy is DismissedBy.WithEvent) {
            funnelAnalytics.trackBannerEvent(dismissedBy.event, banner)
        }
        removeBanner(banner)
        actionListener?.onBannerDismissed(banner, dismissedBy)
        val dialogConfig = adConfig.dialogOnCloseConfig
        if (OnCloseBannerDialog.shouldShow(dialogConfig, applicationContext.applicationContext)
        ) {
            OnCloseBannerDialog.show(activityRef.get()!!, logger)
        }
    }

    // A view of the ad is recorded as both a click and a show in the stat tracker, and as CLICK in
    // the funnel, before it is forwarded.
    override fun onBannerViewed(banner: FolderBanner) {
        statTracker.trackBannerClick(banner)
        statTracker.trackBannerShow(banner)
        funnelAnalytics.trackBannerEvent(AdFunnelAnalytics.AnalyticEvent.CLICK, banner)
        actionListener?.onBannerViewed(banner)
    }

    fun clear() {
        submitList(emptyList())
    }

    // Returns the adapter's own map rather than a copy, so changes made by the caller change the
    // binder cache.
    fun getBinderMap() = bannerBinderMap

    // Every cached binder releases its holder before the map is emptied and the list is cleared.
    fun destroy() {
        bannerBinderMap.values.forEach { it.unbindHolder() }
        bannerBinderMap.clear()
        clear()
    }

    // Asks the binder of each listed banner's primary provider to rebind if needed. Banners whose
    // provider has no cached binder are skipped.
    fun pauseAll() {
        currentList.forEach {
            bannerBinderMap[it.primaryProvider]?.rebindIfNeeded()
        }
    }

    // Binding first drops a binder that still drives this recycled holder for another banner or
    // provider, then gets or creates the binder for the new banner. It skips the rest when that
    // binder is already bound to this holder with this banner, so no duplicate BIND event is sent.
    // Otherwise it sets the banner, reports BIND, binds, and applies the design config to the
    // freshly bound holder.
    override fun onBindViewHolder(holderWrapper: FolderBannerHolderWrapper<*>, position: Int) {
        logger.d("Bind " + holderWrapper::class.java.simpleName)
        val banner = super.getItem(position)
        val oldBanner = holderWrapper.getBannerOrNull()
        // For example, a holder that showed position 2 through provider A and now receives
        // position 5 has oldBanner != banner, so A's binder is removed from the map and unbound.
        if (oldBanner != null && holderWrapper.isBound &&
            (oldBanner != banner || holderWrapper.provider != banner.primaryProvider)
        ) {
            bannerBinderMap.remove(holderWrapper.provider)?.unbindHolder()
        }
        val bannerBinder = getBinder(banner)
        if (bannerBinder.raw().isBoundTo(holderWrapper.raw(), banner)) {
            logger.d("Holder didn't change, skip bind")
            return
        }
        holderWrapper.banner = banner
        funnelAnalytics.trackBannerEvent(AdFunnelAnalytics.AnalyticEvent.BIND, banner)
        bannerBinder.raw().bind(holderWrapper.raw())
        AdExperimentHelper.applyDesignConfig(
            applicationContext.applicationContext,
            holderWrapper.holder,
            adConfig.designConfig
        )
    }

    override fun onBannerExtraViewed(banner: FolderBanner) {
        funnelAnalytics.trackBannerEvent(AdFunnelAnalytics.AnalyticEvent.EXTRA_TIMER, banner)
    }

    // viewType is the ItemViewType ordinal produced by getItemViewType. A DivKit entry matches
    // when its type equals the enum name ignoring case; for example, "rb_server" matches
    // RB_SERVER. DivKit is only tried for types with isDivSupported, and any exception while
    // creating it falls back to the native layout.
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FolderBannerHolderWrapper<*> {
        val itemViewType = ItemViewType.values()[viewType]
        val entity = divKitConfig?.entries?.find { it.type.equals(itemViewType.name, true) }
        return if (itemViewType.isDivSupported && entity != null) {
            try {
                val holder = divKitHolderFactory.createHolder(entity, parent, itemViewType)
                FolderBannerHolderWrapper(holder, this)
            } catch (e: Exception) {
                logger.e("DivView creation failed", e)
                createNativeAdViewHolder(itemViewType, parent)
            }
        } else {
            createNativeAdViewHolder(itemViewType, parent)
        }
    }

    // The layout is chosen by AdExperimentHelper from the config and the view type, then font
    // scaling is removed from the inflated view before the type's holder is created and wrapped.
    private fun createNativeAdViewHolder(
        itemViewType: ItemViewType,
        parent: ViewGroup
    ): FolderBannerHolderWrapper<*> {
        val viewLayout = AdExperimentHelper.getItemViewLayout(adConfig, itemViewType)
        val view = LayoutInflater.from(parent.context).inflate(viewLayout, parent, false)
        parent.addView(view)
        removeFontScale(view)
        return FolderBannerHolderWrapper(itemViewType.createHolder(view, adConfig), this)
    }

    // The item id is the banner's position field, the same key that areItemsTheSame uses.
    override fun getItemId(position: Int): Long {
        return currentList[position].position.toLong()
    }

    // Returns an ordinal that onCreateViewHolder decodes with ItemViewType.values(), so both sides
    // depend on the same enum order. Unsupported display types throw from fromProviderType.
    override fun getItemViewType(position: Int): Int {
        return ItemViewType.fromProviderType(
            getItem(position).primaryProvider.displayType,
            funnelAnalytics
        ).ordinal
    }

    // Goes through getBinder, so attaching can create a binder and reassigns its banner.
    override fun onViewAttachedToWindow(holder: FolderBannerHolderWrapper<*>) {
        getBinder(holder.banner).raw().onHolderAttached(holder.raw())
    }

    // Visibility tracking stops only while the holder's provider is still the banner's primary
    // one. The binder is looked up without being created, so a holder whose binder was already
    // removed gets no detach call.
    override fun onViewDetachedFromWindow(holder: FolderBannerHolderWrapper<*>) {
        if (holder.provider == holder.banner.primaryProvider) {
            bannerTracker.untrackBanner(holder.banner)
        }
        bannerBinderMap[holder.provider]?.raw()?.onHolderDetached(holder.raw())
    }

    // Tracking of the current list stops and the shown counter resets before the new list is
    // processed. Each unexpired banner's primaryProvider is set in place to the first ready
    // provider in its full list, and is left unchanged when none is ready. Expired banners keep
    // their provider and are still submitted.
    fun updateBanners(banners: List<FolderBanner>) {
        currentList.forEach {
            bannerTracker.untrackBanner(it)
        }
        shownCounter.reset()
        banners.filterNot { item -> item.isExpired }.forEach {
            val provider =
                findReadyProvider(it.providers, readyProviderFilter, it.position)
            if (provider != null) {
                logger.i("Set current provider to the ready $provider")
                it.primaryProvider = provider
            }
        }
        submitList(banners)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    // The animator is read once at attach time; a later animator swap on the RecyclerView is not
    // seen.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        itemAnimator = recyclerView.itemAnimator
    }

    // Does nothing when the provider has no choices extras. Otherwise the dialog lists the option
    // names, and the callback gets the index of the chosen option in the same list.
    override fun onBannerClosed(banner: FolderBanner) {
        val choicesExtras = banner.primaryProvider.getChoicesExtras()
        choicesExtras?.let {
            val options = it.options
            AdChoicesDialog(
                activityRef.get()!!,
                options.map { item -> item.name },
                true
            ) { position: Int ->
                val item = options[position]
                val url = item.url
                // TextUtils.isEmpty is true for null or "". For example, clickLink null with a url
                // only records the url through the stat tracker, while clickLink "x" forwards the
                // option to the action listener.
                if (TextUtils.isEmpty(item.clickLink) && url != null) {
                    statTracker.trackAction(url)
                } else {
                    actionListener?.onAdChoicesClicked(item)
                }
                // Options flagged to close the ad also dismiss the banner, through the same path
                // as a normal dismissal.
                if (item.shouldCloseAd) {
                    onBannerDismissed(banner, DismissedBy.AdChoices)
                }
            }.show()
        }
    }

    // The custom action is recorded in the funnel before it is forwarded to the outside listener.
    override fun onCustomAction(
        banner: Banner,
        action: BannerCustomAction,
        customParams: Map<String, String>
    ) {
        funnelAnalytics.reportCustomAction(action.name, banner, customParams)
        this.actionListener?.onCustomAction(banner, action, customParams)
    }

    // The provider switch waits for the animator's finished callback, which runs at once when no
    // animation is running. The failed binder is removed and unbound immediately, so the next bind
    // of this banner builds a fresh binder.
    override fun onAdLoadFailed(banner: FolderBanner) {
        itemAnimator?.isRunning {
            scheduleBannerCheck(banner)
        }
        val binder = bannerBinderMap.remove(banner.primaryProvider)
        binder?.let {
            logger.d("Unbind failed binder of type " + banner.primaryProvider.type)
            it.unbindHolder()
        }
    }

    // Switches the banner to the next ready provider, or removes it when none is left.
    private fun scheduleBannerCheck(banner: FolderBanner) {
        // The check is posted to the main thread and does nothing if the banner has left the list.
        // The search starts after the current primary; for example, providers [A, B, C] with
        // primary B only consider C. An expired banner is removed even when a provider is ready,
        // and the listener gets NothingShown without a stat event.
        mainHandler.post {
            if (currentList.indexOf(banner) == -1) {
                return@post
            }
            val provider = findReadyProvider(
                banner.providers.subListAfter(banner.primaryProvider),
                readyProviderFilter,
                banner.position
            )
            if (!banner.isExpired && provider != null) {
                banner.primaryProvider = provider
                val index = currentList.indexOf(banner)
                // The rebind that follows sees the new provider in onBindViewHolder and gets a
                // binder for it.
                notifyItemChanged(index)
            } else {
                removeBanner(banner)
                actionListener?.onBannerDismissed(banner, DismissedBy.NothingShown)
            }
        }
    }

    // Visibility tracking is keyed to the holder's root view and the banner currently set on the
    // wrapper.
    override fun onHolderVisible(bannerHolder: FolderBannerHolderWrapper<*>) {
        bannerTracker.trackBanner(bannerHolder.holder.rootView, bannerHolder.banner)
    }

    companion object {
        // The adapter keeps binders and holders of every provider type in one map and one list, so
        // their holder type is only known at run time; a binder is always paired with a holder of
        // its own provider's display type.
        @Suppress("UNCHECKED_CAST")
        private fun AbstractBannerBinder<*>.raw() = this as AbstractBannerBinder<BannerHolder>

        @Suppress("UNCHECKED_CAST")
        private fun FolderBannerHolderWrapper<*>.raw() = this as FolderBannerHolderWrapper<BannerHolder>
    }

    // Shared content shape for banners: only title, description and callToAction must be supplied;
    // every other field defaults to null.
    interface FolderBannerModel {
        val title: String
        val subtitle: String?
            get() = null
        val description: String
        val callToAction: String
        val disclaimer: String?
            get() = null
        val advertiser: String?
            get() = null
        val icon: Any?
            get() = null
        val domain: String?
            get() = null
        val extraText: String?
            get() = null
    }

    // Each entry pairs a layout resource with a holder factory, and its ordinal is used as the
    // RecyclerView view type. The three Google web entries share one layout and differ only in the
    // integer passed to GoogleWebBannerHolder.
    enum class ItemViewType(val itemViewRes: Int) {
        PARALLAX(R.layout.item_banner_parallax) {
            override fun createHolder(view: View, adConfig: AdConfiguration): ParallaxBannerHolder =
                ParallaxBannerHolder(
                    view,
                    adConfig.designConfig
                )
        },
        /**
         * RbAdChoicesHolderWrapper wraps the RB holders here and in the big, image and multiformat
         * entries; the parallax and expandable entries return their holder unwrapped.
         */
        RB_SERVER(R.layout.item_banner_rb) {
            override val isDivSupported: Boolean = true
            override fun createHolder(view: View, adConfig: AdConfiguration) =
                RbAdChoicesHolderWrapper(RbBannerHolder(view, adConfig))
        },
        RB_SERVER_BIG(R.layout.item_banner_rb_big) {
            override fun createHolder(view: View, adConfig: AdConfiguration) =
                RbAdChoicesHolderWrapper(RbBigBannerHolder(view, adConfig))
        },
        RB_SERVER_BIG_IMAGE(R.layout.item_banner_rb_big_image) {
            override fun createHolder(view: View, adConfig: AdConfiguration) =
                RbAdChoicesHolderWrapper(
                    RbImageOnlyBannerHolder(
                        view,
                        adConfig.designConfig
                    )
                )
        },
        RB_SERVER_WIDE_IMAGE(R.layout.item_banner_rb_wide_image) {
            override fun createHolder(view: View, adConfig: AdConfiguration) =
                RbAdChoicesHolderWrapper(
                    RbImageOnlyBannerHolder(
                        view,
                        adConfig.designConfig
                    )
                )
        },
        RB_SERVER_EXPANDABLE(R.layout.item_banner_rb_expandable) {
            override fun createHolder(view: View, adConfig: AdConfiguration): RbExpandableBannerHolder =
                RbExpandableBannerHolder(
                    view,
                    adConfig.designConfig
                )
        },
        RB_SERVER_MULTIFORMAT(R.layout.item_banner_multiformat_container) {
            override fun createHolder(view: View, adConfig: AdConfiguration) =
                RbAdChoicesHolderWrapper(RbMultiformatHolder(view, adConfig))
        },
        GOOGLE(R.layout.item_banner_google) {
            override fun createHolder(view: View, adConfig: AdConfiguration) = GoogleNativeBannerHolder(view, adConfig)
        },
        GOOGLE_WEB_50(R.layout.item_banner_web) {
            override fun createHolder(view: View, adConfig: AdConfiguration): GoogleWebBannerHolder =
                GoogleWebBannerHolder(view)
        },
        GOOGLE_WEB_250(R.layout.item_banner_web) {
            override fun createHolder(view: View, adConfig: AdConfiguration): GoogleWebBannerHolder =
                GoogleWebBannerHolder(view, 250)
        },
        GOOGLE_WEB_NATIVE(R.layout.item_banner_web) {
            override fun createHolder(view: View, adConfig: AdConfiguration): GoogleWebBannerHolder =
                GoogleWebBannerHolder(view, 112)
        },
        GOOGLE_VIDEO(R.layout.item_banner_google_video) {
            override fun createHolder(view: View, adConfig: AdConfiguration): GoogleVideoBannerHolder =
                GoogleVideoBannerHolder(
                    view,
                    adConfig
                )
        },
        GOOGLE_MULTIFORMAT(R.layout.item_banner_google_multiformat) {
            override fun createHolder(view: View, adConfig: AdConfiguration): GoogleMultiformatHolder =
                GoogleMultiformatHolder(
                    view,
                    adConfig
                )
        },
        MY_TARGET(R.layout.item_banner_mytarget) {
            override val isDivSupported: Boolean = true
            override fun createHolder(view: View, adConfig: AdConfiguration) =
                MyTargetBannerHolder(view, adConfig)
        },
        MY_TARGET_WEB(R.layout.item_banner_web) {
            override fun createHolder(view: View, adConfig: AdConfiguration): MyTargetBannerWebHolder =
                MyTargetBannerWebHolder(view)
        },
        MY_TARGET_MULTIFORMAT(R.layout.item_banner_multiformat_container) {
            override val isDivSupported: Boolean = true
            // The holder implementation is picked per call from the myTarget config flag, so
            // holders created before and after a config change can differ.
            override fun createHolder(view: View, adConfig: AdConfiguration): BaseBannerHolder {
                val holder: BaseBannerHolder = if (adConfig.mtConfig.useMultiformatSdkImpl) {
                    MyTargetMultiformatHolderSdk(view, adConfig)
                } else {
                    MyTargetMultiformatHolder(view, adConfig)
                }
                return holder

            }
        },
        MY_TARGET_VIDEO(R.layout.item_banner_mytarget_video) {
            override fun createHolder(view: View, adConfig: AdConfiguration) =
                MyTargetVideoHolder(view, adConfig)
        },
        MY_TARGET_CAROUSEL(R.layout.item_banner_carousel) {
            override fun createHolder(view: View, adConfig: AdConfiguration): MyTargetCarouselHolder =
                MyTargetCarouselHolder(
                    view,
                    adConfig
                )
        },
        FACEBOOK(R.layout.item_banner_facebook) {
            override fun createHolder(view: View, adConfig: AdConfiguration): FacebookBannerHolder =
                FacebookBannerHolder(
                    view,
                    adConfig
                )
        };

        /**
         * Called by createNativeAdViewHolder with the freshly inflated view.
         */
        abstract fun createHolder(view: View, adConfig: AdConfiguration): BannerHolder

        /**
         * Overridden to true only by RB_SERVER, MY_TARGET and MY_TARGET_MULTIFORMAT, the only
         * types for which onCreateViewHolder tries a DivKit holder.
         */
        open val isDivSupported: Boolean = false
        /**
         * Builds the DivKit holder from a Div2View, with the same config plus the custom adapter
         * and extensions given by the caller.
         */
        fun createDivHolder(
            div2View: Div2View,
            adConfig: AdConfiguration,
            customAdapter: AdDivCustomAdapter,
            extensions: List<AdDivExtension>
        ): AdDivKitHolder = AdDivKitHolder(div2View, adConfig, customAdapter, extensions)

        companion object {
            // STUB shares RB_SERVER's view. MY_TARGET_COMBINED reports an error and falls back to
            // MY_TARGET, and MY_TARGET_MULTIFORMAT_NATIVE_HOLDER also uses MY_TARGET. Any other
            // display type throws IllegalStateException out of getItemViewType.
            fun fromProviderType(
                displayType: AdProviderType,
                analytics: AdFunnelAnalytics
            ): ItemViewType {
                return when (displayType) {
                    AdProviderType.STUB,
                    AdProviderType.RB_SERVER -> RB_SERVER
                    AdProviderType.RB_SERVER_PARALLAX -> PARALLAX
                    AdProviderType.RB_SERVER_BIG -> RB_SERVER_BIG
                    AdProviderType.RB_SERVER_BIG_IMAGE -> RB_SERVER_BIG_IMAGE
                    AdProviderType.RB_SERVER_WIDE_IMAGE -> RB_SERVER_WIDE_IMAGE
                    AdProviderType.RB_SERVER_EXPANDABLE -> RB_SERVER_EXPANDABLE
                    AdProviderType.RB_SERVER_MULTIFORMAT -> RB_SERVER_MULTIFORMAT
                    AdProviderType.FACEBOOK -> FACEBOOK
                    AdProviderType.GOOGLE -> GOOGLE
                    AdProviderType.GOOGLE_X_50 -> GOOGLE_WEB_50
                    AdProviderType.GOOGLE_X_250 -> GOOGLE_WEB_250
                    AdProviderType.GOOGLE_X_NATIVE -> GOOGLE_WEB_NATIVE
                    AdProviderType.GOOGLE_VIDEO -> GOOGLE_VIDEO
                    AdProviderType.GOOGLE_MULTIFORMAT -> GOOGLE_MULTIFORMAT
                    AdProviderType.MY_TARGET -> MY_TARGET
                    AdProviderType.MY_TARGET_COMBINED -> {
                        analytics.reportAdError("No display type resolved for combined", null)
                        MY_TARGET
                    }
                    AdProviderType.MY_TARGET_CAROUSEL -> MY_TARGET_CAROUSEL
                    AdProviderType.MY_TARGET_MULTIFORMAT -> MY_TARGET_MULTIFORMAT
                    AdProviderType.MY_TARGET_MULTIFORMAT_NATIVE_HOLDER -> MY_TARGET
                    AdProviderType.MY_TARGET_VIDEO -> MY_TARGET_VIDEO
                    AdProviderType.MY_TARGET_WEB -> MY_TARGET_WEB
                    else -> throw IllegalStateException("unsupported folder banner provider type")
                }
            }
        }
    }
}
