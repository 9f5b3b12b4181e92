/*
 * Shows a myTarget ad as a horizontally scrolling carousel of promo cards inside a folder banner,
 * with a row of scroll indicators, fading overlay controls and an optional demo scroll. bindAd
 * trims the ad's cards and fills in missing text, then either binds at once or first hands the
 * cards to a CardsImagesLoader and binds when that loader finishes. Once bound, a scroll listener
 * drives the overlay fade, the indicator row, scroll analytics and image preloading.
 * canHandleSwipe tells the host whether the carousel can still scroll in a swipe's direction.
 * release cancels the demo scroll, shows the loading state and drops per-ad state, so the holder
 * can be bound again.
 */
package ru.pelraro.ads.ui.folder.mytarget.carousel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.my.target.nativeads.banners.NativePromoCard
import com.my.target.nativeads.views.MediaAdView
import com.my.target.nativeads.views.PromoCardRecyclerView
import com.my.target.nativeads.views.PromoCardView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdExperimentHelper
import ru.pelraro.ads.R
import ru.pelraro.ads.model.mytarget.CarouselImageLoader
import ru.pelraro.ads.ui.BannerCustomAction
import ru.pelraro.ads.ui.BannerViewsClickListener
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.holders.DisclaimerDelegate
import ru.pelraro.ads.ui.folder.holders.DisclaimerFolderBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.AnalyticsDelegate
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetHolder
import ru.pelraro.ads.utils.removeFontScale
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

/**
 * Holder for a carousel banner; all per-ad state below is replaced on each bind and cleared in
 * release.
 */
