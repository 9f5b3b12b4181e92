/*
 * Dialog fragment that shows one configured promo plate. In onViewCreated it finds the promo by
 * the id in its arguments, builds the plate through BaseOmicronPromoDelegateImpl and puts it into
 * a container; if no view results, it closes at once. Taps outside the plate or on the cross log
 * an analytics event and then close, while taps on the plate itself are swallowed. Open hooks let
 * subclasses change the configuration, the layout, the handling of callbacks and the show and
 * close notifications. closeDialog sets isHandled before dismissing, so onDialogClosed can read
 * it.
 */
package ru.pelraro.ui.promosheet.omicronpromo

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.promosheet.PromoSheet

@AndroidEntryPoint
open class OmicronPromoDialog : Hilt_OmicronPromoDialog(), PromoSheet, OmicronPlateDesignProvider {

    @Inject
    lateinit var configRepo: ConfigurationRepository

    @Inject
    lateinit var analytics: MailAppAnalytics

    private var promo: Configuration.OmicronPromo? = null

    /**
     * Written only in closeDialog, so a dismissal by any other route, such as back, leaves it
     * unchanged (false at first).
     */
    protected var isHandled: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before DialogFragment builds its dialog, or it has no
        // effect.
        setStyle(STYLE_NORMAL, R.style.PromoDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The promo is loaded only once the view exists; setupCloseButton, trackDialogClosed and
        // closeDialog read it afterwards.
        promo = loadPromoFromArguments()

        val deviceConfiguration = getDeviceConfiguration()
        // The delegate's closeAction passes its callback string to closeDialog, where
        // isCallbackHandled turns it into isHandled.
        val layer = BaseOmicronPromoDelegateImpl(
            activity = requireActivity(),
            deviceConfiguration = deviceConfiguration,
            analytics = analytics,
            designVariables = createDesignVariables(requireContext(), deviceConfiguration),
            globalVariables = getDefaultItems(),
            closeAction = {
                closeDialog(it)
            }
        )
        val frameLayout = view.findViewById<FrameLayout>(R.id.plate_container)
        val plateView = layer.createView(promo = promo, rootView = view)

        // With no plate view the dialog closes with an empty callback and sends no analytics
        // event.
        if (plateView == null) {
            closeDialog()
            return
        }
        // Index 0 puts the plate beneath any views already in the container.
        frameLayout.addView(plateView, 0)
        setupCloseButton(view, layer)
        onDialogShown()
        view
            .findViewById<View>(R.id.plate_dialog)
            .setOnClickListener { handleOutsideClick(it) }
        // The click listener makes the container clickable, so taps on the plate area stop here
        // and don't reach the outer view's outside-click handler.
        frameLayout.setOnClickListener { consumeClick(it) }
    }

    protected open fun loadPromoFromArguments(): Configuration.OmicronPromo? {
        // A missing or empty id returns null without reading the configuration.
        val promoId = arguments?.getString(ARG_OMICRON_PROMO_ID).orEmpty()
        if (promoId.isEmpty()) {
            return null
        }

        val configuration = configRepo.getConfiguration()
        return OmicronPromoSheetProvider.findPromoById(configuration.omicronPromoList, promoId)
    }

    open fun getDeviceConfiguration(): DeviceConfiguration = DeviceConfiguration.TABLET

    open fun getLayoutId() = R.layout.omicron_plate_dialog

    /**
     * By default no callback counts as handled, so isHandled stays false unless a subclass decides
     * otherwise.
     */
    protected open fun isCallbackHandled(callback: String): Boolean = false

    /** Called once the plate is on screen, so subclasses can report the show. */
    protected open fun onDialogShown() {}

    /** Called when the dialog is dismissed; isHandled tells whether a handled callback closed it. */
    protected open fun onDialogClosed() {}

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDialogClosed()
    }

    protected open fun trackDialogClosed(from: String) {
        analytics.onCloseOmicronPromoDialog(from,
            promo.getIdOrUnknown(),
            promo.getTypeNameOrUnknown(),
            "")
    }

    private fun setupCloseButton(view: View, delegate: BaseOmicronPromoDelegate) {
        val closeButton = view.findViewById<ImageView>(R.id.close_icon)
        // Without a promo the close button keeps whatever visibility the layout gives it.
        val promo = promo ?: return

        if (promo.closeButtonDefinition.enabled) {
            closeButton.visibility = View.VISIBLE
            // SRC_IN replaces the icon's colours with the delegate's colour while keeping its
            // shape.
            closeButton.setColorFilter(delegate.getCloseButtonColor(promo.closeButtonDefinition), PorterDuff.Mode.SRC_IN)
            closeButton.setOnClickListener { handleCrossClick(it) }
        } else {
            closeButton.visibility = View.GONE
        }
    }

    private fun handleOutsideClick(ignore: View) {
        trackDialogClosed(REASON_OUTSIDE_CLICK)
        closeDialog()
    }

    private fun handleCrossClick(ignore: View) {
        trackDialogClosed(REASON_CLOSE_BUTTON_CLICKED)
        closeDialog()
    }

    private fun consumeClick(ignore: View) {
        // do nothing
    }

    private fun closeDialog(callback: String = "") {
        // Clicks close with an empty callback, so under the default hook they always leave
        // isHandled false.
        isHandled = isCallbackHandled(callback)

        // Only this promo id also notifies the portal activity, and only when the dialog is hosted
        // by MailPortalActivity.
        if (promo?.id == "gamification_challenge") {
            val activity = activity
            if (activity is MailPortalActivity) {
                activity.onGamificationChallengePromoClosed()
            }
        }

        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host's
        // state has been saved.
        dismissAllowingStateLoss()
    }

    companion object {

        private const val REASON_OUTSIDE_CLICK = "from_click_outside"

        private const val REASON_CLOSE_BUTTON_CLICKED = "from_cross_btn"

        internal const val ARG_OMICRON_PROMO_ID = "OmicronPromo.arg_omicron_promo_id"
    }
}
