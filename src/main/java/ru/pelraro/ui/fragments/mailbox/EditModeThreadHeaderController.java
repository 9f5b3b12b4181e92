/*
 * Edit-mode controller for the thread list toolbar. It maps each menu and sub-menu action to the
 * thread toolbar's ids and takes the menu layout from the toolbar configuration. It also builds
 * thread editors and thread-worded undo strings, and allows select all. Each bulk action runs the
 * base controller's action first. It then sends a thread-list analytics event with the selected
 * count, read after the action, and the value the count evaluator derives from it.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;

public class EditModeThreadHeaderController extends EditModeController {
    /**
     * Turns a selected count into the extra figure sent with each action event; each controller
     * has its own instance.
     */
    private final MailsOperationCountEvaluator operationCountEvaluator = new MailsOperationCountEvaluator();

    protected EditModeThreadHeaderController(MailsAbstractFragment fragment) {
        // The base controller gets a new dialog factory for every controller instance.
        super(fragment, new WaitForActionDialogComplereFactory());
    }

    /**
     * Sub-menu ids for flag, read, unflag and unread; the top-level action ids for the same
     * operations come later and are different resources.
     */
    @Override
    protected int getFlagSubMenuId() {
        return R.id.toolbar_thread_sub_action_flag;
    }

    @Override
    protected int getReadSubMenuId() {
        return R.id.toolbar_thread_sub_action_read;
    }

    @Override
    protected int getUnflagSubMenuId() {
        return R.id.toolbar_thread_sub_action_unflag;
    }

    @Override
    protected int getUnreadSubMenuId() {
        return R.id.toolbar_thread_sub_action_unread;
    }

    @Override
    public UndoStringProvider createUndoProvider(int msgsCount) {
        // Undo messages are worded for threads and sized by the given message count.
        return new ThreadsUndoStringProvider(msgsCount);
    }

    @Override
    protected boolean isSelectAllSupported() {
        return true;
    }

    @Override
    void applyMarkOperation(MarkOperation markOperation, EditorFactory editorFactory) {
        super.applyMarkOperation(markOperation, editorFactory);
        // Logs the operation name with the editor factory's count, not the selected count.
        MailAppDependencies.analytics(getContext()).markMailsAndUnselectThreadList(markOperation.getNameForLogger(), editorFactory.getCount());
    }

    @Override
    protected void moveOutOfSpam() {
        super.moveOutOfSpam();
        final int count = getSelectedCount();
        MailAppDependencies.analytics(getContext()).markNoSpamSelectedItemsThreadList(count, operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void moveToSpam() {
        super.moveToSpam();
        final int count = getSelectedCount();
        MailAppDependencies.analytics(getContext()).markSpamSelectedItemsThreadList(count, operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void moveSelected() {
        super.moveSelected();
        final int count = getSelectedCount();
        // Unlike the other events, a move also logs the type name that getFolderTypeName gives for
        // the fragment's current folder.
        MailAppDependencies.analytics(getContext()).moveSelectedItemsThreadList(count, operationCountEvaluator.evaluate(count), getFolderTypeName(getFragment().getCurrentFolder()));
    }

    @Override
    protected void archiveSelected() {
        super.archiveSelected();
        final int count = getSelectedCount();
        MailAppDependencies.analytics(getContext()).archiveSelectedMailsThreadList(count, operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void deleteSelected() {
        super.deleteSelected();
        final int count = getSelectedCount();
        // Moving to bin logs the trash folder type as the target.
        MailAppDependencies.analytics(getContext()).moveToBinSelectedItemsThreadList(count, operationCountEvaluator.evaluate(count), MailBoxFolder.trashFolderType().getType());
    }

    @Override
    protected void deleteSelectedPermanently() {
        super.deleteSelectedPermanently();
        final int count = getSelectedCount();
        MailAppDependencies.analytics(getContext()).deleteSelectedItemsThreadList(count, operationCountEvaluator.evaluate(count));
    }

    @Override
    protected int getArchiveMenuId() {
        return R.id.toolbar_thread_action_archive;
    }

    @Override
    protected int getDeleteMenuId() {
        return R.id.toolbar_thread_action_delete;
    }

    @Override
    protected int getFlagMenuId() {
        return R.id.toolbar_thread_action_flag;
    }

    @Override
    protected int getMoveMenuId() {
        return R.id.toolbar_thread_action_move;
    }

    @Override
    protected int getPinMenuId() {
        return R.id.toolbar_thread_action_pin;
    }

    @Override
    protected int getReadMenuId() {
        return R.id.toolbar_thread_action_read;
    }

    @Override
    protected int getSpamMenuId() {
        return R.id.toolbar_thread_action_spam;
    }

    @Override
    public int getUnflagMenuId() {
        return R.id.toolbar_thread_action_unflag;
    }

    @Override
    protected int getUnpinMenuId() {
        return R.id.toolbar_thread_action_unpin;
    }

    @Override
    protected int getUnspamMenuId() {
        return R.id.toolbar_thread_action_unspam;
    }

    @Override
    protected int getUnreadMenuId() {
        return R.id.toolbar_thread_action_unread;
    }

    @Override
    public EditorFactory createEditorFactory(List list) {
        // Each call wraps the given raw list in a thread editor with a new operation context, so
        // no context is shared between calls.
        return new EditorFactory.ThreadEditorFactory(list, new EditOperationContextImpl());
    }

    @Override
    protected int getMenuResId() {
        // The menu layout comes from the shared toolbar configuration rather than a fixed
        // resource.
        return toolbarConfiguration.getEditThreadsMenu();
    }
}
