/*
 * Shows the push-notification promo plate and turns user actions into view-model calls. The layout
 * is inflated lazily. PushPromoViewModel is obtained at construction with this delegate passed in,
 * and the delegate implements the view model's ViewDelegate callbacks. isPromoApplicable and
 * applyPromo both need content from the owner, and applyPromo marks the promo visible before
 * binding the button listeners. updateVisibility adds or removes the single inflated view through
 * plateViewOwner and records one view event per delegate.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.my.mail.R

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.NotificationPermissionRequest
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoAnalytics
import ru.pelraro.util.log.Logger

open class PushPromoViewDelegate(
    protected val activity: FragmentActivity,
    private val analytics: PushPromoAnalytics,
    private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    private val viewDelegateOwner: PushPromoDelegateOwner,
    viewModelObtainer: ViewModelObtainer,
    protected val logger: Logger
) : PushPromoViewModel.ViewDelegate {

    interface PushPromoDelegateOwner {
        val content: MailMessageContent?
    }

    /**
     * Limits trackView to one call per delegate, even if the plate is shown, hidden and shown
     * again.
     */
    private var isShowTracked: Boolean = false

    /**
     * The layout is inflated on the first getView call, and that same View instance is added and
     * removed from then on.
     */
    private val viewLazy = lazy {
        View.inflate(activity, R.layout.mail_view_push_promo_plate, null)
    }

    private val viewModel: PushPromoViewModel =
        viewModelObtainer.obtain(PushPromoViewModel::class.java, this)

    open fun getView(): View {
        return viewLazy.value
    }

    open fun getViewModel(): PushPromoViewModel {
        return viewModel
    }

    /**
     * Returns false while the owner has no content; otherwise the view model decides from that
     * content.
     */
    fun isPromoApplicable(): Boolean {
        val content = viewDelegateOwner.content
        if (content == null) {
            return false
        }

        return getViewModel().canShowPromo(content)
    }

    override fun updateVisibility(isVisible: Boolean) {
        if (isVisible) {
            plateViewOwner.addPlateView(getView())
            if (!isShowTracked) {
                analytics.trackView()
                isShowTracked = true
            }
        } else {
            plateViewOwner.removeRedesignedPlate(getView())
        }
    }

    /**
     * Calling this again replaces the listeners on the same buttons rather than stacking extra
     * ones.
     */
    fun applyPromo() {
        if (viewDelegateOwner.content == null) {
            return
        }
        logger.i("apply")
        getViewModel().setPromoVisible(true)
        bindClickListeners()
    }

    protected open fun bindClickListeners() {
        val rootView = getView()
        // The finders can return null, and a button that isn't found gets no listener.
        findEnableButton(rootView)?.setOnClickListener {
            // The analytics event is sent before the view model handles the click.
            analytics.trackEvent("onwards")
            getViewModel().onEnableClick()
        }
        findCloseButton(rootView)?.setOnClickListener {
            analytics.trackEvent("close")
            getViewModel().onCloseClick()
        }
    }

    protected open fun findCloseButton(root: View): View? {
        return root.findViewById(R.id.plate_close_button)
    }

    protected open fun findEnableButton(root: View): View? {
        return root.findViewById(R.id.plate_enable_button)
    }

    /**
     * Any Exception from opening the system settings is logged and swallowed, so it never reaches
     * the caller.
     */
    override fun requestNotificationEnable() {
        try {
            NotificationPermissionRequest().openNotificationSettings(activity)
        } catch (e: Exception) {
            logger.e("Can't start system push settings screen", e)
        }
    }

    /**
     * Removes the view directly without notifying the view model.
     */
    fun hidePlate() {
        plateViewOwner.removeRedesignedPlate(getView())
    }
}
