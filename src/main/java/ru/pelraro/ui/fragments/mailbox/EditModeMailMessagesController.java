/*
 * Mail-message edit controller that sends an analytics event before each action and then runs the
 * inherited behaviour. Each override reads the selected ids, count and current folder before
 * calling super, so tracking sees the selection as it was before the action changes it, for
 * example before applyMarkOperation clears it. It uses the wait-for-action dialog factory, and it
 * turns off select-all support, so isSelectAllEnabled is always false here.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;

public class EditModeMailMessagesController extends EditModeMailsController {

    private final EmailsActionAnalyticsHandler analyticsHandler;
    private MailsOperationCountEvaluator countEvaluator;

    /**
     * Passes the wait-for-action dialog factory up, so move completion uses that dialog rather
     * than the default one.
     */
    protected EditModeMailMessagesController(MailsAbstractFragment fragment, EmailsActionAnalyticsHandler analyticsHandler) {
        super(fragment, new WaitForActionDialogComplereFactory());
        countEvaluator = new MailsOperationCountEvaluator();
        this.analyticsHandler = analyticsHandler;
    }

    @Override
    protected boolean isSelectAllSupported() {
        // A false value fails isSelectAllEnabled, so a select-all tap always takes the
        // toggleSelectAll path.
        return false;
    }

    @Override
    protected String getMetaFolderFlag() {
        return getFragment().getMetaFolderAnalyticsValue();
    }

    @Override
    void applyMarkOperation(MarkOperation operation, EditorFactory factory) {
        // Tracking runs before super, because the non-dialog path in super clears the adapter
        // selection that getSelectedIds reads.
        analyticsHandler.trackMarkMailsAndUnselect(getMetaFolderFlag(), operation.getNameForLogger(),
                                                        factory.getCount(), getSelectedIds(), getFragment().getCurrentFolderId());
        super.applyMarkOperation(operation, factory);
    }

    @Override
    protected void moveOutOfSpam() {
        analyticsHandler.trackMarkNoSpamSelectedItems(getSelectedCount(), getMetaFolderFlag(),
                                                         countEvaluator.evaluate(getSelectedCount()), getSelectedIds(), getFragment().getCurrentFolderId());
        super.moveOutOfSpam();
    }

    @Override
    protected void moveToSpam() {
        analyticsHandler.trackMarkSpamSelectedItems(getSelectedCount(), getMetaFolderFlag(),
                                                    countEvaluator.evaluate(getSelectedCount()), getSelectedIds(), getFragment().getCurrentFolderId());
        super.moveToSpam();
    }

    @Override
    protected void moveSelected() {
        analyticsHandler.trackMoveSelectedItems(getSelectedCount(), getMetaFolderFlag(), countEvaluator.evaluate(getSelectedCount()),
                                                getFolderTypeName(getFragment().getCurrentFolder()), getSelectedIds(), getFragment().getCurrentFolderId());
        super.moveSelected();
    }

    @Override
    protected void archiveSelected() {
        analyticsHandler.trackArchiveSelectedMails(getSelectedCount(), getMetaFolderFlag(), countEvaluator.evaluate(getSelectedCount()),
                                                   getSelectedIds(), getFragment().getCurrentFolderId());
        super.archiveSelected();
    }

    @Override
    protected void deleteSelected() {
        // The trash folder type is reported as the destination, because deleteSelected moves to
        // trash rather than deleting.
        analyticsHandler.trackMoveToBinSelectedItems(getSelectedCount(), getMetaFolderFlag(), countEvaluator.evaluate(getSelectedCount()),
                MailBoxFolder.trashFolderType().getType(), getSelectedIds(), getFragment().getCurrentFolderId());
        super.deleteSelected();
    }

    @Override
    protected void deleteSelectedPermanently() {
        analyticsHandler.trackDeleteSelectedItems(getSelectedCount(), getMetaFolderFlag(), countEvaluator.evaluate(getSelectedCount()),
                                                  getSelectedIds(), getFragment().getCurrentFolderId());
        super.deleteSelectedPermanently();
    }
}
