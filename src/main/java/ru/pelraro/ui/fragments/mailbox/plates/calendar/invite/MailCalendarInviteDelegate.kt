/*
 * Builds the calendar invite plate for a mail view and shows it. The plate comes from a lazily
 * created presenter, and a CalendarPlateInviteDelegate is created from it. applyPlate creates and
 * attaches the view at most once. The collapse state and listener may arrive before or after that,
 * so both are stored and handed to the delegate once it exists. isInMailViewEnabled triggers the
 * parse and the config check, and detachPlateView removes the attached view through the presenter.
 */
package ru.pelraro.ui.fragments.mailbox.plates.calendar.invite

import android.view.View
import androidx.fragment.app.FragmentActivity
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.calendar.data.ICSEvent
import ru.pelraro.calendar.data.ICSPlate
import ru.pelraro.calendar.ui.view.invite.CalendarPlateInviteDelegate
import ru.pelraro.calendar.ui.view.invite.PlateInviteDelegate
import ru.pelraro.config.Configuration
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.portal.features.SnackbarHost
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.InvitePlateViewModel
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger

class MailCalendarInviteDelegate(
    private val activity: FragmentActivity,
    private val loaderRepository: ImageLoaderRepository,
    private val snackBarHost: SnackbarHost,
    private val viewModelObtainer: ViewModelObtainer,
    private val plateOwner: AbstractPlateDelegate.PlateOwner,
    private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    private val configuration: Configuration,
    private val logger: Logger,
    private val mailAppAnalytics: MailAppAnalytics
) {
    companion object {
        private val LOG = Log.getLog("MailCalendarInviteDelegate")
    }

    /**
     * Lazy, so the presenter and its string resolver are created only on first use.
     */
    private val presenter by lazy {
        InviteViewPresenterImpl(
            activity,
            plateOwner,
            plateViewOwner,
            configuration,
            logger,
            mailAppAnalytics
        )
    }

    /**
     * Last state received, kept so applyPlate can apply it to a delegate created later.
     */
    private var state: InvitePlateViewModel.State? = null
    /**
     * Stored so a delegate created afterwards receives it through its constructor.
     */
    private var listener: PlateInviteDelegate.Listener? = null
    private var plateDelegate: PlateInviteDelegate? = null
    private var plateView: View? = null

    // флаг не даёт применить плашку повторно
    private var applied = false

    private fun createInviteDelegate(icsPlate: ICSPlate): PlateInviteDelegate {
        val isIntersectingEventsEnabled =
            configuration.calendarPlatesConfig.ics.inMailView.isIntersectingEventsEnabled
        // Requires the owner's header info to be present and throws if it is null at this point.
        val event = ICSEvent(icsPlate, plateOwner.headerInfoState!!)
        return CalendarPlateInviteDelegate(
            event,
            activity,
            loaderRepository,
            viewModelObtainer,
            listener,
            isIntersectingEventsEnabled,
            snackBarHost,
            logger = logger
        )
    }

    /**
     * Does nothing until applyPlate has created the delegate, and the stored state covers that
     * case.
     */
    fun applyState(state: InvitePlateViewModel.State) {
        plateDelegate?.updateCollapseState(
            isCollapseButtonShown = state.showCollapseButton,
            isCollapsed = state.isCollapsed
        )
    }

    fun applyPlate() {
        // applied is set only when a plate is found, so a call that hit a null plate lets a later
        // call retry the parse.
        if (applied) return
        val plate = presenter.getCurrentPlate()

        if (plate == null) {
            mailAppAnalytics.onCalendarICSPlateParseError("icsPlateIsNull")

            LOG.w("ICS plate meta is NULL")
        } else {
            applied = true

            val delegate = createInviteDelegate(plate)
            val view = delegate.createView()
            presenter.attachView(view)
            plateView = view

            LOG.i("Apply ICS plate: $plate")

            plateDelegate = delegate
            // Applies a state that arrived before the delegate existed.
            state?.let(::applyState)
        }
    }

    fun setState(state: InvitePlateViewModel.State) {
        this.state = state
        applyState(state)
    }

    fun isInMailViewEnabled(): Boolean {
        return presenter.loadAndCheckEnabled()
    }

    /**
     * Stays false until a plate has been applied.
     */
    val isPlateVisible: Boolean
        get() = plateDelegate?.isVisible() == true

    /**
     * Neither plateView nor applied is cleared, so after detaching, applyPlate will not create the
     * view again.
     */
    fun detachPlateView() {
        plateView?.let { view ->
            presenter.detachView(view)
        }
    }

    fun setListener(listener: PlateInviteDelegate.Listener) {
        this.listener = listener
        // Also updates an existing delegate, since the constructor only received the listener
        // known at creation time.
        plateDelegate?.setListener(listener)
    }
}
