/*
 * Builds the plate view delegates shown inside a mail thread, mirroring the read-mail factory but
 * passing PlaceOfShowing.INSIDE_THREAD to every delegate that takes a placement. Each method is a
 * single expression that forwards its arguments straight to a constructor, and the class holds no
 * fields, so one instance can serve any number of calls. It adds a statement-statuses delegate
 * built from analytics, configuration and a navigator, and offers no taxi delegate.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.config.Configuration
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.statementStatuses.StatementStatusesDelegate
import ru.pelraro.utils.Locator

class ThreadPlateDelegatesFactory : PlateDelegatesFactory {

    /**
     * The abandoned cart, fines and mobile payment methods share one signature and differ only in
     * the class constructed. Each passes the thread placement as the fourth constructor argument.
     */
    fun createAbandonedCartDelegate(host: AbstractPlateDelegate.PlateOwner,
                                    viewOwner: AbstractPlateDelegate.PlateViewOwner,
                                    activity: FragmentActivity,
                                    presenterFactory: PaymentPlatesPresenterFactory): AbandonedCartViewDelegate =
            AbandonedCartViewDelegate(host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, presenterFactory)

    fun createFinesDelegate(host: AbstractPlateDelegate.PlateOwner,
                            viewOwner: AbstractPlateDelegate.PlateViewOwner,
                            activity: FragmentActivity,
                            presenterFactory: PaymentPlatesPresenterFactory): FinesViewDelegate =
            FinesViewDelegate(host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, presenterFactory)

    fun createMobilesPaymentDelegate(host: AbstractPlateDelegate.PlateOwner,
                                     viewOwner: AbstractPlateDelegate.PlateViewOwner,
                                     activity: FragmentActivity,
                                     presenterFactory: PaymentPlatesPresenterFactory): MobilesPaymentViewDelegate =
            MobilesPaymentViewDelegate(host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, presenterFactory)

    /**
     * The Moneta delegate additionally takes a MessageCategoryProvider, placed after the thread
     * placement in the constructor call.
     */
    fun createMonetaDelegate(host: AbstractPlateDelegate.PlateOwner,
                             viewOwner: AbstractPlateDelegate.PlateViewOwner,
                             activity: FragmentActivity,
                             categoryProvider: MonetaViewDelegate.MessageCategoryProvider,
                             presenterFactory: PaymentPlatesPresenterFactory): MonetaViewDelegate =
            MonetaViewDelegate(host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, categoryProvider, presenterFactory)

    /**
     * The receipt delegate receives an asserter created from the config named
     * thread_plate_delegates_asserter. That config comes from an AsserterConfigFactory that
     * Locator.locate finds for the activity, and this lookup runs again on every call.
     */
    fun createReceiptDelegate(host: AbstractPlateDelegate.PlateOwner,
                              viewOwner: AbstractPlateDelegate.PlateViewOwner,
                              activity: FragmentActivity,
                              attachOwner: ReceiptViewDelegate.AttachOwner,
                              presenterFactory: PaymentPlatesPresenterFactory): ReceiptViewDelegate =
            ReceiptViewDelegate(host, viewOwner, activity, PlaceOfShowing.INSIDE_THREAD, attachOwner, presenterFactory,
                    AsserterFactory.create(Locator.locate(activity, AsserterConfigFactory::class.java)
                            .createByName("thread_plate_delegates_asserter")))

    /**
     * Parameters are reordered for the constructor: plateOwner moves ahead of activity, so the
     * call passes analytics, plateOwner, activity, plateViewOwner, configuration and navigator. It
     * takes a plain Activity rather than a FragmentActivity and gets no PlaceOfShowing or
     * presenter factory.
     */
    fun createStatementStatusesDelegate(analytics: MailAppAnalytics,
                                        activity: Activity,
                                        plateOwner: AbstractPlateDelegate.PlateOwner,
                                        plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
                                        configuration: Configuration,
                                        navigator: Navigator): StatementStatusesDelegate =
            StatementStatusesDelegate(analytics, plateOwner, activity, plateViewOwner, configuration, navigator)
}
