/*
 * Shows one promo plate in a bottom sheet. onCreateView reads the promo id from the arguments and
 * finds that promo in the current configuration. It builds a BaseOmicronPromoDelegateImpl for the
 * current orientation and adds the plate view it creates to the container, dismissing when either
 * the promo or the plate is missing. Both the cross button and the delegate's closeAction go
 * through closeSheet. While the sheet is not yet handled, each close passes its callback to
 * processCallback, which subclasses override, and stores the result in handled. Subclasses can
 * also replace promo loading, device configuration, close button setup and close analytics.
 */
package ru.pelraro.ui.promosheet.omicronpromo

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.promosheet.PromoSheet

@AndroidEntryPoint
open class OmicronPromoSheet : Hilt_OmicronPromoSheet(), PromoSheet, OmicronPlateDesignProvider {

    @Inject
    lateinit var analytics: MailAppAnalytics

    @Inject
    lateinit var configRepo: ConfigurationRepository

    private var promo: Configuration.OmicronPromo? = null
    /**
     * Becomes true only when processCallback returns true; after that, closeSheet just hides the
     * sheet and skips both callback processing and the privileges notification.
     */
    private var handled: Boolean = false

    /**
     * Tints the drawer background with the delegate's background colour, using
     * BlendModeColorFilter on API 29 and above and the deprecated PorterDuff call below it.
     * Nothing happens when the colour or the drawer is null.
     */
    private fun applyDrawerTint() {
        delegate.getBackgroundColor()?.let { backgroundColor ->
            getDrawer()?.let { drawer ->
                if (SdkUtils.isAtLeastApi29()) {
                    drawer.background.colorFilter =
                        BlendModeColorFilter(
                            backgroundColor,
                            BlendMode.SRC_IN
                        )
                } else {
                    @Suppress("DEPRECATION")
                    drawer.background.setColorFilter(
                        backgroundColor,
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }
        }
    }

    /**
     * Assigned only in onCreateView after a promo loads; the tint, the close button and
     * closeAction all reach it after that point.
     */
    private lateinit var delegate: BaseOmicronPromoDelegate

    /**
     * The cross button passes the empty default. The base processCallback returns false, so every
     * close is processed again. While the sheet is not handled, closing the gamification_challenge
     * promo notifies the host activity when it is a MailPortalActivity.
     */
    private fun closeSheet(callback: String = "") {
        if (handled) {
            hideSheet()
            return
        }
        handled = processCallback(callback)
        if (promo?.id == OMICRON_PRIVILEGES_PROMO_ID) {
            (activity as? MailPortalActivity)?.let {
                it.onGamificationChallengePromoClosed()
            }
        }
        hideSheet()
    }

    /**
     * Returns null when the id argument is missing or empty, or when no promo in the current
     * configuration list has that id.
     */
    protected open fun loadPromo(): Configuration.OmicronPromo? {
        val promoId = getArguments()?.getString("OmicronPromo.arg_omicron_promo_id") ?: ""

        return if (promoId.isEmpty()) {
            null
        } else {
            OmicronPromoSheetProvider.findPromoById(configRepo.configuration.omicronPromoList, promoId)
        }
    }

    /**
     * Landscape, as judged by isFullScreen, maps to PHONE_HORIZONTAL; anything else maps to
     * PHONE_PORTRAIT.
     */
    protected open fun getDeviceConfiguration(): DeviceConfiguration =
        if (isFullScreen()) DeviceConfiguration.PHONE_HORIZONTAL else DeviceConfiguration.PHONE_PORTRAIT

    /**
     * With a null promo the cross keeps its inflated visibility; otherwise
     * closeButtonDefinition.enabled decides whether it is shown and tinted with the delegate's
     * colour.
     */
    protected open fun setupCloseButton(view: View) {

        val crossView = view.findViewById<ImageView>(R.id.close_icon)
        promo?.let {
            val closeButtonStyle = it.closeButtonDefinition
            if (closeButtonStyle.enabled) {
                crossView.visibility = View.VISIBLE
                crossView.setColorFilter(
                    delegate.getCloseButtonColor(closeButtonStyle),
                    PorterDuff.Mode.SRC_IN
                )
                crossView.setOnClickListener {
                    sendCloseAnalytics(TO_FROM_CROSS_BTN)
                    closeSheet()
                }
            } else {
                crossView.visibility = View.GONE
            }
        }
    }

    protected open fun sendCloseAnalytics(from: String) {
        analytics.onCloseOmicronPromoDialog(
            from,
            promo.getIdOrUnknown(),
            promo.getTypeNameOrUnknown(),
            ""
        )
    }

    /**
     * Hook for subclasses; returning true marks the sheet handled for later closes.
     */
    protected open fun processCallback(callback: String): Boolean = false

    protected fun isCallbackHandled(): Boolean = handled

    override val peekHeightPercent: Int
        get() = PEEK_HEIGHT_DISABLED

    override fun getLayoutResId(): Int = R.layout.omicron_plate_container

    /**
     * Decides both full-screen mode and the device configuration given to the delegate.
     */
    override fun isFullScreen(): Boolean {
        return SystemUtils.isLandscape(requireContext())
    }

    /**
     * Close analytics are sent before the base class dismisses.
     */
    override fun dismissOnTouchOutside() {
        sendCloseAnalytics(AFTER_CLICK_OUTSIDE)
        super.dismissOnTouchOutside()
    }

    override fun popBackStack() {
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        promo = loadPromo()
        if (promo == null) {
            // Uses the state-loss-tolerant dismiss, and still returns the inflated view because
            // onCreateView must return one.
            dismissAllowingStateLoss()
            return view
        } else {
            val deviceConfiguration = getDeviceConfiguration()
            delegate = BaseOmicronPromoDelegateImpl(
                activity = requireActivity(),
                deviceConfiguration = deviceConfiguration,
                analytics = analytics,
                designVariables = createDesignVariables(requireContext(), deviceConfiguration),
                globalVariables = getDefaultItems(),
                closeAction = { callback -> closeSheet(callback) },
            )

            val container = view.findViewById<ViewGroup>(R.id.plate_container)
            val plateView = delegate.createView(promo, view)

            if (plateView != null) {
                container.addView(plateView)
                // Tint and close button are set only once a plate view exists, since both depend
                // on the delegate and the promo.
                applyDrawerTint()
                setupCloseButton(view)
            } else {
                dismissAllowingStateLoss()
            }
            return view
        }
    }

    override fun onResume() {
        super.onResume()
        // Вне полноэкранного режима развёрнутый шит сворачивается
        val bottomSheetBehavior = bottomBehavior
        if (bottomSheetBehavior != null) {
            // Only outside landscape is an expanded sheet collapsed on resume.
            if (!isFullScreen()) {
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    companion object {
        private const val PEEK_HEIGHT_DISABLED: Int = 100
        private const val TO_FROM_CROSS_BTN = "from_cross_btn"
        private const val AFTER_CLICK_OUTSIDE = "from_click_outside"

        private const val OMICRON_PRIVILEGES_PROMO_ID = "gamification_challenge"
    }
}