internal class MyTargetCarouselHolder(itemView: View, config: AdConfiguration) :
    DisclaimerFolderBannerHolder(itemView, config), MyTargetHolder {
    /**
     * Demo scroll coroutine; it is cancelled when the disclaimer appears, when the user drags or a
     * scroll settles, and on release.
     */
    private var autoScrollJob: Job? = null
    private val adChoicesView: ImageView by lazy { itemView.findViewById(R.id.ad_choices) }
    private val promoCardRecyclerView: CarouselRecyclerView by lazy { itemView.findViewById(R.id.carousel) }
    private val scrollPanel = ScrollPanel(context, itemView)
    private var scrollAnalytics: ScrollAnalytics? = null
    private var lawInfoLabel: View? = null
    private val carouselConfig = config.mtConfig.carouselConfig

    /**
     * The identity of this loader is compared in its completion callback, so a loader that
     * finishes after release or a rebind does not bind stale cards.
     */
    private var imagesLoader: CardsImagesLoader? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Both flags are refreshed in onScrolled and read by canHandleSwipe; they stay false until the
     * first scroll event.
     */
    private var canScrollLeft = false
    private var canScrollRight = false

    /**
     * Showing the disclaimer stops a pending demo scroll so the carousel does not move under it.
     */
    init {
        disclaimerDelegate.listeners.add(object : DisclaimerDelegate.DisclaimerListener {
            override fun onDisclaimerShown() {
                autoScrollJob?.cancel()
            }

            override fun onDisclaimerHidden() {
            }
        })
    }

    override fun bindAd(
        ad: InteractedMyTargetAd,
        imageDownloader: ImageDownloader,
        imageLoader: ImageLoader,
        logger: Logger,
        analyticsDelegate: AnalyticsDelegate
    ) {
        // Only a CarouselAnalyticsDelegate is accepted; any other delegate type makes this cast
        // throw ClassCastException.
        val carouselAnalyticsDelegate = analyticsDelegate as CarouselAnalyticsDelegate
        val cards: List<NativePromoCard> = filterCards(ad, logger, carouselAnalyticsDelegate)
        // Preloading is skipped only when both settings are zero or negative; with
        // initialPreloadAmount 0 and preloadInterval 5, a loader is still created, just with
        // preloadEnabled false.
        if (carouselConfig.initialPreloadAmount <= 0 && carouselConfig.preloadInterval <= 0) {
            bindCarousel(ad, cards)
        } else {
            CardsImagesLoader(
                cards = cards,
                preloadEnabled = carouselConfig.initialPreloadAmount > 0,
                initialPreloadSize = carouselConfig.initialPreloadAmount,
                preloadInterval = carouselConfig.preloadInterval,
                carouselImageLoader = CarouselImageLoader(imageLoader),
                context = context,
                adapterProvider = { promoCardRecyclerView.adapter },
                logger = logger,
                analytics = carouselAnalyticsDelegate
            ).also { imagesLoader = it }.let { loader ->
                loader.start {
                    // A release or rebind since start replaced this loader, so nothing is bound.
                    if (imagesLoader === loader) bindCarousel(ad, cards)
                }
            }
        }
    }

    /**
     * Binds the base banner, the adapter, the indicator row and the scroll listener, in that
     * order.
     */
    private fun bindCarousel(
        ad: InteractedMyTargetAd,
        cards: List<NativePromoCard>
    ) {
        // The root view is registered before super.bind, and an expand request from it is
        // forwarded to the click listener.
        ad.registerRootView(rootView) {
            clickListener.onExpand()
        }
        super.bind(ad)
        close.isVisible = designConfig.isShowClose

        val adapter =
            CarouselAdapter(itemView as ViewGroup, LayoutInflater.from(context))
        promoCardRecyclerView.setPromoCardAdapter(adapter)
        adapter.setCards(cards)

        scrollPanel.populate(cards)
        scrollAnalytics = ScrollAnalytics(clickListener)
        // Removes the listener left by a previous bind; otherwise each rebind would stack another
        // listener and double every scroll callback.
        scrollListener?.let { promoCardRecyclerView.removeOnScrollListener(it) }
        promoCardRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Dragging and settling fade the overlay controls out and stop the demo scroll;
                // reaching idle fades them back in, reports the first visible card and lets the
                // loader preload around the visible cards.
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        hideControls()
                        autoScrollJob?.cancel()
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        showControls()
                        val visibleCardNumbers = promoCardRecyclerView.visibleCardNumbers
                        scrollAnalytics?.trackScroll(visibleCardNumbers)
                        imagesLoader?.onCardsVisible(visibleCardNumbers)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleCardNumbers = promoCardRecyclerView.visibleCardNumbers
                // Indicators are updated only when at least one card is visible, so an empty
                // result leaves the current highlight in place.
                if (visibleCardNumbers.any()) {
                    scrollPanel.updateCurrent(visibleCardNumbers)
                }
                // Direction -1 checks for content to the left and 1 for content to the right.
                canScrollLeft = recyclerView.canScrollHorizontally(-1)
                canScrollRight = recyclerView.canScrollHorizontally(1)
            }
        }.also { scrollListener = it })

        adChoicesView.setOnClickListener { view ->
            onAdChoicesClick(ad, this, view)
        }
        adChoicesView.setImageResource(R.drawable.ic_ad_choices)
        applyCarouselMargins(ad, scrollPanel.container, designConfig)
        // The law label is tracked only when the ad has a disclaimer; while it is null,
        // showControls and hideControls leave it alone.
        lawInfoLabel = if (ad.disclaimer.isNullOrEmpty()) null
        else itemView.findViewById(R.id.law_info_label)
        // The demo scroll needs at least two cards and a positive delay; after the delay it
        // smoothly scrolls to the second card, position 1.
        if (cards.size > 1 && carouselConfig.demoScrollDelay > 0) {
            autoScrollJob = CoroutineScope(Dispatchers.Main).launch {
                delay(carouselConfig.demoScrollDelay.toLong())
                promoCardRecyclerView.scrollToPositionSmoothly(1)
            }
        }
    }

    /**
     * Attaches the holder's context to the ad before reporting the AdChoices click as a custom
     * action.
     */
    private fun onAdChoicesClick(
        ad: InteractedMyTargetAd,
        holder: MyTargetCarouselHolder,
        view: View
    ) {
        ad.attachContext(holder.context)
        holder.clickListener.onCustomAction(BannerCustomAction.AdChoicesClick)
    }

    private fun applyCarouselMargins(
        ad: InteractedMyTargetAd,
        scrollPanel: ViewGroup,
        designConfig: AdConfiguration.DesignConfig
    ) {
        // The start margin is 24dp plus the banner size; a bannersSize of 40 gives 64dp, converted
        // to pixels.
        val instReel = 24.dpToPx(context) + designConfig.bannersSize.dpToPx(context)
        val margin =
            (label.layoutParams as? ViewGroup.MarginLayoutParams)?.let { labelLp ->
                val empty = ad.advertiser.isNullOrEmpty()
                // With no advertiser, the panel is centred on the label: a 60px label, a 20px
                // panel and a 10px bottom margin give (60 - 20) / 2 + 10 = 30px.
                val offset = if (empty) {
                    (label.measuredHeight - scrollPanel.measuredHeight) / 2 + labelLp.bottomMargin
                } else {
                    8.dpToPx(context)
                }
                offset
            } ?: 8.dpToPx(context)
        (scrollPanel.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = instReel
            bottomMargin = margin
            scrollPanel.layoutParams = this
        }
    }

    /**
     * Keeps the first maxCardsAmount cards and mutates them in place: an empty title or
     * description is replaced with the ad's own value through reflection, while an empty CTA is
     * only flagged.
     */
    private fun filterCards(
        ad: InteractedMyTargetAd,
        logger: Logger,
        analytics: CarouselAnalyticsDelegate
    ): List<NativePromoCard> {
        val cards = ad.interactionViews.take(carouselConfig.maxCardsAmount)
        val cardMutator = NativePromoCardMutator(logger)
        var badTitle = false
        var badDecription = false
        var badCta = false
        cards.forEach { card ->
            if (card.title.isNullOrEmpty()) {
                cardMutator.setTitle(card, ad.title)
                badTitle = true
            }
            if (card.description.isNullOrEmpty()) {
                cardMutator.setDescription(card, ad.description)
                badDecription = true
            }
            if (card.ctaText.isNullOrEmpty()) {
                badCta = true
            }
        }
        // At most one analytics event and one warning are sent per bind, however many cards are
        // missing fields.
        if (badTitle || badDecription || badCta) {
            analytics.trackBadAd(badTitle, badDecription, badCta)
            logger.w(
                "Bad banner: no title=$badTitle, " +
                        "no description=$badDecription, " +
                        "no cta=$badCta. Info:\n" +
                        "title=${ad.title}\n" +
                        "description=${ad.description}\n" +
                        "${ad.adType}${ad.slotId}"
            )
        }
        return cards
    }

    override fun showAd() {
        super.showAd()
        loadingContainer.isVisible = false
        adContainer.isVisible = true
    }

    /**
     * The click is reported with the last tracked card position, which is still -1 if the carousel
     * never reached idle after a scroll.
     */
    override fun performClick() {
        super.performClick()
        scrollAnalytics?.sendClick()
    }

    override fun showLoading() {
        super.showLoading()
        loadingContainer.isVisible = true
        adContainer.isVisible = false
    }

    /**
     * Dropping imagesLoader makes the identity check in bindAd's callback fail, so a load still in
     * flight does not bind the released holder.
     */
    override fun release() {
        super.release()
        autoScrollJob?.cancel()
        showLoading()
        scrollPanel.clear()
        scrollAnalytics = null
        imagesLoader = null
    }

    private fun showControls() {
        adChoicesView.animateShow()
        close.animateShow()
        // The label fades back in only when it has text, though hideControls always fades it out.
        if (label.text.isNotEmpty()) label.animateShow()
        // The law label becomes clickable only while shown and is made unclickable before fading
        // out, so an invisible label cannot take taps.
        lawInfoLabel?.apply { animateShow(); isClickable = true }
    }

    private fun hideControls() {
        adChoicesView.animateHide()
        close.animateHide()
        label.animateHide()
        lawInfoLabel?.apply { isClickable = false; animateHide() }
    }



    /**
     * Builds card views for the myTarget PromoCardRecyclerView and applies the holder's design
     * config to each card.
     */
    inner class CarouselAdapter(
        private val carouselView: ViewGroup,
        private val inflater: LayoutInflater
    ) : PromoCardRecyclerView.PromoCardAdapter() {
        override fun getPromoCardView(): PromoCardView {
            val carousel =
                inflater.inflate(
                    R.layout.item_banner_carousel_card,
                    carouselView,
                    false
                )
            val adContainer = carousel.findViewById<ViewGroup>(R.id.ad_container)
            val imageView = carousel.findViewById<MediaAdView>(R.id.ad_image)
            imageView.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            AdExperimentHelper.applyDesignConfig(
                context,
                this@MyTargetCarouselHolder,
                designConfig,
                carouselContainer = adContainer
            )
            val imageContainer = carousel.findViewById<ViewGroup>(R.id.ad_image_container)

            val imgLp = imageView.layoutParams
            // The image width is the card container height minus the image container's top and
            // bottom margins; a height of 120 with margins of 8 and 8 gives a width of 104.
            imgLp.width =
                adContainer.layoutParams.height - ((imageContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                    ?: 0) - ((imageContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                    ?: 0)
            imageView.layoutParams = imgLp

            val title = carousel.findViewById<TextView>(R.id.ad_title)
            val description = carousel.findViewById<TextView>(R.id.ad_description)
            description.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // The line count is read in a pre-draw callback because the title only has a valid
                // lineCount after layout; a title of two or more lines leaves the description one
                // line, otherwise two.
                override fun afterTextChanged(s: Editable) {
                    description.doOnPreDraw {
                        description.maxLines = if (title.lineCount >= 2) 1 else 2
                        description.setLines(if (title.lineCount >= 2) 1 else 2)
                    }
                }
            })
            removeFontScale(carousel)
            val cta = carousel.findViewById<Button>(R.id.ad_cta)
            return PromoCardViewsProvider(
                containerView = carousel,
                mediaAdView = imageView,
                titleView = title,
                descriptionView = description,
                ctaView = cta
            )
        }
    }

    /**
     * Reports a scroll only when the first visible card differs from the last one reported, so
     * settling on the same card twice sends a single event.
     */
    private class ScrollAnalytics(private val listener: BannerViewsClickListener) {

        private var lastPosition: Int = -1

        fun trackScroll(visibleCardNumbers: IntArray) {
            if (visibleCardNumbers.isEmpty()) return
            val position = visibleCardNumbers.first()
            if (lastPosition != position) {
                listener.onCustomAction(
                    BannerCustomAction.CarouselScroll,
                    mapOf("position" to position.toString())
                )
                lastPosition = position
            }
        }

        fun sendClick() {
            listener.onCustomAction(
                BannerCustomAction.CarouselClick,
                mapOf("position" to lastPosition.toString())
            )
        }
    }

    /**
     * Keeps one indicator view per card in the container, in card order.
     */
    private class ScrollPanel(private val context: Context, itemView: View) {
        val container = itemView.findViewById<ViewGroup>(R.id.ad_scroll_state)
        private val items = mutableListOf<ScrollItem>()

        /**
         * An indicator is highlighted when its index appears in the visible card numbers, so
         * several can be highlighted at once.
         */
        fun updateCurrent(visibleNumbers: IntArray) {
            items.forEachIndexed { i, item ->
                item.setCurrent(i in visibleNumbers)
            }
        }

        fun populate(cards: List<NativePromoCard>) {
            LayoutInflater.from(context).apply {
                cards.forEach { _ ->
                    val root = inflate(R.layout.item_carousel_scroll_item, container, false)
                    items += ScrollItem(root)
                    container.addView(root)
                }
            }
            // The first indicator starts highlighted, since the carousel opens at the first card.
            items[0].setCurrent(true)
        }

        fun clear() {
            items.clear()
            container.removeAllViews()
        }

        /**
         * Runs a fade only when the highlight state actually changes, and cancels any fade still
         * running so two animations never compete on the same view.
         */
        private class ScrollItem(view: View) {
            private val viewCurrent = view.findViewById<View>(R.id.ad_current)
            private var current = false
            private var animator: ViewPropertyAnimator? = null

            fun setCurrent(isCurrent: Boolean) {
                if (current != isCurrent) {
                    current = isCurrent
                    animator?.cancel()
                    animator = if (isCurrent) viewCurrent.animateShow() else viewCurrent.animateHide()
                }
            }
        }
    }

    /**
     * Writes NativePromoCard's title and description fields through reflection.
     */
    private class NativePromoCardMutator(private val logger: Logger) {

        /**
         * Each field is looked up once per mutator and stays null if it is missing, which turns
         * the matching setter into a no-op.
         */
        private val titleField by lazy { findField("title") }

        private val descriptionField by lazy { findField("description") }

        fun setTitle(card: NativePromoCard, title: String) {
            titleField?.set(card, title)
        }

        fun setDescription(card: NativePromoCard, description: String) {
            descriptionField?.set(card, description)
        }

        /**
         * getDeclaredField searches only NativePromoCard itself, not its superclasses; only
         * NoSuchFieldException is caught, and it is logged.
         */
        private fun findField(fieldName: String) =
            try {
                NativePromoCard::class.java.getDeclaredField(fieldName).apply {
                    isAccessible = true
                }
            } catch (e: NoSuchFieldException) {
                logger.e("Field $fieldName not found in NativePromoCard", e)
                null
            }
    }

    /**
     * A positive x is claimed only when the carousel can scroll right and a negative x only when
     * it can scroll left; x of zero is never claimed.
     */
    override fun canHandleSwipe(x: Float): Boolean {
        return (x > 0 && canScrollRight) || (x < 0 && canScrollLeft)
    }

    companion object {
        /**
         * Fades to transparent over 300ms and then sets INVISIBLE, which keeps the view's layout
         * space so the banner does not shift.
         */
        private fun View.animateHide(): ViewPropertyAnimator {
            return animate()
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        visibility = View.INVISIBLE
                    }
                })
        }

        /**
         * The running animation is cancelled before visibility is set, because cancelling a hide
         * still calls its end listener, which sets INVISIBLE; setting VISIBLE afterwards wins, and
         * the fade always restarts from transparent.
         */
        private fun View.animateShow(): ViewPropertyAnimator {
            animate().cancel()
            alpha = 0f
            visibility = View.VISIBLE
            return animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(null)
        }
    }
}
