/*
 * Drives the mailbox edit-mode toolbar. inflateMenu inflates the subclass's menu resource,
 * prepareMenu removes or greys out actions based on the selection, the current folder and folder
 * grants, and handleMenuItemClick turns a tap into a mark, move, spam, archive or delete request.
 * Each request builds an EditorFactory from the selected ids through the abstract
 * createEditorFactory and passes it, with an undo string provider, to the EditModeDelegate given
 * to setDelegate, so the delegate must be set before any action runs. The three public menu
 * methods throw IllegalStateException unless the fragment reports edit mode, and the inflated menu
 * is kept so tintMenuIcons can retint it until hideMenu drops it.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;
import ru.pelraro.ui.dialogs.DefaultMoveCompleteDialogFactory;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

/**
 * Base for edit-mode toolbars. Subclasses supply every menu item id, the menu resource, the editor
 * factory and whether select-all is supported, while this class decides which items are shown and
 * what a tap does.
 */
public abstract class EditModeController {

    private static final Log log = Log.getLog("EditModeController");

    /**
     * Source of the adapter, the selection, the current folder and the Activity that serves as
     * this controller's Context.
     */
    private final MailsAbstractFragment fragment;

    /**
     * Captured once from the fragment at construction. It supplies the icon tint and, in
     * subclasses, the menu resource.
     */
    protected final ToolbarConfiguration toolbarConfiguration;

    private final ActionLauncher actionLauncher;

    /**
     * Receives every mark, move, spam, archive and delete request. It is null until setDelegate is
     * called, and each action dereferences it without a check.
     */
    private EditModeDelegate delegate;

    /**
     * Menu from the last inflateMenu call, kept so tintMenuIcons can retint it later. hideMenu
     * sets it back to null.
     */
    private Menu menu;
    /**
     * Fetched once in the constructor and not refreshed by this class. It gates the pin items and
     * select-all.
     */
    private Configuration configuration;

    /**
     * Uses the default move-complete dialog factory when the subclass gives none.
     */
    protected EditModeController(MailsAbstractFragment fragment) {
        this(fragment, new DefaultMoveCompleteDialogFactory());
    }

    protected EditModeController(MailsAbstractFragment fragment, MoveCompleteDialogAbstractFactory factory) {
        this.fragment = fragment;
        this.toolbarConfiguration = fragment.getToolbarConfiguration();
        this.actionLauncher = new ActionLauncher(fragment, factory);
        // This line runs after the fragment field is assigned, because getContext reads that field
        // to get the Activity.
        this.configuration = ConfigurationRepository.from(getContext()).getConfiguration();
    }

    /**
     * Converts a list of selected ids into the EditorFactory that every action passes to the
     * delegate. Its getCount also sizes the undo provider.
     */
    public abstract EditorFactory createEditorFactory(List selected);

    /**
     * True when at least one selected id resolves to a MailItem in the adapter. prepareMenu
     * combines it with hasSelectedThreads to decide whether any action items stay.
     */
    private boolean hasSelectedMails() {
        return getFragment().getAdapter().findItemsByIds(MailItem.class, getSelection()).size() > 0;
    }

    private boolean hasSelectedThreads() {
        return getFragment().getAdapter().findItemsByIds(MetaThread.class, getSelection()).size() > 0;
    }

    /**
     * Stops at the first unread MetaThread among the selected ids. It returns false when no
     * threads are selected.
     */
    private boolean hasUnreadThreads() {
        boolean hasUnreadThreads = false;
        for (Object item : getFragment().getAdapter().findItemsByIds(MetaThread.class, getSelection())) {
            MetaThread metaThread = (MetaThread) item;
            hasUnreadThreads = metaThread.isUnread();
            if (hasUnreadThreads) {
                break;
            }
        }
        return hasUnreadThreads;
    }

    /**
     * Treats a not-sent state of 0 or -1 as an empty selection. A true result hides archive, spam
     * and move.
     */
    private boolean isSelectionEmpty() {
        int selectedLettersUnflag = getFragment().getNotSentState();
        return selectedLettersUnflag == 0 || selectedLettersUnflag == -1;
    }

