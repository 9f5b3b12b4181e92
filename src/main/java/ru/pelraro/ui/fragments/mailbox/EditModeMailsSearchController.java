/*
 * Edit-mode controller for mail search results. Each bulk action (mark, spam, not spam, move,
 * archive, move to bin, delete for good) first runs the base controller's action and then sends a
 * search-results analytics event. The event carries the selected count and the value the count
 * evaluator derives from it. Moves also log the filter folder id, and moves to bin log the trash
 * folder type. Select all is off, and a set filter folder decides whether a folder is available.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator;

public class EditModeMailsSearchController extends EditModeMailsController {
    /**
     * Supplies the folder the search is filtered to; a null id means no single folder is set.
     */
    private final FilterFolderProvider filterFolderProvider;

    /**
     * Turns a selected count into the extra figure sent with each action event; each controller
     * has its own instance.
     */
    private final MailsOperationCountEvaluator operationCountEvaluator = new MailsOperationCountEvaluator();

    protected EditModeMailsSearchController(MailsAbstractFragment fragment, FilterFolderProvider folderProvider) {
        super(fragment);
        filterFolderProvider = folderProvider;
    }

    /**
     * A null filter id becomes "multiple", otherwise the id in decimal, so a filter on folder 42
     * logs "42".
     */
    private String getFolderIdForLogger() {
        Long filterFolderId = filterFolderProvider.getFilterFolderId();
        return filterFolderId == null ? "multiple" : String.valueOf(filterFolderId);
    }

    @Override
    protected boolean isSelectAllSupported() {
        return false;
    }

    @Override
    void applyMarkOperation(MarkOperation markOperation, EditorFactory editorFactory) {
        super.applyMarkOperation(markOperation, editorFactory);
        // Logs the editor factory's count rather than the selected count.
        MailAppDependencies.analytics(getContext()).markMailsAndUnselectSearchResults(markOperation.getNameForLogger(), editorFactory.getCount());
    }

    @Override
    protected void moveOutOfSpam() {
        super.moveOutOfSpam();
        // The count is read after the base action has run, so it reflects whatever selection the
        // base leaves; the other actions below keep the same order.
        final int count = getSelectedCount();
        MailAppDependencies.analytics(getContext()).markNoSpamSelectedItemsSearchResults(count, operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void moveToSpam() {
        super.moveToSpam();
        final int count = getSelectedCount();
        MailAppDependencies.analytics(getContext()).markSpamSelectedItemsSearchResults(count, operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void moveSelected() {
        super.moveSelected();
        final int count = getSelectedCount();
        MailAppDependencies.analytics(getContext()).moveSelectedItemsSearchResults(count, operationCountEvaluator.evaluate(count), getFolderIdForLogger());
    }

    @Override
    protected void archiveSelected() {
        super.archiveSelected();
        final int count = getSelectedCount();
        MailAppDependencies.analytics(getContext()).archiveSelectedMailsSearchResults(count, operationCountEvaluator.evaluate(count));
    }

    @Override
    protected void deleteSelected() {
        super.deleteSelected();
        final int count = getSelectedCount();
        MailAppDependencies.analytics(getContext()).moveToBinSelectedItemsSearchResults(count, operationCountEvaluator.evaluate(count), MailBoxFolder.trashFolderType().getType());
    }

    @Override
    protected void deleteSelectedPermanently() {
        super.deleteSelectedPermanently();
        final int count = getSelectedCount();
        MailAppDependencies.analytics(getContext()).deleteSelectedItemsSearchResults(count, operationCountEvaluator.evaluate(count));
    }

    @Override
    protected boolean isUnavailableFolder(DataManager dataManager, long folderId) {
        // The base check always runs, even when a set filter folder then makes its result unused.
        boolean isUnavailable = super.isUnavailableFolder(dataManager, folderId);
        // With a filter folder set, only the trash check decides: filtering on the trash folder
        // gives false (available), and any other filter folder gives true.
        Long filterFolderId = filterFolderProvider.getFilterFolderId();
        // Without a filter folder the default check applies
        return filterFolderId == null ? isUnavailable : !dataManager.getFoldersManager().isTrashFolder(filterFolderId);
    }

    interface FilterFolderProvider {
        Long getFilterFolderId();
    }
}
