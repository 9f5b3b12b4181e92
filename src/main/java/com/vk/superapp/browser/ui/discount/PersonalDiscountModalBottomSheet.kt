/*
 * Shows a bottom sheet with a personal discount that it loads from an injected provider, switching
 * between progress, content and error views. The Builder inflates the layout, configures the sheet
 * and injects the provider and callback into a new fragment. onCreateDialog then binds the views
 * and starts the load. The buttons and the rules text get listener objects, and a successful
 * fill-balance request hands its URL to the callback. On dismiss, the click flags and the loaded
 * discount decide what onDismiss reports.
 */
package com.vk.superapp.browser.ui.discount

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.vk.auth.ui.VkLoadingButton
import com.vk.core.extensions.addTo
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.internal.DynamicContentSnapStrategy
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.core.util.Screen
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.personal.BannerType
import com.vk.superapp.api.dto.personal.PersonalDiscount
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import com.vk.superapp.browser.internal.ui.banner.PersonalBannerView
import com.vk.superapp.browser.internal.ui.time.StaticTimerView
import com.vk.superapp.core.ui.component.VkSdkDialogFragmentDelegate
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The fragment gets its provider and callback only through Builder.getInstance. Without them,
 * nothing loads and nothing is reported.
 */
class PersonalDiscountModalBottomSheet : ModalBottomSheet() {

    /**
     * Each view is bound in onCreateDialog. Reading any of them earlier, even through contentViews
     * or errorViews, throws because they are lateinit.
     */
    private lateinit var avatarView: VKPlaceholderView
    private lateinit var badgeView: View
    private lateinit var titleView: TextView
    private lateinit var bannerView: PersonalBannerView
    private lateinit var actualTimeView: View
    private lateinit var staticTimerView: StaticTimerView
    private lateinit var positiveView: VkLoadingButton
    private lateinit var negativeView: TextView
    private lateinit var rulesView: TextView
    private lateinit var bottomSpace: View
    private lateinit var progressView: ShimmerFrameLayout
    private lateinit var errorIcon: View
    private lateinit var errorTitle: View
    private lateinit var errorAction: View

    /**
     * Holds the subscriptions from loadDiscount and requestFillBalance until onDismiss disposes
     * them all. After that, RxJava disposes anything added to it straight away.
     */
    private val disposables = CompositeDisposable()

    /**
     * When this is null, loadDiscount returns without subscribing or changing any view state.
     */
    private var personalDiscountProvider: PersonalDiscountProvider? = null

    internal var dialogCallback: DialogCallback? = null

    /**
     * Set on every successful result, including one with a zero discountId. So onDismiss counts a
     * zero-id result as loaded even though the error state was shown.
     */
    private var personalDiscount: PersonalDiscount? = null

    /**
     * Both flags are only read here, in onDismiss. Together with personalDiscount they decide
     * showTooltip and shouldSendEvent.
     */
    internal var positiveClicked = false
    internal var negativeClicked = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        VkSdkDialogFragmentDelegate(this)