    /**
     * Returns the adapter's edit-mode flag. The menu updates use it as one of their conditions,
     * and it is also the value sent with the selection-toggle analytics.
     */
    private boolean isAdapterEmpty() {
        return getFragment().getAdapter().isEditMode();
    }

    private void markSelectedAsRead() {
        applyMarkOperation(MarkOperation.UNREAD_UNSET, createEditorFactory(getSelection()));
    }

    private void markSelectedAsUnread() {
        applyMarkOperation(MarkOperation.UNREAD_SET, createEditorFactory(getSelection()));
    }

    private void flagSelected() {
        applyMarkOperation(MarkOperation.FLAG_SET, createEditorFactory(getSelection()));
    }

    private void unflagSelected() {
        applyMarkOperation(MarkOperation.FLAG_UNSET, createEditorFactory(getSelection()));
    }

    private boolean isAllSelected() {
        return getFragment().isMultiSelectionEnabled();
    }

    private boolean isSelectionInverted() {
        return getFragment().hasMoreMessages();
    }

    private void pinSelected() {
        applyMarkOperation(MarkOperation.PIN_SET, createEditorFactory(getSelection()));
    }

    private void unpinSelected() {
        applyMarkOperation(MarkOperation.PIN_UNSET, createEditorFactory(getSelection()));
    }

    /**
     * When meta-thread undo is off, the factory has meta threads and the operation is
     * UNREAD_UNSET, the delegate asks for agreement and the selection is left intact. Every other
     * case marks at once and then clears the adapter selection.
     */
    void applyMarkOperation(MarkOperation operation, EditorFactory factory) {
        if (!delegate.isMetaThreadsUndoEnabled() && factory.hasMetaThreads() && operation == MarkOperation.UNREAD_UNSET) {
            delegate.markWithAgreement(operation, factory, Collections.emptyList());
        } else {
            delegate.markWithoutDialog(factory, operation, Collections.emptyList());
            fragment.getAdapter().clearSelection();
        }
    }

    /**
     * Each move-style action follows the same order: build the factory from the current selection,
     * size the undo provider from the factory's count, then hand both to the delegate.
     */
    protected void moveOutOfSpam() {
        EditorFactory factory = createEditorFactory(getSelection());
        UndoStringProvider stringProvider = createUndoProvider(factory.getCount());
        delegate.markUnspam(factory, stringProvider);
    }

    protected void moveToSpam() {
        EditorFactory factory = createEditorFactory(getSelection());
        UndoStringProvider stringProvider = createUndoProvider(factory.getCount());
        delegate.markSpam(factory, stringProvider);
    }

    protected void moveSelected() {
        List selection = getSelection();
        EditorFactory factory = createEditorFactory(selection);
        UndoStringProvider stringProvider = createUndoProvider(factory.getCount());
        // The source folder comes from getCommonFolderId. It is -1 when the selected mails sit in
        // different folders.
        delegate.moveToFolder(getCommonFolderId(selection), factory, stringProvider);
    }

    /**
     * Marks the adapter selection active only while the factory is built from the fragment's
     * selected items and the trash move is requested, then switches it back off.
     */
    public void processSelectedWithFolder() {
        fragment.getAdapter().setSelectionActive(true);
        EditorFactory factory = createEditorFactory(fragment.getSelectedItems());
        UndoStringProvider stringProvider = createUndoProvider(factory.getCount());
        delegate.moveToTrash(fragment.getCurrentFolderId(), factory, stringProvider);
        fragment.getAdapter().setSelectionActive(false);
    }

    protected void archiveSelected() {
        EditorFactory factory = createEditorFactory(getSelection());
        UndoStringProvider stringProvider = createUndoProvider(factory.getCount());
        delegate.moveToArchive(factory, stringProvider, getFragment().getCurrentFolderId());
    }

    protected void deleteSelected() {
        // Selection positions are enabled before the factory is built, so the factory and the
        // delegate see them. deleteSelectedPermanently does the same.
        fragment.getAdapter().enableSelectionPositions();
        EditorFactory factory = createEditorFactory(getSelection());
        UndoStringProvider stringProvider = createUndoProvider(factory.getCount());
        delegate.moveToTrashWithChecks(Collections.emptyList(), getFragment().getCurrentFolderId(), factory, stringProvider);
    }

