/*
 * Connects the abandoned cart presenter to an AbandonedCartView shown in a mail view. The
 * presenter is built once, at construction. Each call to show builds a fresh view, gives it the
 * model and this presenter, and passes it to viewOwner. Later status callbacks forward to that
 * view and do nothing while no view exists.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

class AbandonedCartViewDelegate(
    host: AbstractPlateDelegate.PlateOwner,
    viewOwner: AbstractPlateDelegate.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    presenterFactory: PaymentPlatesPresenterFactory
    ) : AbstractPlateDelegate(host, viewOwner, activity, placeOfShowing), AbandonedCartViewPresenter.View
{
    private var view: AbandonedCartView? = null

    // Built during construction, before show can run, so every view created later shares this one
    // presenter.
    override val presenter: AbandonedCartViewPresenter =
        createPresenter(presenterFactory)

    private fun createPresenter(presenterFactory: PaymentPlatesPresenterFactory): AbandonedCartViewPresenter {
        val applicationContext = activity.applicationContext
        // The delegate is passed for both of the first two parameters, together with the
        // application context rather than the activity.
        return presenterFactory.createAbandonedCartPresenter(this, this, applicationContext, placeOfShowing)
    }

    override val plate: AbandonedCartView?
        get() = view

    override fun showPaymentAwaitingProgress() {
        view?.showAwaitingState()
    }

    // Ending the wait shows the success state, and the flag decides whether the receipt link
    // appears.
    override fun hidePaymentAwaitingProgress(isShowReceiptButtonVisible: Boolean) {
        view?.showSuccessState(isShowReceiptButtonVisible)
    }

    // False when no payment meta is loaded; otherwise both the pay-from-letter setting and
    // presenter support must allow it.
    override fun canBeShown(): Boolean =
        mailPaymentsMeta?.let {
            isPayFromLetterPlateEnabled(it) && presenter.isPaymentMetaSupported(it)
        } ?: false

    override fun showPayButton(actionView: PlatePaymentStatus.ActionView) {
        view?.showDefaultState(actionView)
    }

    // Detaches the current plate before building its replacement. The view field is reassigned
    // only after viewOwner has received the new plate.
    override fun show(model: AbandonedCartViewModel) {
        detachPlate()
        AbandonedCartView(activity).apply {
            this.model = model
            presenter = this@AbandonedCartViewDelegate.presenter
        }.also {
            viewOwner.updatePlate(it)
            view = it
        }
    }
}
