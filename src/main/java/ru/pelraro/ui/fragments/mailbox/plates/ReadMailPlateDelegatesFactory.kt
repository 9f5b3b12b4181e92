/*
 * Builds the plate view delegates used when a single mail is read, and fixes the place of showing
 * to PlaceOfShowing.READ_MAIL for each delegate that takes one. Each create method is one
 * expression that forwards its arguments unchanged to a constructor together with that constant,
 * so callers never choose the placement themselves. Unlike the thread factory, it also offers a
 * taxi delegate, which takes the MailViewFragment and content provider directly instead of owner
 * interfaces, and it has no statement-statuses delegate.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import androidx.fragment.app.FragmentActivity
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate
import ru.pelraro.utils.Locator

class ReadMailPlateDelegatesFactory : PlateDelegatesFactory {

    /**
     * TaxiDelegate gets no PlaceOfShowing argument, unlike the other delegates built here.
     */
    fun createTaxiDelegate(fragment: MailViewFragment, contentProvider: MailMessageContentProvider) =
            TaxiDelegate(fragment, contentProvider)

    /**
     * The argument order host, viewOwner, activity, placement, presenterFactory matches the
     * constructor, and the same shape recurs for the fines and mobile payment delegates.
     */
    fun createAbandonedCartDelegate(host: AbstractPlateDelegate.PlateOwner,
                                    viewOwner: AbstractPlateDelegate.PlateViewOwner,
                                    activity: FragmentActivity,
                                    presenterFactory: PaymentPlatesPresenterFactory): AbandonedCartViewDelegate =
            AbandonedCartViewDelegate(host, viewOwner, activity, PlaceOfShowing.READ_MAIL, presenterFactory)

    fun createFinesDelegate(host: AbstractPlateDelegate.PlateOwner,
                            viewOwner: AbstractPlateDelegate.PlateViewOwner,
                            activity: FragmentActivity,
                            presenterFactory: PaymentPlatesPresenterFactory): FinesViewDelegate =
            FinesViewDelegate(host, viewOwner, activity, PlaceOfShowing.READ_MAIL, presenterFactory)

    fun createMobilesPaymentDelegate(host: AbstractPlateDelegate.PlateOwner,
                                     viewOwner: AbstractPlateDelegate.PlateViewOwner,
                                     activity: FragmentActivity,
                                     presenterFactory: PaymentPlatesPresenterFactory): MobilesPaymentViewDelegate =
            MobilesPaymentViewDelegate(host, viewOwner, activity, PlaceOfShowing.READ_MAIL, presenterFactory)

    /**
     * Besides the shared arguments, the Moneta delegate also takes a MessageCategoryProvider,
     * inserted after the placement and before the presenter factory.
     */
    fun createMonetaDelegate(host: AbstractPlateDelegate.PlateOwner,
                             viewOwner: AbstractPlateDelegate.PlateViewOwner,
                             activity: FragmentActivity,
                             categoryProvider: MonetaViewDelegate.MessageCategoryProvider,
                             presenterFactory: PaymentPlatesPresenterFactory): MonetaViewDelegate =
            MonetaViewDelegate(host, viewOwner, activity, PlaceOfShowing.READ_MAIL, categoryProvider, presenterFactory)

    /**
     * The receipt delegate's extra last argument comes from looking up an AsserterConfigFactory
     * for the activity through Locator, asking it for the config named
     * read_mail_plate_delegates_asserter, and passing that to AsserterFactory.create. The name
     * differs from the one the thread factory uses.
     */
    fun createReceiptDelegate(host: AbstractPlateDelegate.PlateOwner,
                              viewOwner: AbstractPlateDelegate.PlateViewOwner,
                              activity: FragmentActivity,
                              attachOwner: ReceiptViewDelegate.AttachOwner,
                              presenterFactory: PaymentPlatesPresenterFactory): ReceiptViewDelegate =
            ReceiptViewDelegate(host, viewOwner, activity, PlaceOfShowing.READ_MAIL, attachOwner, presenterFactory,
                    AsserterFactory.create(Locator.locate(activity, AsserterConfigFactory::class.java)
                            .createByName("read_mail_plate_delegates_asserter")))
}
