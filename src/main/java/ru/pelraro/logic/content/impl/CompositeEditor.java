/*
 * Fans one editing action out to a list of child editors and gathers all their undo records into
 * one UndoableGroup. Each child added through addEditor gets this object as its command submitter,
 * so the commands the children build come back through submitCommand. submitCommand sends each
 * command to the data manager and returns an UndoableImpl for that command. Every action method
 * adds the children's results to the shared group and returns that group. As each submitted
 * command completes, onStepCompleted counts it; when the count reaches the group size, either the
 * undo listener is told or the undo delay is cancelled, and then the completion callback runs.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.DelayTask;
import ru.pelraro.data.cmd.database.UndoHolder;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.cmd.UndoableGroup;
import ru.pelraro.logic.cmd.UndoableImpl;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorCommandSubmitter;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class CompositeEditor extends BaseEditor<CompositeEditor> implements EditorCommandSubmitter {

    private enum CompletionStatus {
        OK, FAILED
    }

    private static final Log LOG = Log.getLog(CompositeEditor.class.getSimpleName());

    /**
     * Holds the editors returned by withSubmitter, so each entry already routes its commands back
     * here; entries are cast back to Editor wherever the list is walked.
     */
    private final List editors = new ArrayList();
    private UndoableGroup undoGroup;
    /**
     * Turns true once any step reports OK. Neither this flag nor completedCount is ever reset, so
     * both accumulate across every action run through this instance.
     */
    private boolean succeeded;
    private int completedCount;
    /**
     * Created lazily by obtainCancelable and reused afterwards; it stays null until the first
     * submitted command or the first undo cancel.
     */
    private Cancelable cancelable;

    public CompositeEditor(Context context, CommonDataManager manager) {
        super(context, manager);
        undoGroup = new UndoableGroup(getContext());
        // The group observer is registered here so that a cancel of the group's undo can stop the
        // delay task.
        undoGroup.registerObserver(new UndoGroupListener());
    }

    /**
     * Completion listener for one submitted command. On an OK status it stores the returned
     * UndoHolder in that command's UndoableImpl; it then reports the step result and hands the
     * command to the base listener.
     */
    private class UndoPrepareCommandCompletedListener extends DefaultDataManagerImpl.OnAuthCommandCompletedWithListener {

        private final UndoableImpl undoable;

        public UndoPrepareCommandCompletedListener(AccessCallBackHolder accessCallBackHolder,
                                                MailboxProfile profile,
                                                DataManager dataManager,
                                                UndoableImpl undoable) {
            super(accessCallBackHolder
                  , profile
                  , dataManager
                  , null);
            this.undoable = undoable;
        }

        @Override
        public void onCommandComplete(Command cmd) {
            // The result is cast to CommandStatus; any status other than OK counts as FAILED,
            // including error subtypes.
            CommandStatus<?> result = (CommandStatus<?>) cmd.getResult();
            if (result instanceof CommandStatus.OK) {
                undoable.setHolder((UndoHolder) result.getData());
                onStepCompleted(CompletionStatus.OK);
            } else {
                onStepCompleted(CompletionStatus.FAILED);
            }
            // The step is counted before the base handling runs, so the completion callback can
            // fire before the base listener has processed this command.
            super.onCommandComplete(cmd);
        }
    }

    private UndoPrepareCommandCompletedListener createUndoListener(UndoableImpl undoable) {
        return new UndoPrepareCommandCompletedListener(getAccessCallBackHolder()
                                                     , getMailboxContext().getProfile()
                                                     , getDataManager()
                                                     , undoable);
    }

    /**
     * No-op Cancelable used when no undo listener is set, so every caller can call cancel without
     * checking for null.
     */
    private static class EmptyCancelable implements Cancelable {

        @Override
        public void cancel() {
        }

    }

    /**
     * Returns the single cached Cancelable and creates it on first use. With an undo listener set,
     * it starts a DelayTask that lasts the undo delay from settings, on the RequestArbiter at HIGH
     * priority; otherwise it uses EmptyCancelable. The choice is made only once, so
     * withUndoListener must be called before the first submitCommand, or the no-op instance is
     * kept.
     */
    @NonNull
    private Cancelable obtainCancelable() {
        if (cancelable == null) {
            cancelable = isUndoListenerSet()
                    ? new DelayTask(BaseSettingsActivity.getUndoDelay(getContext()))
                    .execute(Locator.locate(getContext(), RequestArbiter.class), Priority.HIGH)
                    : new EmptyCancelable();
        }
        return cancelable;
    }

    /**
     * Tells the complete callback's OnCompleteListener that the batch has finished; does nothing
     * when no callback is set.
     */
    private void notifyCompleted() {
        DataManager.Callback callback = getCompleteCallback();
        if (callback != null) {
            callback.handle(new DataManager.Call<DataManager.OnCompleteListener>() {
                @Override
                public void call(DataManager.OnCompleteListener listener) {
                    listener.onCompleted();
                }
            });
        }
    }

    private void notifyUndoPrepared() {
        UndoPreparedListener undoListener = getUndoListener();
        if (undoListener != null) {
            undoListener.onUndoPrepared();
        }
    }

    /**
     * Counts one finished command. Example: with three undoables in the group and results FAILED,
     * OK, FAILED, succeeded turns true on the second result, and at the third count (3 == 3) the
     * undo listener is told. If all three fail, the delay task is cancelled instead. In either
     * case the complete callback fires when the count equals the group size.
     */
    private void onStepCompleted(CompletionStatus status) {
        succeeded |= status == CompletionStatus.OK ;
        completedCount++;
        if (completedCount == undoGroup.getSize()) {
            if (!succeeded) {
                obtainCancelable().cancel();
            } else {
                notifyUndoPrepared();
            }
            notifyCompleted();
        }
    }

    /**
     * Children must be added before calls to withAccessCallBack, withCustomProfile or
     * withoutAccessCheck, because those calls only reach editors already in the list.
     */
    public void addEditor(Editor editor) {
        editors.add(editor.withSubmitter(this));
    }

    @Override
    public CompositeEditor withAccessCallBack(AccessCallBackHolder chain) {
        super.withAccessCallBack(chain);
        for (Object editor : editors) {
            ((Editor) editor).withAccessCallBack(chain);
        }
        return this;
    }

    @Override
    public CompositeEditor withCustomProfile(MailboxProfile profile) {
        super.withCustomProfile(profile);
        for (Object editor : editors) {
            ((Editor) editor).withCustomProfile(profile);
        }
        return this;
    }

    @Override
    public CompositeEditor withUndoListener(UndoPreparedListener listener) {
        if (listener != null) {
            // A non-null listener makes the group the data manager's pending undo before the base
            // class stores the listener; a null listener leaves the pending undo unchanged.
            getDataManager().getUndoController().setPendingUndo(undoGroup);
        }
        return super.withUndoListener(listener);
    }

    @Override
    public CompositeEditor withoutAccessCheck(long folderId) {
        super.withoutAccessCheck(folderId);
        for (Object editor : editors) {
            ((Editor) editor).withoutAccessCheck(folderId);
        }
        return this;
    }

    @Override
    public Undoable commit() {
        MailAppDependencies.analytics(getContext()).sendUnsubscribeAnalytics();
        for (Object editor : editors) {
            undoGroup.addUndoable(((Editor) editor).commit());
        }
        return undoGroup;
    }

    /**
     * Sends an analytics event chosen by the target id: the trash folder id sends the move-to-bin
     * event with the trash folder type, -1 sends the delete event, and any other id sends none.
     */
    @Override
    public Undoable executeForId(long additionalId) {
        if (additionalId == MailBoxFolder.trashFolderId()) {
            MailAppDependencies.analytics(getContext()).sendMoveToBinAnalytics(MailBoxFolder.trashFolderType().getType());
        } else if (additionalId == -1) {
            MailAppDependencies.analytics(getContext()).sendDeleteAnalytics();
        }
        for (Object editor : editors) {
            undoGroup.addUndoable(((Editor) editor).executeForId(additionalId));
        }
        // When the current folder id is 500017 and the target passes isChildAllowedFolder, the
        // children also mark the messages unread, and those undoables join the same group.
        if (getMailboxContext().getFolderId() == 500017L &&
                MailBoxFolder.isChildAllowedFolder(additionalId)) {
            executeMark(MarkOperation.UNREAD_SET);
        }
        return undoGroup;
    }

    @Override
    public Undoable executeAll() {
        MailAppDependencies.analytics(getContext()).sendMarkNoSpamAnalytics();
        for (Object editor : editors) {
            undoGroup.addUndoable(((Editor) editor).executeAll());
        }
        return undoGroup;
    }

    /**
     * Adds each child's list of undoables to the group and returns a one-element list that holds
     * only the group.
     */
    @Override
    public List getSelection() {
        MailAppDependencies.analytics(getContext()).sendUnsubscribeAnalytics();
        for (Object editor : editors) {
            undoGroup.addUndoables(((Editor) editor).getSelection());
        }
        return Collections.singletonList((Undoable) undoGroup);
    }

    @Override
    public Undoable executeDefault() {
        MailAppDependencies.analytics(getContext()).sendArchiveAnalytics();
        for (Object editor : editors) {
            undoGroup.addUndoable(((Editor) editor).executeDefault());
        }
        return undoGroup;
    }

    @Override
    public Undoable executeMark(MarkOperation operation) {
        for (Object editor : editors) {
            undoGroup.addUndoable(((Editor) editor).executeMark(operation));
        }
        return undoGroup;
    }

    /**
     * Child editors call this for each command they build. The cancelable is obtained before
     * submission so the undo delay starts with the first command. The returned UndoableImpl
     * receives its holder only when the command completes OK.
     */
    @Override
    public Undoable submitCommand(Command cmd, Class coder) {
        UndoableImpl<?> undoable = new UndoableImpl(getContext(), coder);
        obtainCancelable();
        ((CommonDataManager) getDataManager()).submitRequest(cmd, createUndoListener(undoable));
        return undoable;
    }

    @Override
    public Undoable executeCurrent() {
        MailAppDependencies.analytics(getContext()).sendMarkSpamAnalytics();
        for (Object editor : editors) {
            undoGroup.addUndoable(((Editor) editor).executeCurrent());
        }
        return undoGroup;
    }

    /**
     * Observer of the group, in which only a cancel has an effect: it stops the delay task and
     * detaches this listener so a later cancel is not handled again. Prepared and run events are
     * only logged.
     */
    private class UndoGroupListener implements UndoPreparedListener {

        private static final long serialVersionUID = 4334801952315451904L;

        @Override
        public void onUndoCancelled() {
            LOG.d("onUndoCancelled");
            // If no command has been submitted yet, obtainCancelable creates the Cancelable at
            // this point.
            obtainCancelable().cancel();
            undoGroup.unregisterObserver(this);
        }

        @Override
        public void onUndoPrepared() {
            LOG.d("onUndoPrepared");
        }

        @Override
        public void onUndoRun(@NonNull Context context) {
            LOG.d("onUndoRun");
        }

    }
}
