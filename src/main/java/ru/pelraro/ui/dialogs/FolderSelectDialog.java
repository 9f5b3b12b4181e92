/*
 * Shows a folder list for moving entities and starts the follow-up command when a folder is
 * picked. createArguments packs the title, folder owner, editor factory, folder id filter, undo
 * listener factory, undo texts and move-dialog factory into the arguments, and the private getters
 * read them back. onCreateDialog builds the adapter from the filter and then requests folders,
 * which onFoldersLoaded puts into the adapter. Tapping a row calls onFolderSelected, which opens a
 * spam confirmation or a move-complete dialog aimed at this dialog's target fragment and logs the
 * choice.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.vk.qr.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailBoxFolderEntry;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.LoadRealFoldersEvent;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog;
import ru.pelraro.ui.fragments.adapter.folders.FoldersDialogListAdapter;
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersListAdapter;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.utils.Locator;

public class FolderSelectDialog extends MailboxContextOperationDialog implements LoadRealFoldersEvent.Receiver {

    protected static Bundle createArguments(int titleRes, EditorFactory factory, UndoStringProvider undoStringProvider,
                                 UndoListenerFabric undoListenerFabric, MoveCompleteDialogAbstractFactory moveCompleteDialogFactory,
                                 String account, long... filterFolders) {
        Bundle arg = new Bundle();
        arg.putInt("title", titleRes);
        arg.putString("folder_owner", account);
        arg.putSerializable("editor_factory", factory);
        arg.putLongArray("folder_ids", filterFolders);
        arg.putSerializable("undo_listener_fabric", undoListenerFabric);
        arg.putSerializable("undo_messages_provider", undoStringProvider);
        arg.putSerializable("move_dialog_factory", moveCompleteDialogFactory);
        return arg;
    }

    /**
     * Fills only the title, editor factory and folder filter; folder_owner and the undo and
     * move-dialog entries are absent.
     */
    protected static Bundle createBasicArguments(int titleRes, EditorFactory factory, long... filterFolders) {
        Bundle arg = new Bundle();
        arg.putInt("title", titleRes);
        arg.putSerializable("editor_factory", factory);
        arg.putLongArray("folder_ids", filterFolders);
        return arg;
    }

    /**
     * Created in onCreateDialog and shared by row clicks and folder loading; it is null until the
     * dialog is built.
     */
    private BaseFoldersListAdapter adapter;

    private MoveCompleteDialogAbstractFactory getMoveDialogFactory() {
        return (MoveCompleteDialogAbstractFactory) requireArguments().getSerializable("move_dialog_factory");
    }

    private EditorFactory getEditorFactory() {
        return (EditorFactory) requireArguments().getSerializable("editor_factory");
    }

    /**
     * The factory from the arguments returns a listener bound to the chosen folder id.
     */
    private UndoPreparedListener getUndoListener(long targetFolderId) {
        UndoListenerFabric fabric = (UndoListenerFabric) requireArguments().getSerializable("undo_listener_fabric");
        return fabric.getForFolder(targetFolderId);
    }

    private UndoStringProvider getUndoStringProvider() {
        return (UndoStringProvider) requireArguments().getSerializable("undo_messages_provider");
    }

    /**
     * Maps the tapped row to its folder entry in the adapter and handles it like any other
     * selection.
     */
    private void onItemClick(@SuppressWarnings("UnusedParameters") DialogInterface dialog, int position) {
        final BaseFoldersListAdapter listAdapter =  adapter;
        onFolderSelected(listAdapter.getItem(position));
    }

    /**
     * Wired to the positive button, which carries the cancel label; it records the cancellation
     * before closing.
     */
    private void onCancelClick(@SuppressWarnings("UnusedParameters") DialogInterface dialog,
                               @SuppressWarnings("UnusedParameters") int which) {
        MailAppDependencies.analytics(requireContext()).moveToFolderCancelled();
        dismissAllowingStateLoss();
    }

    public static FolderSelectDialog newInstance(int titleRes, EditorFactory factory, UndoListenerFabric undoListenerFabric,
            UndoStringProvider undoStringProvider, MoveCompleteDialogAbstractFactory moveCompleteDialogFactory,
            String account, long... filterFolders) {
        FolderSelectDialog dialog = new FolderSelectDialog();
        dialog.setArguments(createArguments(titleRes, factory, undoStringProvider, undoListenerFabric, moveCompleteDialogFactory,
                account, filterFolders));
        return dialog;
    }

    /**
     * Sends RESULT_OK with folder_id and editor_factory only while this fragment shows as a
     * dialog; otherwise nothing is sent.
     */
    private void returnResult(long folderId, EditorFactory factory) {
        if (getShowsDialog()) {
            Intent result = new Intent();
            result.putExtra("folder_id", folderId);
            result.putExtra("editor_factory", factory);
            sendResultIntent(Activity.RESULT_OK, result);
        }
    }

    public BaseFoldersListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Turns the folder_ids argument into a list, and a missing array gives an empty list. Each
     * 500000 or 500001 is followed by an extra 950, so {500000, 7} becomes [500000, 950, 7], and
     * an array holding both adds 950 twice.
     */
    protected List getFolderIds() {
        List<Long> folderIds = new ArrayList<>();
        long[] foldersFilter = requireArguments().getLongArray("folder_ids");
        if (foldersFilter != null) {
            for (long folderId : foldersFilter) {
                folderIds.add(folderId);
                if(folderId == 500001L || folderId == 500000L){
                    folderIds.add(950L);
                }
            }
        }
        return folderIds;
    }

    protected BaseFoldersListAdapter createAdapter(Context context) {
        return new FoldersDialogListAdapter(context, getFolderIds());
    }

    /**
     * Requests the real folders of the folder_owner account with this dialog as receiver, so the
     * list arrives in onFoldersLoaded.
     */
    protected void loadFolders() {
        String ownerName = requireArguments().getString("folder_owner");
        Locator.from(getContext()).locate(EventFactory.class).createLoadRealFoldersEvent(this, ownerName);
    }

    /**
     * A folder whose id equals the one returned by getSpamFolderId opens ConfirmMarkSpamDialog
     * under the SPAM_DIALOG code. Any other folder gets a move dialog from the argument factory,
     * coded by the MOVE action for the editor's entity, plus a RESULT_OK intent. In both branches
     * the undo listener is built for the chosen id, the new dialog targets this dialog's target
     * fragment, and the folder name goes to analytics.
     */
    protected void onFolderSelected(MailBoxFolderEntry entry) {
        final long folderId = entry.getId();
        final long spamFolderId = FolderGrantsManager.INSTANCE.getSpamFolderId(folderId, 950L);
        UndoPreparedListener undoListener = getUndoListener(folderId);
        if (folderId == spamFolderId) {
            ResultReceiverDialog dlg = ConfirmMarkSpamDialog.newInstance(getEditorFactory(), getUndoStringProvider(), undoListener);
            dlg.setTargetFragmentWithCode(getTargetFragment(), RequestCode.SPAM_DIALOG);
            requireFragmentManager().beginTransaction().add(dlg, "MarkSpam").commitAllowingStateLoss();
        } else {
            ResultReceiverDialog dlg = getMoveDialogFactory()
                    .createMoveCompleteDialog(folderId, getEditorFactory(), getUndoStringProvider(), undoListener);
            dlg.setTargetFragmentWithCode(getTargetFragment(),
                    EntityAction.MOVE.getCode(getEditorFactory().getEntity()));
            requireFragmentManager().beginTransaction().add(dlg, "MoveCompleteDialog")
                    .commitAllowingStateLoss();
            returnResult(folderId, getEditorFactory());
        }

        MailAppDependencies.analytics(getContext()).folderSelectDialogAction(entry.getName());
    }

    @Override
    public void onFoldersLoaded(List folders) {
        // Replaces the adapter items with the loaded list, which needs the adapter that
        // onCreateDialog created.
        adapter.setItems(folders);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fails fast, since the title and every argument getter read from the arguments.
        if (getArguments() == null) {
            throw new IllegalArgumentException("FolderSelectDialogs argument couldn't be null");
        }

        final Configuration configuration = Locator.from(requireContext()).locate(ConfigurationRepository.class).getConfiguration();

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // The adapter uses the builder's context and is indented up to the configured maximum
        // folder nesting level; it is assigned before loadFolders so onFoldersLoaded has an
        // adapter to fill.
        adapter = createAdapter(builder.getContext());
        adapter.setIndentLevel(configuration.getMaxNestingFoldersLevel());
        builder.setTitle(getArguments().getInt("title")).setAdapter(adapter, this::onItemClick)
                .setPositiveButton(R.string.cancel, this::onCancelClick);
        loadFolders();
        return builder.create().getDialog();
    }

}