    protected void deleteSelectedPermanently() {
        fragment.getAdapter().enableSelectionPositions();
        EditorFactory factory = createEditorFactory(getSelection());
        UndoStringProvider stringProvider = createUndoProvider(factory.getCount());
        delegate.delete(factory, stringProvider);
    }

    /**
     * The base class ignores count and returns DefaultStringProvider. EditModeMailsController
     * overrides this to build a count-aware provider.
     */
    public UndoStringProvider createUndoProvider(int count) {
        return new DefaultStringProvider();
    }

    /**
     * The adapter toggles first, so the analytics call reports the adapter's edit-mode flag as it
     * stands after the toggle. deselectAll follows the same order.
     */
    private void toggleSelectAll() {
        getFragment().getAdapter().toggleSelection();
        MailAppDependencies.analytics(getContext()).editModeToggleSelection(isAdapterEmpty());
    }

    private void deselectAll() {
        getFragment().getAdapter().toggleSelectionMode();
        MailAppDependencies.analytics(getContext()).editModeToggleSelection(isAdapterEmpty());
    }

    /**
     * Throws if the fragment is not in edit mode. Otherwise it stores the menu before inflating,
     * so the tint pass and later tintMenuIcons calls reach the new items.
     */
    public void inflateMenu(Menu menu, MenuInflater menuInflater) {
        checkEditMode();
        this.menu = menu;
        menuInflater.inflate(getMenuResId(), this.menu);
        tintMenuIcons();
    }

    /**
     * Returns true whenever the tap is consumed. That includes taps refused for a missing grant,
     * which only show a notification. It returns false for ids it does not handle and for the
     * read-state guards below.
     */
    public boolean handleMenuItemClick(MenuItem item) {
        checkEditMode();
        int itemId = item.getItemId();
        // Example: a tap on the read item or its submenu entry marks as read through
        // applyMarkOperation with UNREAD_UNSET, then reports MarkAsRead analytics if a
        // trusted-mails delegate exists.
        if (itemId == getReadMenuId() || itemId == getReadSubMenuId()) {
            markSelectedAsRead();
            reportAnalytics(TrustedAnalyticsType.MarkAsRead.INSTANCE);
            return true;
        } else if (itemId == getUnreadMenuId()) {
            // The top-level unread item acts only when the unread state is not -1, and not when
            // the adapter is in edit mode, the fragment has more messages and multi-selection is
            // enabled. The submenu entry below skips both checks.
            if (getFragment().getUnreadState() != -1) {
                if (isAdapterEmpty() && isSelectionInverted() && isAllSelected()) {
                    return false;
                }
                markSelectedAsUnread();
                reportAnalytics(TrustedAnalyticsType.MarkAsUnread.INSTANCE);
                return true;
            } else {
                return false;
            }
        } else if (itemId == getUnreadSubMenuId()) {
            markSelectedAsUnread();
            reportAnalytics(TrustedAnalyticsType.MarkAsUnread.INSTANCE);
            return true;
        } else if (itemId == getFlagMenuId()) {
            // Flag, unflag, move, spam, unspam, delete and archive each check the folder grant
            // first. They return true after the refusal notification so the tap is not handled
            // anywhere else.
            if (rejectIfNotGranted(GrantsEnum.MARK_AS_IMPORTANT)) {
                return true;
            }
            if (getFragment().getNotFlaggedState() != -1) {
                if (isAdapterEmpty() && isSelectionInverted()) {
                    return false;
                }
                flagSelected();
                return true;
            } else {
                return false;
            }
        } else if (itemId == getFlagSubMenuId()) {
            if (rejectIfNotGranted(GrantsEnum.MARK_AS_IMPORTANT)) {
                return true;
            }
            flagSelected();
            return true;
        } else if (itemId == getUnflagMenuId() || itemId == getUnflagSubMenuId()) {
            if (rejectIfNotGranted(GrantsEnum.MARK_AS_IMPORTANT)) {
                return true;
            }
            unflagSelected();
            return true;
        } else if (itemId == getPinMenuId()) {
            pinSelected();
            return true;
        } else if (itemId == getUnpinMenuId()) {
            unpinSelected();
            return true;
        } else if (itemId == getMoveMenuId()) {
            if (rejectIfNotGranted(GrantsEnum.MOVE)) {
                return true;
            }
            moveSelected();
            return true;
        } else if (itemId == getUnspamMenuId()) {
            if (rejectIfNotGranted(GrantsEnum.MOVE_TO_SPAM)) {
                return true;
            }
            moveOutOfSpam();
            return true;
        } else if (itemId == getSpamMenuId()) {
            if (rejectIfNotGranted(GrantsEnum.MOVE_TO_SPAM)) {
                return true;
            }
            moveToSpam();
            reportAnalytics(TrustedAnalyticsType.Spam.INSTANCE);
            return true;
        } else if (itemId == getDeleteMenuId()) {
            if (rejectIfNotGranted(GrantsEnum.REMOVE)) {
                return true;
            }
            // Outside the trash folder, delete moves the selection to trash with checks. Inside
            // the trash folder it deletes permanently.
            if (fragment.getCurrentFolderId() != MailBoxFolder.trashFolderId()) {
                deleteSelected();
            } else {
                deleteSelectedPermanently();
            }
            reportAnalytics(TrustedAnalyticsType.Delete.INSTANCE);
            return true;
        } else if (itemId == getArchiveMenuId()) {
            if (rejectIfNotGranted(GrantsEnum.MOVE_TO_ARCHIVE)) {
                return true;
            }
            archiveSelected();
            reportAnalytics(TrustedAnalyticsType.Archive.INSTANCE);
            return true;
        } else if (itemId == R.id.toolbar_action_select_all) {
            SoundService.getInstance(getContext()).play(Sounds.selectSound());
            if (isSelectAllEnabled()) {
                deselectAll();
            } else {
                toggleSelectAll();
            }
            return true;
        }
        return false;
    }

