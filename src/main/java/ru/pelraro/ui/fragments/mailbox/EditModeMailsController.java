/*
 * Mail-list edit controller that binds the base class's menu id getters to fixed toolbar action
 * ids and takes the menu resource from the toolbar configuration. createEditorFactory turns the
 * selected ids into a MailsEditorFactory by looking each id up in the adapter to collect message
 * ids and folder ids in the same order. It also passes the fragment's selected folders and whether
 * any selected mail is a newsletter. Undo texts come from a MailsUndoStringProvider sized to the
 * affected count.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;

public abstract class EditModeMailsController extends EditModeController {
    private boolean newsletterFlag;

    protected EditModeMailsController(MailsAbstractFragment fragment) {
        super(fragment);
    }

    protected EditModeMailsController(MailsAbstractFragment fragment, MoveCompleteDialogAbstractFactory factory) {
        super(fragment, factory);
    }

    /**
     * Stops at the first selected mail marked as a newsletter. Ids the adapter cannot resolve are
     * skipped rather than failing.
     */
    private boolean hasNewsletterItems(List<String> selectedIds) {
        boolean hasNewsletter = false;
        BaseMailMessagesAdapter adapter = getFragment().getAdapter();
        for (String id : selectedIds) {
            MailItem mailItem = (MailItem) adapter.findItemById(MailItem.class, id);
            if (mailItem != null && mailItem.isNewsletter()) {
                hasNewsletter = true;
                break;
            }
        }
        return hasNewsletter;
    }

    /**
     * Produces an array parallel to selectedIds, where index i holds the folder of the i-th id.
     * Every id must resolve to a MailItem, or the dereference throws.
     */
    private long[] collectFolderIds(List<String> selectedIds) {
        long[] folderIds = new long[selectedIds.size()];
        for (int i = 0; i < selectedIds.size(); i++) {
            folderIds[i] = ((MailItem) getFragment().getAdapter().findItemById(MailItem.class, selectedIds.get(i)))
                    .getFolderId();
        }
        return folderIds;
    }

    /**
     * Keeps the order of selectedIds, so position i matches folderIds[i]. Every id must resolve to
     * a MailMessage in the adapter.
     */
    private List collectMessageIds(List<String> selectedIds) {
        List messageIds = new ArrayList<>(selectedIds.size());
        for (String id : selectedIds) {
            messageIds.add(((MailMessage) getFragment().getAdapter().findItemById(MailMessage.class, id)).getId());
        }
        return messageIds;
    }

    @Override
    protected int getUnreadMenuId() {
        return R.id.toolbar_action_unread;
    }

    @Override
    protected int getUnreadSubMenuId() {
        return R.id.toolbar_sub_action_unread;
    }

    @Override
    protected int getReadMenuId() {
        return R.id.toolbar_action_read;
    }

    @Override
    protected int getReadSubMenuId() {
        return R.id.toolbar_sub_action_read;
    }

    @Override
    protected int getFlagMenuId() {
        return R.id.toolbar_action_flag;
    }

    @Override
    protected int getFlagSubMenuId() {
        return R.id.toolbar_sub_action_flag;
    }

    @Override
    protected int getUnflagMenuId() {
        return R.id.toolbar_action_unflag;
    }

    @Override
    protected int getUnflagSubMenuId() {
        return R.id.toolbar_sub_action_unflag;
    }

    @Override
    protected int getMoveMenuId() {
        return R.id.toolbar_action_move;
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
    protected int getDeleteMenuId() {
        return R.id.toolbar_action_delete;
    }

    @Override
    protected int getArchiveMenuId() {
        return R.id.toolbar_action_archive;
    }

    @Override
    protected int getPinMenuId() {
        return R.id.toolbar_action_pin;
    }

    @Override
    protected int getUnpinMenuId() {
        return R.id.toolbar_action_unpin;
    }

    @Override
    protected int getMenuResId() {
        return toolbarConfiguration.getMailsEditMenu();
    }

    /**
     * Sizes the undo texts from the count the caller passes, which the base actions take from the
     * editor factory.
     */
    @Override
    public UndoStringProvider createUndoProvider(int count) {
        return new MailsUndoStringProvider(count);
    }

    @Override
    public EditorFactory createEditorFactory(List selected) {
        // Folders come from the fragment's own selected-folder list rather than from the ids
        // passed in, while message ids, folder ids and the newsletter check use the passed list.
        List mailBoxFolders = getFragment().getSelectedFolders();
        return new EditorFactory.MailsEditorFactory(
                collectMessageIds(selected),
                mailBoxFolders,
                new EditOperationContextImpl(collectFolderIds(selected), hasNewsletterItems(selected), newsletterFlag)
        );
    }
}
