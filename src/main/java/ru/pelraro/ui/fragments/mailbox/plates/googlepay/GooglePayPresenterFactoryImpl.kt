/*
 * Builds the presenters for payment plates and gives each one the dependencies held by this
 * factory. They fall into three groups. The fines, abandoned cart, mobile payment, receipt and
 * moneta presenters take a view, an info provider, a context and a place of showing, plus the
 * Google Pay helper, the interactor factory and the navigator. The fines, fines-with-map and
 * payments plate presenters take only a view, plus the data manager, a new ClosePlateDelegate, the
 * current configuration, analytics, the helper, the navigator and the interactor factory. The
 * Google Pay presenter gets only the Google Pay interactor factory. Every call constructs a new
 * presenter; nothing is cached.
 */
package ru.pelraro.ui.fragments.mailbox.plates.googlepay

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.interactor.GooglePayInteractorFactory
import ru.pelraro.googlepay.presenter.GooglePayPresenter
import ru.pelraro.googlepay.presenter.GooglePayPresenterImpl
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlateWithMapPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines.FinesPlateWithMapPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewPresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewPresenterImpl

/**
 * Every dependency is fixed at construction and shared by all presenters this factory creates;
 * only configuration is read again, on each plate-presenter call.
 */
class GooglePayPresenterFactoryImpl(
    private val interactorFactory: InteractorFactory,
    private val googlePayInteractorFactory: GooglePayInteractorFactory,
    private val analytics: MailAppAnalytics,
    private val dataManager: DataManager,
    private val configurationRepository: ConfigurationRepository,
    private val platesNavigator: PlatesNavigator,
    private val googlePayHelper: GooglePayHelper
) :
    PaymentPlatesPresenterFactory {
    /**
     * The constructor is positional: googlePayHelper goes third, between infoProvider and context,
     * unlike the interface's parameter order.
     */
    override fun createFinesPresenter(
        view: FinesViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): FinesViewPresenter =
        FinesViewPresenterImpl(view, infoProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator)

    /**
     * The only presenter built without googlePayHelper, platesNavigator or interactorFactory; it
     * works only through the Google Pay interactor factory.
     */
    override fun createPresenter(view: GooglePayPresenter.View): GooglePayPresenter =
        GooglePayPresenterImpl(view, googlePayInteractorFactory)

    /**
     * Each call makes a new ClosePlateDelegate for the login active at that moment, and orEmpty()
     * turns a missing login into an empty string rather than null. A presenter made before a login
     * switch keeps the earlier login's delegate.
     */
    override fun createFinesPlatePresenter(view: FinesPlatePresenter.View): FinesPlatePresenter =
        FinesPlatePresenterImpl(
            view,
            dataManager,
            ClosePlateDelegate(dataManager.applicationContext, dataManager.activeLogin.orEmpty()),
            configurationRepository.configuration,
            analytics,
            googlePayHelper,
            platesNavigator,
            interactorFactory
        )

    /**
     * Takes the same seven arguments in the same order as createFinesPresenter.
     */
    override fun createAbandonedCartPresenter(
        view: AbandonedCartViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): AbandonedCartViewPresenter =
        AbandonedCartViewPresenterImpl(
            view, infoProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator
        )

    /**
     * Same wiring as createFinesPlatePresenter, including a new ClosePlateDelegate and a fresh
     * read of configuration; only the presenter class differs.
     */
    override fun createFinesPlateWithMapPresenter(view: FinesPlateWithMapPresenter.View): FinesPlateWithMapPresenter =
        FinesPlateWithMapPresenterImpl(
            view,
            dataManager,
            ClosePlateDelegate(dataManager.applicationContext, dataManager.activeLogin.orEmpty()),
            configurationRepository.configuration,
            analytics,
            googlePayHelper,
            platesNavigator,
            interactorFactory
        )

    /**
     * Same seven-argument layout as the fines and abandoned cart presenters.
     */
    override fun createMobilesPaymentPresenter(
        view: MobilesPaymentViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): MobilesPaymentViewPresenter =
        MobilesPaymentViewPresenterImpl(
            view, infoProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator
        )

    /**
     * Same wiring as the other two plate presenters; the ClosePlateDelegate and configuration are
     * again taken at call time.
     */
    override fun createPaymentsPlatePresenter(view: PaymentsPlatePresenter.View): PaymentsPlatePresenter =
        PaymentsPlatePresenterImpl(
            view,
            dataManager,
            ClosePlateDelegate(dataManager.applicationContext, dataManager.activeLogin.orEmpty()),
            configurationRepository.configuration,
            analytics,
            googlePayHelper,
            platesNavigator,
            interactorFactory
        )

    /**
     * A ReceiptInfoProvider takes the place of the generic PlatePresenter.InfoProvider, in the
     * same second position.
     */
    override fun createReceiptPresenter(
        view: ReceiptViewPresenter.View,
        receiptInfoProvider: ReceiptViewPresenter.ReceiptInfoProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): ReceiptViewPresenter =
        ReceiptViewPresenterImpl(
            view, receiptInfoProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator
        )

    /**
     * The only view presenter with an extra argument: categoryProvider follows infoProvider, which
     * moves googlePayHelper to fourth place.
     */
    override fun createMonetaPresenter(
        view: MonetaViewPresenter.View,
        infoProvider: PlatePresenter.InfoProvider,
        categoryProvider: MonetaViewPresenter.CategoryProvider,
        context: Context,
        placeOfShowing: PlaceOfShowing
    ): MonetaViewPresenter =
        MonetaViewPresenterImpl(
            view, infoProvider, categoryProvider, googlePayHelper, context, placeOfShowing, interactorFactory, platesNavigator
        )

}