    /**
     * Throws outside edit mode. With nothing selected it strips every action and the select-all
     * item and sets the title to the select-messages prompt. Otherwise each update helper removes
     * or greys out its own items.
     */
    public void prepareMenu(Menu menu) {
        checkEditMode();
        boolean hasSelectedItems = hasSelectedMails() || hasSelectedThreads();
        if (hasSelectedItems) {
            updateReadItems(menu);
            updateFlagItems(menu);
            updatePinItems(menu);
            updateArchiveAndDeleteItems(menu);
            updateSpamItems(menu);
            updateMoveItem(menu);
        } else {
            menu.removeItem(getReadMenuId());
            menu.removeItem(getUnreadMenuId());
            menu.removeItem(getFlagMenuId());
            menu.removeItem(getUnflagMenuId());
            menu.removeItem(getPinMenuId());
            menu.removeItem(getUnpinMenuId());
            menu.removeItem(getSpamMenuId());
            menu.removeItem(getUnspamMenuId());
            menu.removeItem(getMoveMenuId());
            menu.removeItem(getDeleteMenuId());
            menu.removeItem(getArchiveMenuId());
            menu.removeItem(R.id.toolbar_action_select_all);
            // The cast requires the fragment's host to be an AppCompatActivity.
            ActionBar supportActionBar = ((AppCompatActivity) fragment.getActivity()).getSupportActionBar();
            supportActionBar.setTitle(fragment.getString(R.string.select_messages));
        }
    }

    protected String getMetaFolderFlag() {
        return getFragment().getMetaFolderAnalyticsValue();
    }

    protected boolean isToMyselfFolder() {
        return ContextualMailBoxFolder.isToMyself(getFragment().getCurrentFolderId());
    }

    protected final String getFolderTypeName(MailBoxFolder mailBoxFolder) {
        return mailBoxFolder == null ? "null" : mailBoxFolder.getType();
    }

    public ActionLauncher getActionLauncher() {
        return actionLauncher;
    }

