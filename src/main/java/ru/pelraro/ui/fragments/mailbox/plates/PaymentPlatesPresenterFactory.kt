/*
 * Declares how plate views obtain their presenters, with one create method per plate kind on top
 * of the Google Pay presenters inherited from GooglePayPresenterFactory. The fines, abandoned
 * cart, mobiles payment, receipt and Moneta methods take the view, a data provider, a Context and
 * a PlaceOfShowing. The mailslist fines, fines-with-map and payments methods take only their view.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import ru.pelraro.googlepay.presenter.GooglePayPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlateWithMapPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewPresenter

interface PaymentPlatesPresenterFactory : GooglePayPresenterFactory {
    fun createFinesPresenter(view: FinesViewPresenter.View,
                             infoProvider: PlatePresenter.InfoProvider,
                             context: Context,
                             placeOfShowing: PlaceOfShowing
    ): FinesViewPresenter

    /**
     * Takes only the view, with no provider, context or place of showing.
     */
    fun createFinesPlatePresenter(view: FinesPlatePresenter.View): FinesPlatePresenter

    fun createAbandonedCartPresenter(view: AbandonedCartViewPresenter.View,
                                     infoProvider: PlatePresenter.InfoProvider,
                                     context: Context,
                                     placeOfShowing: PlaceOfShowing
    ): AbandonedCartViewPresenter

    fun createFinesPlateWithMapPresenter(view: FinesPlateWithMapPresenter.View): FinesPlateWithMapPresenter

    fun createMobilesPaymentPresenter(
        view: MobilesPaymentViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): MobilesPaymentViewPresenter

    fun createPaymentsPlatePresenter(view: PaymentsPlatePresenter.View): PaymentsPlatePresenter

    /**
     * Takes a ReceiptViewPresenter.ReceiptInfoProvider in place of the common
     * PlatePresenter.InfoProvider.
     */
    fun createReceiptPresenter(view: ReceiptViewPresenter.View,
                               receiptInfoProvider: ReceiptViewPresenter.ReceiptInfoProvider,
                               context: Context,
                               placeOfShowing: PlaceOfShowing
    ): ReceiptViewPresenter

    /**
     * The only method that needs a MonetaViewPresenter.CategoryProvider in addition to the common
     * info provider.
     */
    fun createMonetaPresenter(view: MonetaViewPresenter.View,
                              infoProvider: PlatePresenter.InfoProvider,
                              categoryProvider: MonetaViewPresenter.CategoryProvider,
                              context: Context,
                              placeOfShowing: PlaceOfShowing
    ): MonetaViewPresenter
}
