/*
 * Declares the single entry point through which screens obtain interactors. It extends
 * DynamicFeatureInteractorFactory, so the dynamic feature methods come with it. Each method takes
 * only the arguments its interactor needs, such as filter ids, attachment coordinates, promo data
 * or a slot number. Some interactor types can be reached through both a get method and a create
 * method, for example AddressBookInteractor and CloudSectionInteractor. InteractorFactoryCreator
 * builds the implementation, InteractorFactoryImpl, from application-wide dependencies.
 */
package ru.pelraro.interactor

import ru.pelraro.attachments.AddAttachmentsInteractor
import ru.pelraro.attachments.CloudAttachmentsInteractor
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.logic.folders.interactor.FolderItemsInteractor
import ru.pelraro.logic.folders.interactor.LoadItemsInteractor
import ru.pelraro.logic.folders.interactor.MailItemActionsInteractor
import ru.pelraro.logic.folders.interactor.SearchItemsInteractor
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractor
import ru.pelraro.marusia.MarusiaInteractor
import ru.pelraro.system.addressbook.domain.interactor.SystemContactsBirthdaysInteractor
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor
import ru.pelraro.ui.addressbook.interactor.PopularContactsInteractor
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.apps.promo.AllAppsPromoInteractor
import ru.pelraro.ui.attachmentsgallery.AttachInteractor
import ru.pelraro.ui.attachmentsgallery.ImageAttachInteractor
import ru.pelraro.ui.attachmentsgallery.PagerAttachmentInteractor
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractor
import ru.pelraro.ui.fragments.mailbox.LoadMessageContentInteractor
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyInteractor
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterInteractor
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailInteractor
import ru.pelraro.ui.fragments.mailbox.plates.PaymentMetaInteractor
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiInteractor
import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterInteractor
import ru.pelraro.ui.fragments.settings.UserProfileInteractor
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingInteractor
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortInteractor
import ru.pelraro.ui.paymentsection.PaymentsSectionInteractor
import ru.pelraro.ui.photos.ImageViewerInteractor
import ru.pelraro.ui.portal.interactor.MailPortalInteractor
import ru.pelraro.ui.portal.promo.PortalPromoData
import ru.pelraro.ui.portal.promo.PortalSectionInteractor
import ru.pelraro.ui.presentation.OperationConfirmInteractor
import ru.pelraro.ui.vk.interactor.VkSectionInteractor
import ru.pelraro.ui.webview.AttachmentsInteractor

/**
 * Implementations must also supply the two dynamic feature methods inherited from
 * DynamicFeatureInteractorFactory.
 */
interface InteractorFactory : DynamicFeatureInteractorFactory {

    /**
     * Returns the same type as getAddressBookInteractor; callers pick between the two methods by
     * name.
     */
    fun createAddressBookInteractor(): AddressBookInteractor

    /**
     * Returns the same type as createCloudSectionInteractor, further down.
     */
    fun getCloudSectionInteractor(): CloudSectionInteractor

    fun getMostPriorityContactsInteractor(): MostPriorityContactsInteractor

    fun createLoadMessageContentInteractor(): LoadMessageContentInteractor

    fun getVkSectionInteractor(): VkSectionInteractor

    fun getMarusiaInteractor(): MarusiaInteractor

    fun getThreadItemsInteractor(): ThreadItemsInteractor

    fun getAddressBookInteractor(): AddressBookInteractor

    fun getSearchItemsInteractor(): SearchItemsInteractor

    fun getUnreadMessagesStateInteractor(): UnreadMessagesStateInteractor

    fun getPopularContactsInteractor(): PopularContactsInteractor

    /**
     * Account and filter id are both plain strings, so passing them in swapped order still
     * compiles.
     */
    fun createEditFilterInteractor(account: String, filterId: String): EditFilterInteractor

    fun getCrossPromoInteractor(): CrossPromoInteractor

    /**
     * Has the same argument shape as createEditFilterInteractor: account first, then filter id.
     */
    fun createViewFilterInteractor(account: String, filterId: String): ViewFilterInteractor

    fun getPaymentsSectionInteractor(): PaymentsSectionInteractor

    /**
     * The caller supplies the ImageLoader along with the image URL.
     */
    fun createImageViewerInteractor(imageUrl: String, imageLoader: ImageLoader): ImageViewerInteractor

    fun getAttachmentsInteractor(): AttachmentsInteractor

    fun getSystemContactsBirthdaysInteractor(): SystemContactsBirthdaysInteractor

    fun createOperationConfirmInteractor(
        editOperation: EditOperation,
        isNewslettersOnly: Boolean = false
    ): OperationConfirmInteractor

    fun createPaymentMetaInteractor(): PaymentMetaInteractor

    fun createTaxiInteractor(): TaxiInteractor

    fun createFolderItemsInteractor(processContextChange: Boolean): FolderItemsInteractor

    fun createContactInfoInteractor(contactInfo: ContactInfo): ContactInfoInteractor

    fun getNewMailInteractor(): NewMailInteractor

    fun getAddAttachmentsInteractor(): AddAttachmentsInteractor

    /**
     * Takes the attachment info, the from string, the mail id and the numeric folder id, in that
     * order.
     */
    fun createAttachInteractor(attachInfo: AttachInformation, from: String, mailId: String, folderId: Long): AttachInteractor

    fun getLoadItemsInteractor(): LoadItemsInteractor

    /**
     * Takes the same four arguments, in the same order, as createAttachInteractor.
     */
    fun createImageAttachInteractor(
        attachInfo: AttachInformation,
        from: String,
        mailId: String,
        folderId: Long
    ): ImageAttachInteractor

    fun getPersonalDataProcessingInteractor(): PersonalDataProcessingInteractor

    fun getUserProfileInteractor(): UserProfileInteractor

    /**
     * The caller supplies interactorKey together with the promo data.
     */
    fun createPortalSectionInteractor(portalPromoData: PortalPromoData, interactorKey: String): PortalSectionInteractor

    fun getMailPortalInteractor(): MailPortalInteractor

    fun createCloudSectionInteractor(): CloudSectionInteractor

    fun getFoldersSettingsInteractor(): FoldersSettingsInteractor

    fun getSmartSortInteractor(): SmartSortInteractor

    fun getCloudAttachmentsInteractor(): CloudAttachmentsInteractor

    /**
     * Unlike the edit and view filter methods, this one takes only the account, since no filter id
     * exists yet.
     */
    fun createNewFilterInteractor(account: String): NewFilterInteractor

    fun getLoadAccountsInteractor(): LoadAccountsInteractor

    /**
     * slot is an Int chosen by the caller.
     */
    fun createAllAppsPromoInteractor(slot: Int): AllAppsPromoInteractor

    fun getFastReplyInteractor(): FastReplyInteractor

    /**
     * Takes only the mail id, unlike the single-attachment creators above.
     */
    fun createPagerAttachmentInteractor(mailId: String): PagerAttachmentInteractor

    fun getCurrentAccountStateInteractor(): CurrentAccountStateInteractor

    /**
     * This is the only method here with a nullable return type, so callers must handle null.
     */
    fun getMailItemActionsInteractor(): MailItemActionsInteractor?
}
