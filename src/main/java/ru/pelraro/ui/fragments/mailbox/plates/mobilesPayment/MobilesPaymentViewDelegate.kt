/*
 * Connects the mobile top-up plate to the plate host. It builds the presenter at construction and
 * acts as that presenter's view. It decides from the mail's payment meta whether the plate may
 * appear, and on show it replaces any current plate with a newly built MobilesPaymentView.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

import androidx.fragment.app.FragmentActivity
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing

class MobilesPaymentViewDelegate(
    host: AbstractPlateDelegate.PlateOwner,
    viewOwner: AbstractPlateDelegate.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractPlateDelegate(host, viewOwner, activity, placeOfShowing), MobilesPaymentViewPresenter.View {

    override val presenter: MobilesPaymentViewPresenter = createPresenter(presenterFactory)
    private var view: MobilesPaymentView? = null

    override val plate: MobilesPaymentView?
        get() = view

    /**
     * This delegate is passed for two of the factory's arguments.
     */
    private fun createPresenter(factory: PaymentPlatesPresenterFactory): MobilesPaymentViewPresenter {
        return factory.createMobilesPaymentPresenter(
            this,
            this,
            activity.applicationContext,
            placeOfShowing
        )
    }

    override fun canBeShown(): Boolean {
        // No meta means no plate; otherwise both the feature flag check and the presenter's own
        // meta check must pass.
        val meta = mailPaymentsMeta ?: return false
        return isPayFromLetterPlateEnabled(meta)
                && presenter.isPaymentMetaSupported(meta)
    }

    override fun show(model: MobilesPaymentViewModel) {
        // Each call detaches the old plate and builds a new view, so nothing from the previous
        // view carries over.
        detachPlate()
        view = MobilesPaymentView(activity).apply {
            this.model = model
            this.presenter = this@MobilesPaymentViewDelegate.presenter
        }.also { viewOwner.updatePlate(it) }
    }
}