    /**
     * Must be called before any menu action is handled, because every action method calls the
     * delegate directly.
     */
    public void setDelegate(EditModeDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Example: with only mails selected, a not-flagged state of 0 leaves only unflag, and 1 leaves
     * only flag with its submenu emptied. A state of -1, which is forced when the adapter is in
     * edit mode and the fragment has more messages, leaves only flag. Any other state throws.
     */
    private void updateFlagItems(Menu menu) {
        int flagMenuId = getFlagMenuId();
        int unflagMenuId = getUnflagMenuId();
        int unflaggedCount = getFragment().getNotFlaggedState();
        if (isAdapterEmpty() && isSelectionInverted()) {
            unflaggedCount = -1;
        }
        // Selected threads hide both flag items, whatever the state.
        if (hasSelectedThreads()) {
            menu.removeItem(flagMenuId);
            menu.removeItem(unflagMenuId);
        } else if (unflaggedCount != -1) {
            switch (unflaggedCount) {
                case 0:
                    menu.removeItem(flagMenuId);
                    break;
                case 1:
                    MenuItem unflagItem = menu.findItem(flagMenuId);
                    if (unflagItem != null && unflagItem.hasSubMenu()) {
                        unflagItem.getSubMenu().clear();
                    }

                    menu.removeItem(unflagMenuId);
                    break;
                default:
                    throw new IllegalArgumentException("getSelectedLettersUnflag() return invalid value");
            }
        } else {
            menu.removeItem(unflagMenuId);
        }
        // findItem returns null for items removed above, and disableItemsWithoutGrant skips those
        // nulls.
        disableItemsWithoutGrant(GrantsEnum.MARK_AS_IMPORTANT, menu.findItem(flagMenuId), menu.findItem(unflagMenuId));
    }

    /**
     * The base rule reports every folder except trash as unavailable, so delete is removed outside
     * the trash folder. Subclasses may override it.
     */
    protected boolean isUnavailableFolder(DataManager dataManager, long folderId) {
        return !dataManager.getFoldersManager().isTrashFolder(folderId);
    }

    private void updateArchiveAndDeleteItems(Menu menu) {
        int archiveMenuId = getArchiveMenuId();
        int deleteMenuId = getDeleteMenuId();
        CommonDataManager dataManager = getFragment().getDataManager();
        // Archive is removed when the data manager's isMessageRead(null) returns false, when the
        // selection counts as empty, or when threads are selected.
        if (!getFragment().getDataManager().isMessageRead(null) || isSelectionEmpty() || hasSelectedThreads()) {
            menu.removeItem(archiveMenuId);
        }
        if (isUnavailableFolder(dataManager, getFragment().getCurrentFolderId())) {
            menu.removeItem(deleteMenuId);
        }
        disableItemsWithoutGrant(GrantsEnum.MOVE_TO_ARCHIVE, menu.findItem(archiveMenuId));
        disableItemsWithoutGrant(GrantsEnum.REMOVE, menu.findItem(deleteMenuId));
    }

    private void updateSpamItems(Menu menu) {
        int spamMenuId = getSpamMenuId();
        int unspamMenuId = getUnspamMenuId();
        // Having accounts removes both spam items before the folder checks. The later removals of
        // the same ids then find nothing to remove.
        if (getFragment().getDataManager().hasAccounts()) {
            menu.removeItem(unspamMenuId);
            menu.removeItem(spamMenuId);
        }
        MailBoxFolder mailFolder = getFragment().getCurrentFolder();
        // Both items are also removed for a missing, sent or draft folder, for the folder with id
        // 500006, for an empty selection and for selected threads.
        if (mailFolder == null || ContextualMailBoxFolder.isSent(mailFolder) || ContextualMailBoxFolder.isDraft(mailFolder)
                || mailFolder.getId().longValue() == 500006L
                || isSelectionEmpty()
                || hasSelectedThreads()) {
            menu.removeItem(unspamMenuId);
            menu.removeItem(spamMenuId);
        } else if (ContextualMailBoxFolder.isSpam(mailFolder)) {
            menu.removeItem(spamMenuId);
            if (mailFolder.isShared()) {
                menu.removeItem(unspamMenuId);
            }
        } else {
            menu.removeItem(unspamMenuId);
        }

        disableItemsWithoutGrant(GrantsEnum.MOVE_TO_SPAM, menu.findItem(spamMenuId), menu.findItem(unspamMenuId));
    }

    /**
     * Move is removed for an empty selection, for selected threads, or when FolderGrantsManager
     * reports all selected folders as known.
     */
    private void updateMoveItem(Menu menu) {
        int moveMenuId = getMoveMenuId();
        if (isSelectionEmpty() || hasSelectedThreads() || canEditFolder()) {
            menu.removeItem(moveMenuId);
        }
        disableItemsWithoutGrant(GrantsEnum.MOVE, menu.findItem(moveMenuId));
    }

    /**
     * Pinning is controlled by the mail-list pin setting in configuration. When that is off, both
     * items go and nothing else is checked.
     */
    private void updatePinItems(Menu menu) {
        int pinMenuId = getPinMenuId();
        int unpinMenuId = getUnpinMenuId();
        if (!configuration.getMailsPin().getMaillistEnabled()) {
            menu.removeItem(pinMenuId);
            menu.removeItem(unpinMenuId);
            return;
        }

        int selectedLettersUnpin = getFragment().getNotPinnedState();
        if (isAdapterEmpty() && isSelectionInverted()) {
            selectedLettersUnpin = -1;
        }

        // Selected threads or an adapter in edit mode remove both pin items. Otherwise a
        // not-pinned state of 0 removes pin and 1 removes unpin, -1 keeps both and any other value
        // throws.
        if (hasSelectedThreads() || isAdapterEmpty()) {
            menu.removeItem(pinMenuId);
            menu.removeItem(unpinMenuId);
        } else if (selectedLettersUnpin != -1) {
            switch (selectedLettersUnpin) {
                case 0:
                    menu.removeItem(pinMenuId);
                    break;
                case 1:
                    menu.removeItem(unpinMenuId);
                    break;
                default:
                    throw new IllegalArgumentException("getSelectedLettersUnpin() return invalid value");
            }
        }
    }

    /**
     * Example: with only mails selected, an unread state of 0 leaves unread with its submenu
     * emptied, and 1 leaves read. A state of -1, which is forced when the adapter is in edit mode,
     * the fragment has more messages and multi-selection is on, leaves unread. Any other value
     * throws.
     */
    private void updateReadItems(Menu menu) {
        int readMenuId = getReadMenuId();
        int unreadMenuId = getUnreadMenuId();
        int selectedLettersUnread = getFragment().getUnreadState();
        if (isAdapterEmpty() && isSelectionInverted() && isAllSelected()) {
            selectedLettersUnread = -1;
        }
        if (hasSelectedThreads()) {
            // With threads selected, unread is always removed. Read stays if any selected thread
            // is unread, or if mails are also selected and the unread state is not 0.
            if (!hasUnreadThreads() && (selectedLettersUnread == 0 || !hasSelectedMails())) {
                menu.removeItem(readMenuId);
            }
            menu.removeItem(unreadMenuId);
        } else if (selectedLettersUnread != -1) {
            switch (selectedLettersUnread) {
                case 0:
                    MenuItem markAsUnreadItem = menu.findItem(unreadMenuId);
                    if (markAsUnreadItem != null && markAsUnreadItem.hasSubMenu()) {
                        markAsUnreadItem.getSubMenu().clear();
                    }

                    menu.removeItem(readMenuId);
                    break;
                case 1:
                    menu.removeItem(unreadMenuId);
                    break;
                default:
                    throw new IllegalArgumentException("getSelectedLettersUnread() return invalid value");
            }
        } else {
            menu.removeItem(readMenuId);
        }
    }

    /**
     * Returns true, after showing the disabled-action notification, when the selected folders lack
     * the grant. Callers then stop handling the tap.
     */
    private boolean rejectIfNotGranted(GrantsEnum grant) {
        if (!hasGrant(grant)) {
            showActionDisabledNotification();
            return true;
        }
        return false;
    }

    protected void showActionDisabledNotification() {
        AppReporter.obtain(getContext()).builder().withTextRes(R.string.disable_action_notification).report();
    }

    /**
     * Returns the fragment's Activity, so it is null while the fragment is detached.
     */
    protected Context getContext() {
        return fragment.getActivity();
    }

    /**
     * Formats the count from getSelectedCount, so in select-all mode it reflects the folder's
     * message total rather than the visible selection.
     */
    String getOperationCountText() {
        return new MailsOperationCountEvaluator().evaluate(getSelectedCount());
    }

    /**
     * Items without the grant stay visible and tappable. Their titles turn grey and their icons
     * get partial alpha, and handleMenuItemClick refuses the tap through rejectIfNotGranted. The
     * grant is checked once for all items passed in.
     */
    private void disableItemsWithoutGrant(GrantsEnum grant, MenuItem... menuItems) {
        boolean hasGrants = hasGrant(grant);
        for (MenuItem item : menuItems) {
            if (item == null) {
                continue;
            }

            if (!hasGrants) {
                Drawable icon = item.getIcon();
                String title = item.getTitle().toString();
                SpannableString spanString = new SpannableString(title);
                // The span covers the whole title, from index 0 to its length.
                spanString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                item.setTitle(spanString);
                if (icon != null) {
                    icon.setAlpha(0x7B);
                }
            }
        }
    }

    /**
     * Delegates to FolderGrantsManager using the fragment's selected folder ids. updateMoveItem
     * removes move when this returns true.
     */
    private boolean canEditFolder() {
        return FolderGrantsManager.INSTANCE.areAllFoldersKnown(getFragment().getSelectedFolderIds());
    }

    /**
     * True only when FolderGrantsManager reports that every selected folder allows the grant. Both
     * the greying and the tap refusal rely on it.
     */
    private boolean hasGrant(GrantsEnum grant) {
        return FolderGrantsManager.INSTANCE.allFoldersAllowGrant(getFragment().getSelectedFolderIds(), grant);
    }

    /**
     * Outside edit mode the edit menu is gone, so the kept menu is dropped and no longer tinted.
     */
    public void hideMenu() {
        menu = null;
    }

    /**
     * Does nothing after hideMenu or before inflateMenu. Otherwise it tints each icon with the
     * toolbar's button tint.
     */
    public void tintMenuIcons() {
        if (menu != null) {
            int textColor = toolbarConfiguration.getButtonTint(false);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                Drawable drawable = item.getIcon();
                if (drawable != null) {
                    // mutate gives this drawable its own state, so the tint does not spread to
                    // other users of the same icon resource.
                    final Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
                    DrawableCompat.setTint(wrapped, textColor);
                }
            }
        }
    }

