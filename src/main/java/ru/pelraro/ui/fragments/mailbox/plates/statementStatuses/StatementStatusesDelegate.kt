/*
 * Shows and removes the statement-statuses plate by pairing a presenter with a view delegate. The
 * presenter supplies the plate meta and duration and handles attach and detach; the view delegate
 * draws the statuses and owns the layout. Both are created lazily on first use. The presenter
 * receives clearPlate as a callback, so it can wipe the drawn statuses through the view delegate.
 * showPlate stops with a warning when the meta or the duration is missing, and attaches only when
 * a layout exists.
 */
package ru.pelraro.ui.fragments.mailbox.plates.statementStatuses

import android.app.Activity
import android.view.ViewGroup
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.util.log.Log

class StatementStatusesDelegate(
    private val analytics: MailAppAnalytics,
    private val plateOwner: AbstractPlateDelegate.PlateOwner,
    activity: Activity,
    plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    configuration: Configuration,
    navigator: Navigator,
) {
    private val presenter by lazy {
        StatusesViewPresenterImpl(
            plateOwner, plateViewOwner, configuration, analytics, ::clearPlate
        )
    }
    private val viewDelegate by lazy { StatementStatusesViewDelegateImpl(plateOwner, activity, navigator, analytics) }

    fun showPlate() {
        // A true result from checkPlateChanged returns before any analytics event or drawing.
        if (presenter.checkPlateChanged()) return
        analytics.sendStatementStatusesPlateOpen()
        val statementStatusesPlateMeta = presenter.getPlate()
        if (statementStatusesPlateMeta == null) {
            log.w("Statement statuses plate meta is NULL!")
            return
        }
        val date = presenter.getDuration()
        if (date == null) {
            log.w("Statement statuses plate wrong date!")
            return
        }
        // Clearing runs only after both null checks pass, so an early return leaves any statuses
        // already drawn in place.
        viewDelegate.clearStatuses()
        viewDelegate.showStatusesPlate(statementStatusesPlateMeta, date)
        // With no layout, the plate is drawn but never attached, no shown event is sent, and the
        // debug log below still runs.
        viewDelegate.getPlateLayout()?.let {
            presenter.attach(it)
            analytics.sendStatementStatusesPlateShown(
                date.toString(),
                plateOwner.currentMailId,
                statementStatusesPlateMeta.title
            )
        }
        log.d("Statements statuses plate apply")
    }

    /**
     * Visibility is read from the presenter's isThreadEnabled, not from the view.
     */
    fun isShown() = presenter.isThreadEnabled()

    fun removePlate() {
        // Detach happens only when a layout exists, but onStatusesUpdated(false) is always called.
        viewDelegate.getPlateLayout()?.let(presenter::detach)
        presenter.onStatusesUpdated(false)
        log.d("Statements statuses plate remove")
    }

    /**
     * Passed to the presenter as ::clearPlate, so the presenter can clear the statuses without
     * holding the view delegate.
     */
    private fun clearPlate() {
        viewDelegate.clearStatuses()
    }

    companion object {
        private val log = Log.getLog("StatementStatusesDelegate")
    }
}