        // The views are looked up in the dialog built by the superclass, which holds the layout
        // passed to setView in Builder.configureSheet.
        return super.onCreateDialog(savedInstanceState).apply {
            avatarView = findViewById(R.id.personal_discount_user_avatar_view)
            badgeView = findViewById(R.id.personal_discount_badge_view)
            titleView = findViewById(R.id.personal_discount_title_view)
            bannerView = findViewById(R.id.personal_discount_banner_view)
            actualTimeView = findViewById(R.id.personal_discount_actual_time_view)
            staticTimerView = findViewById(R.id.personal_discount_time_view)
            positiveView = findViewById(R.id.personal_discount_positive_view)
            negativeView = findViewById(R.id.personal_discount_negative_view)
            rulesView = findViewById(R.id.personal_discount_rules_view)
            bottomSpace = findViewById(R.id.personal_discount_bottom_space_view)
            // The skeleton shimmer uses theme colors, no tilt and full base alpha. showState
            // starts and stops it, so it only runs in the progress state.
            progressView = findViewById<ShimmerFrameLayout>(R.id.personal_discount_progress_view).apply {
                setShimmer(
                    Shimmer.ColorHighlightBuilder()
                        .setAutoStart(true)
                        .setTilt(0f)
                        .setBaseColor(context.resolveColor(com.vk.superapp.browser.R.attr.vk_skeleton_foreground_from))
                        .setHighlightColor(context.resolveColor(com.vk.superapp.browser.R.attr.vk_loader_track_fill))
                        .setBaseAlpha(1f)
                        .build()
                )
            }
            errorIcon = findViewById(R.id.personal_discount_error_icon)
            errorTitle = findViewById(R.id.personal_discount_error_title)
            errorAction = findViewById(R.id.personal_discount_error_action)

            // Loading starts only after every view is bound, because the subscribe hook calls
            // showState, which touches all three view groups.
            loadDiscount()

            // The retry button in the error state reruns the whole load, which shows progress
            // again through doOnSubscribe.
            errorAction.setOnClickListenerWithLock {
                loadDiscount()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Disposing first stops a pending load or fill-balance request from updating views after
        // the sheet is gone.
        disposables.dispose()

        // Example: a discount loads and the user taps the negative button. showTooltip is false
        // and shouldSendEvent is true. After a positive tap, both are false. If nothing loaded,
        // both are false.
        val showTooltip = personalDiscount != null && !positiveClicked && !negativeClicked
        val promoModalInfo = HidePromoModalInfo(
            personalDiscount != null && !positiveClicked,
            personalDiscount?.banner?.bannerType
        )
        dialogCallback?.onDismiss(showTooltip, promoModalInfo)
    }

    internal fun loadDiscount() {
        val provider = personalDiscountProvider ?: return

        // No scheduler is applied here, so the result is handled on whatever thread the provider's
        // Single emits on. Each subscription first switches to the progress state.
        provider.getPersonalDiscount()
            .doOnSubscribe { showState(ViewState.PROGRESS) }
            .subscribe({ result ->
                personalDiscount = result

                // A zero discount id means there is no discount to show
                if (result.discountId != 0) {
                    // The callback hears about loaded data only for a nonzero discount id.
                    dialogCallback?.onDataLoaded(result.banner?.bannerType)

                    titleView.text = getString(
                        R.string.vk_apps_personal_discount_title,
                        superappAuth.getFirstName().orEmpty()
                    )

                    // With no banner, bind is skipped, but showState still makes bannerView
                    // visible along with the other content views.
                    result.banner?.let {
                        bannerView.bind(it, PersonalBannerView.Source.BOTTOM_SHEET, PersonalDiscountBannerClickListener(this))
                    }

                    staticTimerView.bind(result.endTime.toInt())

                    // Content is shown before the rules are handled, so hiding rulesView below
                    // overrides the VISIBLE that showState just set.
                    showState(ViewState.CONTENT)

                    // The let has no safe call, so this block runs for a null value too. A missing
                    // banner or a missing rulesUrl hides the rules text.
                    result.banner?.rulesUrl.let { rulesUrl ->
                        if (rulesUrl == null) {
                            rulesView.visibility = View.GONE
                        } else {
                            rulesView.movementMethod = LinkMovementMethod.getInstance()
                            // The links come from the text already in the layout, not from
                            // rulesUrl. Each URLSpan range gets a RemoveLinksUnderline span with
                            // the same URL on top. rulesUrl itself goes only to the click
                            // listener.
                            val spannable = SpannableString(rulesView.text)
                            val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
                            spans.forEach {
                                val url: String = it.url
                                spannable.setSpan(
                                    RemoveLinksUnderline(url),
                                    spannable.getSpanStart(it),
                                    spannable.getSpanEnd(it),
                                    0
                                )
                            }
                            rulesView.text = spannable
                            rulesView.setOnClickListenerWithLock(RulesClickListener(this, rulesUrl))
                        }
                    }

                    // A new image controller is created on each successful load, and its view is
                    // put in avatarView's place in the layout.
                    val imageController = superappImage.factory
                        .create(requireContext())
                        .apply {
                            avatarView.replaceWith(view)
                        }
                    // Asking for the largest possible width picks the biggest photo size. A
                    // missing user or photo gives a null URL, and the circular placeholder is
                    // shown instead.
                    imageController.load(
                        url = result.user?.photo?.getImageByWidth(Int.MAX_VALUE)?.url,
                        imageParams = VKImageController.ImageParams(
                            clipToCircle = true,
                            placeholderResId = com.vk.superapp.browser.R.drawable.vk_circle_placeholder
                        )
                    )

                    // The button listeners are attached only after a successful nonzero load, and
                    // the positive button leaves any loading state.
                    positiveView.setLoading(false)
                    positiveView.setOnClickListenerWithLock(PositiveClickListener(this))

                    negativeView.setOnClickListenerWithLock(NegativeClickListener(this))
                } else {
                    // A zero discount id leads to the error view with its retry action, while
                    // personalDiscount still keeps the result.
                    showState(ViewState.ERROR)
                }
            }, {
                showState(ViewState.ERROR)
                WebLogger.e(it)
            }).addTo(disposables)
    }

    /**
     * Each state makes exactly one of the content, progress and error groups visible and hides the
     * other two.
     */
    private fun showState(state: ViewState) {
        when (state) {
            ViewState.CONTENT -> {
                contentViews.forEach { it.visibility = View.VISIBLE }
                listOf(progressView).forEach { it.visibility = View.GONE }
                errorViews.forEach { it.visibility = View.GONE }
                progressView.stopShimmer()
            }
            ViewState.PROGRESS -> {
                contentViews.forEach { it.visibility = View.GONE }
                listOf(progressView).forEach { it.visibility = View.VISIBLE }
                errorViews.forEach { it.visibility = View.GONE }
                progressView.startShimmer()
            }
            ViewState.ERROR -> {
                contentViews.forEach { it.visibility = View.GONE }
                listOf(progressView).forEach { it.visibility = View.GONE }
                errorViews.forEach { it.visibility = View.VISIBLE }
                progressView.stopShimmer()
            }
        }
    }

    /**
     * The getter builds a new list on every call from the bound lateinit views.
     */
    private val contentViews: List<View>
        get() = listOf(
            avatarView,
            badgeView,
            titleView,
            bannerView,
            actualTimeView,
            staticTimerView,
            positiveView,
            negativeView,
            rulesView,
            bottomSpace,
        )

    private val errorViews: List<View>
        get() = listOf(
            errorIcon,
            errorTitle,
            errorAction
        )

    /**
     * The positive button shows loading from the moment of subscribe. doFinally clears it on
     * success, on error or on disposal. A response with a URL dismisses the sheet and then passes
     * the URL to the callback. Without a URL, the response's error text is shown in a toast. A
     * failed request is only logged.
     */
    internal fun requestFillBalance() {
        superappApi.store.getFillBalanceUrl(SuperappApiCore.hasInAppBilling())
            .doOnSubscribe {
                positiveView.setLoading(true)
            }
            .doFinally { stopPositiveLoading() }
            .subscribe({ response ->
                val url = response.url
                if (url != null) {
                    dismiss()
                    dialogCallback?.onPositiveAction(url, personalDiscount?.banner?.bannerType)
                } else {
                    Toast.makeText(
                        context,
                        response.error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }, { WebLogger.e(it) }).addTo(disposables)
    }

    private fun stopPositiveLoading() {
        positiveView.setLoading(false)
    }

    internal class Builder(
        context: Context,
        private val delegate: VkUiBrowserPresenter,
        private val personalDiscountProvider: PersonalDiscountProvider,
        private val dialogCallback: DialogCallback
    ) : ModalBottomSheet.Builder(context) {

        /**
         * The layout is inflated without a parent and given to the sheet builder. The new fragment
         * receives only the provider and the callback, while delegate is used only for window
         * setup.
         */
        override fun getInstance(): ModalBottomSheet {
            val view = LayoutInflater.from(context).inflate(
                R.layout.vk_personal_discount_view,
                null,
                false
            )
            configureSheet(view)
            return PersonalDiscountModalBottomSheet().apply {
                personalDiscountProvider = this@Builder.personalDiscountProvider
                dialogCallback = this@Builder.dialogCallback
            }
        }

        private fun configureSheet(view: View) {
            setView(view)
            fullScreen(DynamicContentSnapStrategy(false, true))
            setBackgroundColor(context.resolveColor(com.vk.superapp.browser.R.attr.vk_background_content))
            setHandleToolbar(false)
            setWithoutToolbar(true)
            setContentTopPadding(0)
            // Content gets no top padding and 28dp of bottom padding.
            setContentBottomPadding(Screen.dp(28))
            setOnApplyWindowInsetsListener { v, insets -> applyInsets(v, insets) }
            // For HTML games, the system navigation bar is hidden, and the window goes fullscreen
            // only on screens without a display cutout.
            if (delegate.requireApp().isHtmlGame) {
                hideSystemNavBar()
                if (!Screen.hasDisplayCutout(context)) {
                    setWindowFullscreen()
                }
            }
        }

        /**
         * In an HTML game in landscape, all insets are consumed so the sheet applies none.
         * Everywhere else they are passed on unchanged.
         */
        private fun applyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val orientationHorizontal = Screen.isOrientationHorizontal(context)
            return if (delegate.requireApp().isHtmlGame && orientationHorizontal) {
                WindowInsetsCompat.CONSUMED
            } else {
                insets
            }
        }
    }

    /**
     * The Single's success and error drive the content and error states in loadDiscount, and each
     * retry subscribes to it again.
     */
    interface PersonalDiscountProvider {
        fun getPersonalDiscount(): Single<PersonalDiscount>
    }

    /**
     * In this class, onDataLoaded runs after a nonzero load, onPositiveAction after a fill-balance
     * URL arrives, and onDismiss on every dismissal.
     */
    interface DialogCallback {
        fun onDataLoaded(bannerType: BannerType?)

        fun onPositiveAction(url: String, bannerType: BannerType?)

        fun onNegativeAction()

        fun onRulesClicked(url: String)

        fun onDismiss(showTooltip: Boolean, hidePromoModalInfo: HidePromoModalInfo)
    }

    /**
     * shouldSendEvent is true when a discount was loaded and the positive button was not clicked.
     * bannerType is null when there was no discount or no banner.
     */
    class HidePromoModalInfo(
        val shouldSendEvent: Boolean,
        val bannerType: BannerType?
    )

    private enum class ViewState {
        CONTENT, PROGRESS, ERROR
    }
}