    /**
     * Guards inflateMenu, handleMenuItemClick and prepareMenu against use outside edit mode.
     */
    private void checkEditMode() {
        if (!getFragment().isEditMode()) {
            throw new IllegalStateException("fragment is not in edit mode, don`t use editModeController");
        }
    }

    /**
     * Each id getter must return the id of an item in the resource from getMenuResId, since
     * prepareMenu and handleMenuItemClick look items up by these ids.
     */
    protected abstract int getUnreadMenuId();

    protected abstract int getUnreadSubMenuId();

    protected abstract int getReadMenuId();

    protected abstract int getReadSubMenuId();

    protected abstract int getFlagMenuId();

    protected abstract int getFlagSubMenuId();

    protected abstract int getUnflagMenuId();

    protected abstract int getUnflagSubMenuId();

    protected abstract int getMoveMenuId();

    protected abstract int getSpamMenuId();

    protected abstract int getUnspamMenuId();

    protected abstract int getDeleteMenuId();

    protected abstract int getArchiveMenuId();

    protected abstract int getPinMenuId();

    protected abstract int getUnpinMenuId();

    protected abstract int getMenuResId();

    private void reportAnalytics(TrustedAnalyticsType actionType) {
        // Tracking happens only when a trusted-mails analytics delegate exists and the adapter
        // counts at least one selected item.
        if (getFragment().getTrustedMailsAnalyticsDelegate() != null && getFragment().getAdapter().countItems() > 0) {
            getFragment().getTrustedMailsAnalyticsDelegate().trackItemsAction(actionType, getFragment().getAdapter().getSelectedItems());
        }
    }

