/*
 * Links a MonetaViewPresenter to a MonetaView plate inside the generic plate framework. It acts as
 * the presenter's view, info provider and category provider at once. The presenter is created once
 * when the delegate is built and is shared by every plate the delegate shows. Status callbacks
 * from the presenter are forwarded to the current plate. When no plate is showing, they are
 * ignored.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import androidx.fragment.app.FragmentActivity
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

class MonetaViewDelegate(
    host: AbstractPlateDelegate.PlateOwner,
    viewOwner: AbstractPlateDelegate.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    private val categoryProvider: MessageCategoryProvider,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractPlateDelegate(
    host,
    viewOwner,
    activity,
    placeOfShowing
), MonetaViewPresenter.View, MonetaViewPresenter.CategoryProvider {
    /**
     * Built while the delegate is being constructed, with this passed as view and as providers.
     * The presenter should not call back into the delegate before construction is done.
     */
    override val presenter: MonetaViewPresenter = createPresenter(presenterFactory)
    /**
     * Null until show runs, so every status callback below does nothing before the first show.
     */
    private var monetaView: MonetaView? = null

    interface MessageCategoryProvider {
        fun getCategory(): MailItemTransactionCategory?
    }

    private fun createPresenter(presenterFactory: PaymentPlatesPresenterFactory): MonetaViewPresenter {
        return presenterFactory.createMonetaPresenter(
            view = this,
            infoProvider = this,
            categoryProvider = this,
            context = activity.applicationContext,
            placeOfShowing = placeOfShowing
        )
    }

    override val plate: MonetaView?
        get() = monetaView

    override fun showAwaitingState() {
        monetaView?.showAwaitingPayment()
    }

    override fun setPaymentReceiptVisible(hasPaymentReceipt: Boolean) {
        monetaView?.showSuccessStatus(hasPaymentReceipt)
    }

    /**
     * No payments meta means no plate. Otherwise the pay-from-letter plate must be enabled and the
     * presenter must support that meta.
     */
    override fun canBeShown(): Boolean {
        val metaInfo = mailPaymentsMeta ?: return false
        return isPayFromLetterPlateEnabled(metaInfo) &&
                presenter.isPaymentMetaSupported(metaInfo)
    }

    override fun showActionView(actionView: PlatePaymentStatus.ActionView) {
        monetaView?.showActionStatus(actionView)
    }

    override val category: MailItemTransactionCategory?
        get() = categoryProvider.getCategory()

    /**
     * Each show removes the old plate and builds a new view. The model is bound before the
     * presenter is assigned, which is fine because binding never touches the presenter. The
     * presenter is set before the plate is handed to viewOwner, so clicks always find it.
     */
    override fun show(model: MonetaViewModel) {
        detachPlate()
        MonetaView(activity).run {
            this.model = model
            presenter = this@MonetaViewDelegate.presenter
            viewOwner.updatePlate(this)
            monetaView = this
        }
    }
}
