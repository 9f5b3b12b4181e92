/*
 * Builds the enabled, visible, granted, title and show-as-action fields of each mail-view menu
 * item. It draws on the message header, its content, attachment and address states, remote
 * configuration, feature support and folder grants. Every public method returns a new
 * MenuItemState. All except createDefaultState and createUnsubscribeState copy isContentAvailable
 * into enabled, some with one more condition. Private helpers hold the shared checks for folder
 * grants, reminder timing, category rules, the AMP body and the outbox. The creator keeps no state
 * of its own, so each call reads its collaborators afresh and the order of calls does not matter.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.view.MenuItem
import com.my.mail.R
import java.util.Calendar
import ru.pelraro.calendar.api.navigation.CalendarFeature
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.dynamicfeature.geckoview.GeckoManager
import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.converter.CategoryViewModelConverter
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.ui.fragments.mailbox.LetterViewType
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryPresenter
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AddressesInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AttachmentsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.UnsubscribeAvailableInteractor
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.TimeProvider
import ru.pelraro.utils.TimeUtils
import javax.inject.Inject

/**
 * Implements MenuItemStateCreator with injected collaborators; the application context serves both
 * feature checks and string and plural resources.
 */
class ActualMenuItemStateCreator @Inject constructor(
    private val dataManager: DataManager,
    private val configRepo: ConfigurationRepository,
    @ApplicationContext private val appContext: Context,
    private val portalManager: PortalManager,
    private val timeProvider: TimeProvider,
    private val unsubscribeAvailableInteractor: UnsubscribeAvailableInteractor,
    private val geckoManager: GeckoManager
) : MenuItemStateCreator {

    /**
     * True only for a positive reminderTime that is not earlier than the current time from
     * timeProvider. For example, reminder 5000 with now 4000 gives true, with now 6000 gives
     * false, and equal times still count as set. A reminderTime of 0 or below always gives false.
     */
    private fun isReminderSet(headerInfo: HeaderInfo): Boolean {
        val isPastReminderLetter = headerInfo.reminderTime > 0 && (TimeUtils.toCalendar(timeProvider.currentTimeMillis).timeInMillis > Calendar.getInstance().apply { timeInMillis = headerInfo.reminderTime }.timeInMillis)
        return headerInfo.reminderTime > 0 && !isPastReminderLetter
    }

    /**
     * Requires CHANGE_CATEGORY support for the header's folder, then chooses a config list by
     * whether the letter has a category yet. With NO_CATEGORY the assign list must contain DOTS;
     * otherwise the change-existing list must. Because of the short-circuiting &&, the category
     * converter is not called when the feature is unsupported.
     */
    private fun isCategoryChangeAllowed(headerInfo: HeaderInfo): Boolean {
        val config = configRepo.configuration.categoryChangeBehavior
        return dataManager
            .isFeatureSupported(MailFeature.CHANGE_CATEGORY, MailFeature.ChangeCategoryParams(appContext, headerInfo.folderId))
            .let { supported ->
                supported && when (CategoryViewModelConverter.fromHeaderInfo(headerInfo, appContext).getType()) {
                    SelectCategoryPresenter.View.ViewModel.Type.NO_CATEGORY -> config.assignCategoryAllowViews
                        .contains(Configuration.CategoryChangeBehavior.ViewType.DOTS)
                    else -> config.changeExistingCategoryAllowViews
                        .contains(Configuration.CategoryChangeBehavior.ViewType.DOTS)
                }
            }
    }

    /**
     * Unlike hasGrant, this checks no grant at all: any folder known to FolderGrantsManager gives
     * false, and any unknown folder gives true.
     */
    private fun isNotRestrictedFolder(headerInfo: HeaderInfo): Boolean {
        return !FolderGrantsManager.isKnownFolder(headerInfo.folderId)
    }

    /**
     * Unknown folders carry no grant restrictions and always pass; for a known folder the result
     * is whatever FolderGrantsManager reports for that grant.
     */
    private fun hasGrant(headerInfo: HeaderInfo, grant: GrantsEnum): Boolean {
        return !FolderGrantsManager.isKnownFolder(headerInfo.folderId) ||
                FolderGrantsManager.isGrantAllowed(headerInfo.folderId, grant)
    }

    /**
     * A null content, a null ampBody and an empty ampBody all count as empty, so checks that use
     * this helper pass before content arrives.
     */
    private fun isAmpBodyEmpty(content: MailMessageContent?): Boolean {
        return content?.ampBody.isNullOrEmpty()
    }

    /**
     * Only the outbox counts as contextual here; createSpamState asks ContextualMailBoxFolder
     * directly instead of calling this helper.
     */
    private fun isContextualFolder(headerInfo: HeaderInfo): Boolean {
        return ContextualMailBoxFolder.isOutbox(headerInfo.folderId)
    }

    /**
     * Only enabled is set; every other field keeps the MenuItemState default.
     */
    override fun createDefaultState(): MenuItemState {
        return MenuItemState(enabled = true)
    }

    /**
     * Visibility depends on the folders manager's check for this folder, and the grant checked is
     * REMOVE.
     */
    override fun createStateForHeader(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        return MenuItemState(
            enabled = isContentAvailable,
            visible = dataManager.getFoldersManager().isAvailableForFolder(headerInfo.folderId),
            granted = hasGrant(headerInfo, GrantsEnum.REMOVE)
        )
    }

    /**
     * Visible only when the letter has no AMP body and translation is enabled in configuration;
     * null content counts as having no AMP body.
     */
    override fun createStateForContent(isContentAvailable: Boolean, content: MailMessageContent?): MenuItemState {
        return MenuItemState(
            enabled = isContentAvailable,
            visible = isAmpBodyEmpty(content) && configRepo.configuration.isTranslateLetterEnabled
        )
    }

    /**
     * Visibility follows REMINDER support. The title switches to the change-date text when a
     * future reminder is already set, and to the remind text otherwise.
     */
    override fun createPrintState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        return MenuItemState(
            enabled = isContentAvailable,
            visible = dataManager.isFeatureSupported(MailFeature.REMINDER, appContext),
            title = appContext.getString(if (isReminderSet(headerInfo)) R.string.action_change_remind_letter_date else R.string.remind_of_letter)
        )
    }

    /**
     * Visible when category change is allowed from the dots menu; granted only for folders unknown
     * to FolderGrantsManager.
     */
    override fun createDeleteState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        return MenuItemState(
            enabled = isContentAvailable,
            visible = isCategoryChangeAllowed(headerInfo),
            granted = isNotRestrictedFolder(headerInfo)
        )
    }

    /**
     * Hidden whenever the data manager reports accounts or the folder is the outbox; otherwise the
     * folder and isUnspam decide. For example, isUnspam true shows the item in folder 950 but
     * hides it in an ordinary folder, and isUnspam false does the reverse.
     */
    override fun createSpamState(isContentAvailable: Boolean, headerInfo: HeaderInfo, isUnspam: Boolean): MenuItemState {
        return MenuItemState(
            enabled = isContentAvailable,
            visible = !dataManager.hasAccounts() && !ContextualMailBoxFolder.isOutbox(headerInfo.folderId) && when (headerInfo.folderId) {
                // Hidden for these folders; folder 950 keeps the passed flag as is
                500000L,
                500001L,
                500006L -> false
                950L -> isUnspam
                else -> !isUnspam
            },
            granted = hasGrant(headerInfo, GrantsEnum.MOVE_TO_SPAM)
        )
    }

    /**
     * Shown when REDIRECT is supported and the folder is not the outbox; granted by
     * REDIRECT_EVERYWHERE.
     */
    override fun createMoveState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        return MenuItemState(
            enabled = isContentAvailable,
            visible = dataManager.isFeatureSupported(MailFeature.REDIRECT) && !isContextualFolder(headerInfo),
            granted = hasGrant(headerInfo, GrantsEnum.REDIRECT_EVERYWHERE)
        )
    }

    /**
     * The read flag is fetched once and drives two fields. A read result shows the item outside
     * the outbox and leaves showAsActionMode null. An unread result hides it and sets
     * SHOW_AS_ACTION_NEVER.
     */
    override fun createArchiveState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        val isMessageRead = dataManager.isMessageRead(headerInfo.folderId)
        return MenuItemState(
            enabled = isContentAvailable,
            visible = isMessageRead && !isContextualFolder(headerInfo),
            granted = hasGrant(headerInfo, GrantsEnum.MOVE_TO_ARCHIVE),
            showAsActionMode = if (isMessageRead) null else MenuItem.SHOW_AS_ACTION_NEVER
        )
    }

    /**
     * No visibility is given, so it keeps the MenuItemState default; only the PRINT grant limits
     * the item.
     */
    override fun createFlagState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        return MenuItemState(
            enabled = isContentAvailable,
            granted = hasGrant(headerInfo, GrantsEnum.PRINT)
        )
    }

    /**
     * All four conditions must hold to show the item: dark theme enabled in its config, night mode
     * active, no AMP body and the Gecko engine off. The darkTheme flag only picks the title:
     * disable when true, enable when false.
     */
    override fun createDarkThemeState(isContentAvailable: Boolean, content: MailMessageContent?, darkTheme: Boolean): MenuItemState {
        return MenuItemState(
            enabled = isContentAvailable,
            visible = DarkThemeUtils(appContext).getDarkThemeConfig().isDarkThemeEnabled && DarkThemeUtils.isNightModeActive(appContext) && isAmpBodyEmpty(content) && !geckoManager.isEnabled,
            title = appContext.getString(if (darkTheme) R.string.action_disable_dark_theme else R.string.action_enable_dark_theme)
        )
    }

    /**
     * Hidden only in the outbox; the grant checked is MOVE.
     */
    override fun createShareState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        return MenuItemState(
            enabled = isContentAvailable,
            visible = !isContextualFolder(headerInfo),
            granted = hasGrant(headerInfo, GrantsEnum.MOVE)
        )
    }

    /**
     * Visibility needs CREATE_EVENT support, a CalendarFeature from the portal provider, active
     * portal mode and the create-event config flag. All three lookups run before the state is
     * built, even when an earlier one has already failed.
     */
    override fun createReplyState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        val featureSupported = dataManager.isFeatureSupported(MailFeature.CREATE_EVENT, appContext)
        val feature = Portal.getFeatureProvider().getFeature(CalendarFeature::class.java)
        val createEventFromMessageEnabled = configRepo.configuration.calendarTodoConfig.isCreateEventFromMessageEnabled
        return MenuItemState(
            enabled = isContentAvailable,
            visible =
                feature != null &&
                featureSupported &&
                portalManager.isPortalModeActive() &&
                createEventFromMessageEnabled,
            granted = hasGrant(headerInfo, GrantsEnum.CREATE_EVENT)
        )
    }

    /**
     * Shown only when colored tags are enabled and the header already has colored labels.
     * createLabelState uses the opposite label test, so with tags enabled exactly one of the two
     * items is visible, and with tags disabled neither is.
     */
    override fun createForwardState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        val visible = configRepo.configuration.coloredTagsConfig.isEnabled && headerInfo.coloredLabels.isNotEmpty()
        return MenuItemState(
            enabled = isContentAvailable,
            visible = visible
        )
    }

    /**
     * Same shape as createFlagState: enabled from content availability, default visibility, gated
     * by the PRINT grant.
     */
    override fun createEditState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        return MenuItemState(
            enabled = isContentAvailable,
            granted = hasGrant(headerInfo, GrantsEnum.PRINT)
        )
    }

    /**
     * Enabled and visible read different inputs. Enabled needs a non-empty regular list, while
     * visible needs a positive count, SAVE_TO_CLOUD support and a cloud-capable build. The plural
     * title is built only when visible; for example, count 3 picks the quantity-3 form. Null
     * attachments give count 0, so the item is hidden and disabled with a null title.
     */
    override fun createAttachmentsState(isContentAvailable: Boolean, attachments: AttachmentsInteractor.State?): MenuItemState {
        val hasAttaches = attachments?.regular?.isNotEmpty() ?: false
        val isFeatureSupported = dataManager.isFeatureSupported(MailFeature.SAVE_TO_CLOUD)
        val buildVariantAllowed = BuildVariantHelper.isCloudAvailable()
        val attachmentsCount = attachments?.count ?: 0
        val visible = isFeatureSupported && buildVariantAllowed && attachmentsCount > 0
        return MenuItemState(
            enabled = isContentAvailable && hasAttaches,
            visible = visible,
            title = if (visible) appContext.resources.getQuantityString(R.plurals.save_attachments_to_cloud, attachmentsCount) else null
        )
    }

    /**
     * Disabled when any regular attachment is empty, and shown only for a count of at least two,
     * so a count of 1 hides it. Null attachments give count 0 and are treated as having no empty
     * attachments.
     */
    override fun createHeaderAttachmentsState(isContentAvailable: Boolean, headerInfo: HeaderInfo, attachments: AttachmentsInteractor.State?): MenuItemState {
        val haveEmptyAttaches = attachments?.regular?.any { it.isEmpty() } ?: false
        return MenuItemState(
            enabled = isContentAvailable && !haveEmptyAttaches,
            visible = (attachments?.count ?: 0) >= 2,
            granted = hasGrant(headerInfo, GrantsEnum.VIEW_ATTACHMENT)
        )
    }

    /**
     * Reads the muted flag of the first FROM address, or false when the map, the list or the entry
     * is missing. The item shows when the notification filter is on and that flag differs from
     * isMute. For example, a muted sender shows it when isMute is false and hides it when isMute
     * is true.
     */
    override fun createAddressesState(isContentAvailable: Boolean, addresses: AddressesInteractor.State?, isMute: Boolean): MenuItemState {
        val isNotificationFilterEnabled = configRepo.configuration.isNotificationFilterEnabled
        val isMuted = addresses?.addressesMap?.get(LetterViewType.FROM)?.getOrNull(0)?.isMuted ?: false
        val visible = isNotificationFilterEnabled && (isMuted != isMute)
        return MenuItemState(
            enabled = isContentAvailable,
            visible = visible
        )
    }

    /**
     * Counterpart of createForwardState: visible for a header with no colored labels while colored
     * tags are enabled.
     */
    override fun createLabelState(isContentAvailable: Boolean, headerInfo: HeaderInfo): MenuItemState {
        val visible = configRepo.configuration.coloredTagsConfig.isEnabled && headerInfo.coloredLabels.isEmpty()
        return MenuItemState(
            enabled = isContentAvailable,
            visible = visible
        )
    }

    /**
     * Copies both flags straight from the interactor state; content availability plays no part
     * here.
     */
    override fun createUnsubscribeState(unsubscribeAvailableState: UnsubscribeAvailableInteractor.State): MenuItemState {
        return MenuItemState(
            enabled = unsubscribeAvailableState.enabled,
            visible = unsubscribeAvailableState.visible
        )
    }
}