    protected List getSelectedIds() {
        return getFragment().getSelectedIds();
    }

    private List getSelection() {
        return fragment.getSelectedIds();
    }

    /**
     * Example: in select-all mode in a folder of 250 messages with 3 rows ticked, this returns
     * 250, and outside select-all mode it returns 3. Select-all mode requires a non-null current
     * folder.
     */
    protected int getSelectedCount() {
        if (getFragment().getAdapter().isSelectAllMode()) {
            return getFragment().getCurrentFolder().getMessagesCount();
        }
        return getSelection().size();
    }

    /**
     * Every condition must hold: a folder that is present, neither outbox nor virtual and synced,
     * subclass support, multi-selection enabled and the configuration switch.
     */
    public boolean isSelectAllEnabled() {
        MailBoxFolder mailboxFolder = getFragment().getCurrentFolder();
        return mailboxFolder != null
                && !ContextualMailBoxFolder.isOutbox(mailboxFolder)
                && !ContextualMailBoxFolder.isVirtual(mailboxFolder)
                && mailboxFolder.isSynced()
                && isSelectAllSupported()
                && getFragment().isMultiSelectionEnabled()
                && isSelectAllEnabledInConfig(mailboxFolder);
    }

    private boolean isSelectAllEnabledInConfig(MailBoxFolder mailboxFolder) {
        boolean isSelectAllEnabled = configuration.isRealSelectAllEnabled();
        boolean isRealSelectAllEnabledInTrashFolder = configuration.isRealSelectAllEnabledInTrash();
        // The ternary tests the whole conjunction. When the global switch is on in trash, the
        // trash switch decides. When it is off, the result is false anywhere. Outside trash, the
        // result follows the global switch.
        return isSelectAllEnabled && ContextualMailBoxFolder.isTrash(mailboxFolder)
                ? isRealSelectAllEnabledInTrashFolder
                : isSelectAllEnabled;
    }

