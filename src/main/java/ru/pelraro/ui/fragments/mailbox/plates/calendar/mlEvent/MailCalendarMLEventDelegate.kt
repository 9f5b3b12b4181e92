/*
 * Runs the ML event plate inside the mail view. isPlateShowable asks a lazily created presenter.
 * showPlate builds the plate view delegate once and attaches its view. removePlate detaches that
 * view and disposes the delegate. showPlate parses the event again instead of reusing the
 * presenter's cached one.
 */
package ru.pelraro.ui.fragments.mailbox.plates.calendar.mlEvent

import android.content.Context
import ru.pelraro.calendar.ui.view.ml.EventPlateViewDelegate
import ru.pelraro.calendar.ui.view.ml.MLEventPlateViewDelegate
import ru.pelraro.config.Configuration
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.portal.features.SnackbarHost
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger

class MailCalendarMLEventDelegate(private val activity: Context,
                                  private val snackBarHost: SnackbarHost,
                                  private val viewModelObtainer: ViewModelObtainer,
                                  private val plateOwner: AbstractPlateDelegate.PlateOwner,
                                  private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
                                  private val configuration: Configuration,
                                  private val logger: Logger) {


    private var plateDelegate: MLEventPlateViewDelegate? = null
    private var plateApplied = false
    /**
     * Built on first use, so the constructor arguments are only consumed when a method first needs
     * the presenter.
     */
    private val presenter: MLEventViewPresenterImpl by lazy {
        MLEventViewPresenterImpl(activity, plateOwner, plateViewOwner, configuration, logger)
    }

    companion object {
        private val log = Log.getLog("MailCalendarMLEventDelegate")
    }

    fun showPlate() {
        if (plateApplied) {
            return
        }
        // Set before parsing, so a missing event is not retried on later calls. After removePlate
        // it stays true, so showPlate never reapplies the plate.
        plateApplied = true
        val mlEvent = presenter.parseEvent()
        if (mlEvent == null) {
            log.w("You don't have an event uri info")
            return
        }
        // The view is attached before the delegate is stored in plateDelegate.
        plateDelegate = MLEventPlateViewDelegate(mlEvent, activity, snackBarHost, actionListener, viewModelObtainer, logger).let {
            presenter.attachPlate(it.createView())
            log.i("Apply ML plate")
            it
        }
    }

    fun isPlateShowable(): Boolean {
        val canShowPlate = presenter.canShowPlate()
        log.i("ML plate can be shown = $canShowPlate")
        return canShowPlate
    }

    fun removePlate() {
        // createView is called again to get the view that should be detached. Both steps do
        // nothing if showPlate never built a delegate.
        plateDelegate?.createView()?.let {
            presenter.detachPlate(it)
            log.i("Remove ML plate")
        }
        plateDelegate?.dispose()
    }

    /**
     * Property initialisers run during construction, so this is set before showPlate can read it.
     * It overrides nothing and keeps the interface's defaults.
     */
    private val actionListener = object : EventPlateViewDelegate.ActionListener {

    }

}
