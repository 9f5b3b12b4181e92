/*
 * Declares the creation methods for the app's presenters, on top of the scanner and GeckoView
 * methods inherited from DynamicFeaturePresenterFactory, so an implementation must supply all of
 * them. Most methods take the view the presenter will drive plus the data it needs up front, and
 * return the new presenter. The caller therefore has to build the view, and gather things such as
 * ids, accounts or listeners, before asking for the presenter. A few methods take a listener or
 * nothing at all instead of a view, and two pairs have identical signatures, told apart only by
 * name.
 */
package ru.pelraro.presenter

import android.content.Context
import ru.pelraro.attachments.AddAttachmentsPresenter
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.marusia.MarusiaPresenter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.account.AccountChooserPresenter
import ru.pelraro.ui.account.label.AccountLabelPresenter
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenter
import ru.pelraro.ui.addressbook.presenter.PopularContactsPresenter
import ru.pelraro.ui.apps.promo.AllAppsPromoPresenter
import ru.pelraro.ui.attachmentsgallery.AttachHolder
import ru.pelraro.ui.attachmentsgallery.AttachPresenter
import ru.pelraro.ui.attachmentsgallery.ImageAttachPresenter
import ru.pelraro.ui.attachmentsgallery.PagerAttachPresenter
import ru.pelraro.ui.attachmentsgallery.UnknownAttachPresenter
import ru.pelraro.ui.cloud.presentation.CloudSectionPresenter
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenter
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterPresenter
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsPresenter
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailPresenter
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.SendingMessageStrategy
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPresenter
import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterPresenter
import ru.pelraro.ui.fragments.settings.UserProfilePresenter
import ru.pelraro.ui.fragments.settings.notifications.portal.PortalAppNotificationsPresenter
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingPresenter
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortPresenter
import ru.pelraro.ui.gpt.project.GptProjectPresenter
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenter
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenter
import ru.pelraro.ui.photos.ImageViewerPresenter
import ru.pelraro.ui.popup.accs.AccountsPopupPresenter
import ru.pelraro.ui.popup.email.NewEmailPopupPresenter
import ru.pelraro.ui.portal.presenter.MailPortalPresenter
import ru.pelraro.ui.portal.promo.CalendarPortalOptionPresenter
import ru.pelraro.ui.portal.promo.PortalOptionPresenter
import ru.pelraro.ui.portal.promo.PortalPromoData
import ru.pelraro.ui.portal.promo.TasksPortalOptionPresenter
import ru.pelraro.ui.presentation.OperationConfirmPresenter
import ru.pelraro.ui.presenter.BottomAppBarPresenter
import ru.pelraro.ui.vk.presenter.VkSectionPresenter

