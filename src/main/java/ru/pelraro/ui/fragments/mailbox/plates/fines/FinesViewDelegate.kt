/*
 * Connects a FinesView to its FinesViewPresenter within the AbstractPlateDelegate flow. It builds
 * the presenter at construction and decides in canBeShown whether the letter's payment meta allows
 * a plate. It creates a fresh view in show and forwards the presenter's status callbacks to that
 * view.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import androidx.fragment.app.FragmentActivity

import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

class FinesViewDelegate(
    host: AbstractPlateDelegate.PlateOwner,
    viewOwner: AbstractPlateDelegate.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractPlateDelegate(host, viewOwner, activity, placeOfShowing), FinesViewPresenter.View {

    private var view: FinesView? = null

    /**
     * True when the redesign config is on for this location or the pay-from-letter check passes
     * for the meta.
     */
    private fun isPaymentPlateEnabled(meta: MailPaymentsMeta) =
        configuration.redesignPaymentPlatesConfig.isEnabled(placeOfShowing.toPlateLocation()) ||
            isPayFromLetterPlateEnabled(meta)

    private fun createPresenter(factory: PaymentPlatesPresenterFactory): FinesViewPresenter {
        return factory.createFinesPresenter(
            view = this,
            infoProvider = this,
            context = activity.applicationContext,
            placeOfShowing = placeOfShowing,
        )
    }

    /**
     * Created once per delegate and shared by every FinesView that show creates.
     */
    override val presenter: FinesViewPresenter = createPresenter(presenterFactory)

    /**
     * All status callbacks are dropped while no view exists.
     */
    override fun onAwaitingStatus() {
        view?.showAwaitingStatus()
    }

    override val plate: FinesView?
        get() = view

    override fun canBeShown(): Boolean {
        // Without payment meta, no plate is shown.
        val meta = mailPaymentsMeta ?: return false
        return isPaymentPlateEnabled(meta) && presenter.isPaymentMetaSupported(meta)
    }

    override fun onSuccessStatus(hasPaymentReceipt: Boolean, paidWithDiscount: Boolean) {
        view?.showSuccessStatus(hasPaymentReceipt = hasPaymentReceipt, paidWithDiscount = paidWithDiscount)
    }

    override fun onDefaultStatus(showPhotosEnabled: Boolean, actionView: PlatePaymentStatus.ActionView) {
        view?.showDefaultStatus(showPhotosEnabled = showPhotosEnabled, actionView = actionView)
    }

    /**
     * The previous plate is detached first. Assigning the model before the presenter is fine,
     * because binding never touches the presenter; only clicks do.
     */
    override fun show(model: FinesViewModel) {
        detachPlate()
        val plateView = FinesView(activity).also {
            it.model = model
            it.presenter = presenter
        }

        viewOwner.updatePlate(plateView)
        // Stored after the owner takes the plate, so later status callbacks reach this new view.
        view = plateView
    }
}
