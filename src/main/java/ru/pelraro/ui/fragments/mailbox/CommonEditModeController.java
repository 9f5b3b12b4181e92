/*
 * Edit-mode controller for the common mail list. Each bulk action (move, archive, delete,
 * permanent delete, spam, not spam and mark operations) first logs analytics through
 * EmailsActionAnalyticsHandler, then calls the superclass to carry it out. In the to-myself
 * folder, move, archive, delete, spam, not spam and the four flag and unread marks also send a
 * separate event through MailAppDependencies. createEditorFactory resolves the selected ids
 * against the fragment's adapter into message ids, thread ids, meta threads, folder ids and a
 * newsletter flag for a CommonEditorFactory. The menu ids map to fixed toolbar resources.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailItem;

public class CommonEditModeController extends EditModeController {
    /**
     * Receives the common-list event for every action; the to-myself events go through
     * MailAppDependencies instead.
     */
    private final EmailsActionAnalyticsHandler analyticsHandler;

    protected CommonEditModeController(MailsAbstractFragment fragment, EmailsActionAnalyticsHandler analyticsHandler) {
        super(fragment);
        this.analyticsHandler = analyticsHandler;
    }

    @Override
    protected int getMenuResId() {
        // The thread edit menu comes from the superclass's toolbar configuration.
        return toolbarConfiguration.getEditThreadsMenu();
    }

    @Override
    public UndoStringProvider createUndoProvider(int count) {
        return new MailsUndoStringProvider(count);
    }

    @Override
    protected boolean isSelectAllSupported() {
        return true;
    }

    private void logMarkOperationAnalytics(MarkOperation markOperation, EditorFactory factory) {
        // The count comes from the factory, that is, the items the mark applies to, whereas the
        // other loggers use getSelectedCount.
        int selectedCount = factory.getCount();
        String state = getMetaFolderFlag();
        analyticsHandler.trackCommonListMarkMailsAndUnselect(markOperation.getNameForLogger(), selectedCount, state,
                getFragment().getSelectedItems(), getFragment().getCurrentFolderId());
        if (isToMyselfFolder()) {
            // Only these four operations have a to-myself event; any other mark logs just the
            // common event.
            switch (markOperation) {
                case FLAG_SET:
                    MailAppDependencies.analytics(getContext())
                            .onToMyselfMetaThreadFlagMails(selectedCount);
                    break;
                case FLAG_UNSET:
                    MailAppDependencies.analytics(getContext())
                            .onToMyselfMetaThreadUnflagMails(selectedCount);
                    break;
                case UNREAD_SET:
                    MailAppDependencies.analytics(getContext())
                            .onToMyselfMetaThreadMarkMailsUnread(selectedCount);
                    break;
                case UNREAD_UNSET:
                    MailAppDependencies.analytics(getContext())
                            .onToMyselfMetaThreadMarkMailsRead(selectedCount);
                    break;
            }
        }
    }

    private void logMarkNoSpamAnalytics() {
        int selectedCount = getSelectedCount();
        String operationCount = getOperationCountText();
        String state = getMetaFolderFlag();
        analyticsHandler.trackCommonListMarkNoSpamSelected(selectedCount, state, operationCount, getFragment().getSelectedItems(), getFragment().getCurrentFolderId());
        if (isToMyselfFolder()) {
            MailAppDependencies.analytics(getContext())
                    .onToMyselfMetaThreadMarkNoSpamSelectedItems(selectedCount, operationCount);
        }
    }

    private void logMarkSpamAnalytics() {
        int selectedCount = getSelectedCount();
        String operationCount = getOperationCountText();
        String state = getMetaFolderFlag();
        analyticsHandler.trackCommonListMarkSpamSelected(selectedCount, state, operationCount, getFragment().getSelectedItems(), getFragment().getCurrentFolderId());
        if (isToMyselfFolder()) {
            MailAppDependencies.analytics(getContext())
                    .onToMyselfMetaThreadMarkSpamSelectedItems(selectedCount, operationCount);
        }
    }

    private void logMoveAnalytics() {
        int selectedCount = getSelectedCount();
        String operationCount = getOperationCountText();
        String state = getMetaFolderFlag();
        // The name is the type of the fragment's current folder, read before the move runs.
        String destinationFolderName = getFolderTypeName(getFragment().getCurrentFolder());
        analyticsHandler.trackCommonListMoveSelected(selectedCount, state, operationCount, destinationFolderName, getFragment().getSelectedItems(), getFragment().getCurrentFolderId());
        if (isToMyselfFolder()) {
            MailAppDependencies.analytics(getContext())
                    .onToMyselfMetaThreadMoveSelectedItems(selectedCount, operationCount);
        }
    }

    private void logMoveToBinAnalytics() {
        int selectedCount = getSelectedCount();
        String operationCount = getOperationCountText();
        String state = getMetaFolderFlag();
        // Moving to the bin is logged with the trash folder's type as the destination.
        String moveDestination = MailBoxFolder.trashFolderType().getType();
        analyticsHandler.trackCommonListMoveToBinSelected(selectedCount, state, operationCount, moveDestination, getFragment().getSelectedItems(), getFragment().getCurrentFolderId());
        if (isToMyselfFolder()) {
            MailAppDependencies.analytics(getContext())
                    .onToMyselfMetaThreadMoveToBinSelectedItems(selectedCount, operationCount, moveDestination);
        }
    }

    /**
     * The sub-menu and the toolbar each have their own read, unread, flag and unflag resource ids.
     */
    @Override
    protected int getReadSubMenuId() {
        return R.id.toolbar_sub_action_read;
    }

    @Override
    protected int getUnreadSubMenuId() {
        return R.id.toolbar_sub_action_unread;
    }

    @Override
    protected int getFlagSubMenuId() {
        return R.id.toolbar_sub_action_flag;
    }

    @Override
    protected int getUnflagSubMenuId() {
        return R.id.toolbar_sub_action_unflag;
    }

    @Override
    protected int getReadMenuId() {
        return R.id.toolbar_action_read;
    }

    @Override
    protected int getUnreadMenuId() {
        return R.id.toolbar_action_unread;
    }

    @Override
    protected int getFlagMenuId() {
        return R.id.toolbar_action_flag;
    }

    @Override
    protected int getUnflagMenuId() {
        return R.id.toolbar_action_unflag;
    }

    @Override
    protected int getSpamMenuId() {
        return R.id.toolbar_action_spam;
    }

    @Override
    protected int getUnspamMenuId() {
        return R.id.toolbar_action_unspam;
    }

    @Override
    protected int getMoveMenuId() {
        return R.id.toolbar_action_move;
    }

    @Override
    protected int getArchiveMenuId() {
        return R.id.toolbar_action_archive;
    }

    @Override
    protected int getDeleteMenuId() {
        return R.id.toolbar_action_delete;
    }

    @Override
    protected int getPinMenuId() {
        return R.id.toolbar_action_pin;
    }

    @Override
    protected int getUnpinMenuId() {
        return R.id.toolbar_action_unpin;
    }

    private void logArchiveAnalytics() {
        int selectedCount = getSelectedCount();
        String operationCount = getOperationCountText();
        String state = getMetaFolderFlag();
        analyticsHandler.trackArchiveSelectedMails(selectedCount, state, operationCount, getFragment().getSelectedItems(), getFragment().getCurrentFolderId());
        if (isToMyselfFolder()) {
            MailAppDependencies.analytics(getContext())
                    .onToMyselfMetaThreadArchiveSelectedItems(selectedCount, operationCount);
        }
    }

    @Override
    protected void moveSelected() {
        // Logging comes before super in each action, so it reads the selection as it stands before
        // the action.
        logMoveAnalytics();
        super.moveSelected();
    }

    @Override
    protected void archiveSelected() {
        logArchiveAnalytics();
        super.archiveSelected();
    }

    @Override
    protected void deleteSelected() {
        logMoveToBinAnalytics();
        super.deleteSelected();
    }

    @Override
    protected void deleteSelectedPermanently() {
        // Permanent deletion is logged with the common delete event only, with no to-myself event.
        logSelectedItemsAnalytics();
        super.deleteSelectedPermanently();
    }

    @Override
    protected void moveToSpam() {
        logMarkSpamAnalytics();
        super.moveToSpam();
    }

    @Override
    protected void moveOutOfSpam() {
        logMarkNoSpamAnalytics();
        super.moveOutOfSpam();
    }

    @Override
    void applyMarkOperation(MarkOperation operation, EditorFactory factory) {
        logMarkOperationAnalytics(operation, factory);
        super.applyMarkOperation(operation, factory);
    }

    private void logSelectedItemsAnalytics() {
        analyticsHandler.trackCommonListDeleteSelected(getSelectedCount(), getMetaFolderFlag(),
                getOperationCountText(), getFragment().getSelectedItems(), getFragment().getCurrentFolderId());
    }

    @Override
    public EditorFactory createEditorFactory(List idsList) {
        // Meta threads are passed on as the items themselves, while messages and threads are
        // reduced to ids.
        List metaThreads = getFragment().getAdapter().findItemsByIds(MetaThread.class, idsList);
        // The factory takes the letters' ids, as getThreadIds gives the threads'.
        List messages = new ArrayList<>();
        for (Object message : getFragment().getAdapter().findItemsByIds(MailMessage.class, idsList)) {
            messages.add(((MailMessage) message).getId());
        }
        List threadIds = getThreadIds(idsList);
        List folders = getFragment().getSelectedFolders();
        // The context carries one folder id per matched mail item and whether any of them is a
        // newsletter; the selected folders go to the factory separately.
        EditOperationContextImpl editOperationContext = new EditOperationContextImpl(toFolderIdArray(idsList), hasNewsletters(idsList));
        return new EditorFactory.CommonEditorFactory(editOperationContext, messages, threadIds, metaThreads, folders);
    }

    private long[] toFolderIdArray(List idsList) {
        List<Long> folderIds = new ArrayList<>();
        // Ids are taken in the order returned and repeats are kept; e.g. items in folders 7, 7 and
        // 3 give [7, 7, 3].
        for (MailItem mailItem : (List<MailItem>) getFragment().getAdapter().findItemsByIds(MailItem.class, idsList)) {
            folderIds.add(mailItem.getFolderId());
        }
        // Copied into a primitive array, unboxing each id.
        long[] idsArray = new long[folderIds.size()];
        for (int i = 0; i < folderIds.size(); i++) {
            idsArray[i] = folderIds.get(i);
        }
        return idsArray;
    }

    private List getThreadIds(List ids) {
        List threadIds = new ArrayList<>();
        for (MailThreadRepresentation threadRepresentation : (List<MailThreadRepresentation>) getFragment().getAdapter().findItemsByIds(MailThreadRepresentation.class, ids)) {
            // Stores the id of the underlying MailThread, not of the representation.
            threadIds.add(threadRepresentation.getMailThread().getId());
        }
        return threadIds;
    }

    private boolean hasNewsletters(List ids) {
        boolean hasNewsletters = false;
        for (MailItem mailItem : (List<MailItem>) getFragment().getAdapter().findItemsByIds(MailItem.class, ids)) {
            // Stops at the first newsletter; no matching items leaves the result false.
            hasNewsletters = mailItem.isNewsletter();
            if (hasNewsletters) {
                break;
            }
        }
        return hasNewsletters;
    }
}