interface PresenterFactory: DynamicFeaturePresenterFactory {
    /**
     * Needs a TabAppAdapter as well as the view, so the caller must have the app adapter in hand
     * before creating this presenter.
     */
    fun createPortalAppNotificationsPresenter(view: PortalAppNotificationsPresenter.View, app: TabAppAdapter): PortalAppNotificationsPresenter
    fun createAddAttachmentsPresenter(view: AddAttachmentsPresenter.View): AddAttachmentsPresenter
    fun createGptProjectPresenter(view: GptProjectPresenter.View): GptProjectPresenter
    /**
     * The EditOperation and the showNewslettersOnly flag are passed in at creation, together with
     * the view.
     */
    fun createOperationConfirmPresenter(view: OperationConfirmPresenter.View, editOperation: EditOperation, showNewslettersOnly: Boolean): OperationConfirmPresenter
    /**
     * Takes the mail id as a plain String alongside the view.
     */
    fun createPagerAttachPresenter(view: PagerAttachPresenter.View, mailId: String): PagerAttachPresenter
    /**
     * createCloudSectionPresenterV2 has the same parameters and return type as this method, so
     * callers choose between the two by name alone; both take a Context as trackingContext.
     */
    fun createCloudSectionPresenter(view: CloudSectionPresenter.View, trackingContext: Context): CloudSectionPresenter
    /**
     * The view parameter is a TaxiPresenter.TaxiView rather than a View type, and a
     * MailMessageContentProvider must be supplied as well.
     */
    fun createTaxiPresenter(taxiView: TaxiPresenter.TaxiView, contentProvider: MailMessageContentProvider): TaxiPresenter
    /**
     * Takes a PortalPromoData alongside its own view type, as the tasks option method does;
     * createPortalOptionPresenter takes only a view.
     */
    fun createCalendarPortalOptionPresenter(view: CalendarPortalOptionPresenter.View, data: PortalPromoData): CalendarPortalOptionPresenter
    /**
     * Takes no view, only a SmartReplyLoadedListener, so the presenter is connected to its caller
     * through that listener alone.
     */
    fun createFastReplyPresenter(listener: FastReplyPresenter.SmartReplyLoadedListener): FastReplyPresenter
    fun createPopularContactsPresenter(view: PopularContactsPresenter.View): PopularContactsPresenter
    fun createPaymentsSectionPresenter(view: PaymentsSectionPresenter.View): PaymentsSectionPresenter
    /**
     * The caller chooses the SendingMessageStrategy and passes it in with the view.
     */
    fun createNewMailPresenter(view: NewMailPresenter.View, sendingMessageStrategy: SendingMessageStrategy): NewMailPresenter
    fun createNewActionsPresenter(view: NewActionsPresenter.View): NewActionsPresenter
    fun createAccountLabelPresenter(view: AccountLabelPresenter.View): AccountLabelPresenter
    fun createCloudSectionPresenterV2(view: CloudSectionPresenter.View, trackingContext: Context): CloudSectionPresenter
    /**
     * Requires the ContactInfo of the contact at creation.
     */
    fun createContactCardPresenter(view: ContactCardPresenter.View, contactInfo: ContactInfo): ContactCardPresenter
    /**
     * createUnknownAttachPresenter, createImageAttachPresenter and createAttachPresenter share the
     * same seven parameters in the same order, with folderId as a Long. They differ only in their
     * view and return types.
     */
    fun createUnknownAttachPresenter(
        view: UnknownAttachPresenter.View,
        mailId: String,
        mailAccount: String,
        from: String,
        mailContainsEmptyAttach: Boolean,
        attachHolder: AttachHolder,
        folderId: Long,
    ): UnknownAttachPresenter
    /**
     * The only method here with no parameters, so the presenter receives no view at creation.
     */
    fun createAttachesPreviewListPlatePresenter(): AttachesPreviewListPlatePresenter
    /**
     * Both account presenters, this one and the accounts popup one, take an
     * AccountSelectionListener next to their view.
     */
    fun createAccountChooserPresenter(view: AccountChooserPresenter.View, accountsSelectionListener: AccountSelectionListener): AccountChooserPresenter
    /**
     * The edit and view filter methods take both an account and a filterId, while
     * createNewFilterPresenter takes only the account.
     */
    fun createEditFilterPresenter(view: EditFilterPresenter.View, accountToCreateFilterFor: String, filterId: String): EditFilterPresenter
    fun createNewFilterPresenter(view: NewFilterPresenter.View, accountToCreateFilterFor: String): NewFilterPresenter
    /**
     * Takes a UriProvider and a linkToImage String besides the view.
     */
    fun createImageViewerPresenter(view: ImageViewerPresenter.View, uriProvider: ImageViewerPresenter.UriProvider, linkToImage: String): ImageViewerPresenter
    fun createMarusiaPresenter(view: MarusiaPresenter.View): MarusiaPresenter
    fun createUserProfilePresenter(view: UserProfilePresenter.View): UserProfilePresenter
    /**
     * createAddressBookPresenterV2 matches this signature exactly; both require a
     * PermissionsDelegate alongside the view.
     */
    fun createAddressBookPresenter(view: AddressBookPresenter.View, delegate: AddressBookPresenter.PermissionsDelegate): AddressBookPresenter
    fun createAddressBookPresenterV2(view: AddressBookPresenter.View, delegate: AddressBookPresenter.PermissionsDelegate): AddressBookPresenter
    fun createSmartSortPresenter(view: SmartSortPresenter.View): SmartSortPresenter
    fun createBottomAppBarPresenter(view: BottomAppBarPresenter.View): BottomAppBarPresenter
    fun createPortalOptionPresenter(view: PortalOptionPresenter.View): PortalOptionPresenter
    fun createMyTargetAdsPresenter(view: MyTargetAdsPresenter.View): MyTargetAdsPresenter
    fun createAccountsPopupPresenter(view: AccountsPopupPresenter.View, accountsSelectionListener: AccountSelectionListener): AccountsPopupPresenter
    /**
     * count is passed as an Int at creation, together with the view.
     */
    fun createAllAppsPromoPresenter(view: AllAppsPromoPresenter.View, count: Int): AllAppsPromoPresenter
    fun createFoldersSettingsPresenter(view: FoldersSettingsPresenter.View): FoldersSettingsPresenter
    fun createPersonalDataProcessingPresenter(view: PersonalDataProcessingPresenter.View): PersonalDataProcessingPresenter
    /**
     * The parameter order is reversed here: errorDelegate comes before view, so positional calls
     * must follow that order.
     */
    fun createMailPortalPresenter(errorDelegate: AccessibilityErrorDelegate, view: MailPortalPresenter.View): MailPortalPresenter
    fun createViewFilterPresenter(view: ViewFilterPresenter.View, accountToCreateFilterFor: String, filterId: String): ViewFilterPresenter
    fun createNewEmailPopupPresenter(view: NewEmailPopupPresenter.View): NewEmailPopupPresenter
    /**
     * Like the cloud section methods, takes a Context as trackingContext.
     */
    fun createVkSectionPresenter(view: VkSectionPresenter.View, trackingContext: Context): VkSectionPresenter
    fun createImageAttachPresenter(
        view: ImageAttachPresenter.View,
        mailId: String,
        mailAccount: String,
        from: String,
        mailContainsEmptyAttach: Boolean,
        attachHolder: AttachHolder,
        folderId: Long,
    ):ImageAttachPresenter
    /**
     * Same parameter list as the unknown and image attach methods, but returns the general
     * AttachPresenter for an AttachPresenter.View.
     */
    fun createAttachPresenter(
        view: AttachPresenter.View,
        mailId: String,
        mailAccount: String,
        from: String,
        mailContainsEmptyAttach: Boolean,
        attachHolder: AttachHolder,
        folderId: Long,
    ): AttachPresenter
    /**
     * Pairs with the calendar option method: a PortalPromoData must be passed in with the view.
     */
    fun createTasksPortalOptionPresenter(view: TasksPortalOptionPresenter.View, data: PortalPromoData): TasksPortalOptionPresenter
}