    protected abstract boolean isSelectAllSupported();

    // Returns the folder shared by all selected mails, or -1 if they span several folders
    protected long getCommonFolderId(List<String> selectedIds) {
        // Example: mails in folders 5 and 5 give 5, mails in 5 and 7 give -1 at the second item,
        // and no matching mails give -1.
        long commonId = -1L;
        for (Object item : getFragment().getAdapter().findItemsByIds(MailItem.class, selectedIds)) {
            MailItem mailItem = (MailItem) item;
            long folderId = mailItem.getFolderId();
            if (commonId != -1) {
                if (folderId != commonId) {
                    return -1;
                }
            } else {
                commonId = folderId;
            }
        }
        return commonId;
    }

    public MailsAbstractFragment getFragment() {
        return fragment;
    }

    /**
     * Fallback provider used by the base createUndoProvider. Every method returns the empty
     * literal, whatever the context or count.
     */
    public static class DefaultStringProvider implements UndoStringProvider {
        private static final long serialVersionUID = 6533720369551506163L;

        @Override
        public String getDeletedMessages(Context context) {
            return "";
        }

        @Override
        public String getArchiveMessage(Context context) {
            return "";
        }

        @Override
        public String getFlagMessage(Context context) {
            return "";
        }

        @Override
        public String getReadMessage(Context context) {
            return "";
        }

        @Override
        public String getUnflagMessage(Context context) {
            return "";
        }

        @Override
        public String getUnreadMessage(Context context) {
            return "";
        }

        @Override
        public String getUnspamMessage(Context context) {
            return "";
        }

        @Override
        public String getSpamMessage(Context context) {
            return "";
        }

        @Override
        public String getUnsubscribeMessage(Context context, int count) {
            return "";
        }

        @Override
        public String getMoveToTrashMessage(Context context) {
            return "";
        }

        @Override
        public String getMoveToFolderMessage(Context context, String targetName) {
            return "";
        }
    }
}
