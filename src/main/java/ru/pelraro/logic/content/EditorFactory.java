/*
 * Builds the editors that apply one edit to a selection of mails, threads, meta threads or folders
 * and bundles them into a CompositeEditor. The selection lives in fields. The two edit methods
 * read those fields and call the subclass hooks getMailsEditor and getThreadsEditor, which read
 * the ids back through getMailsIds and getThreadsIds. The batch edit overload briefly replaces the
 * id fields with each group operation's ids so the hooks build editors for that operation, then
 * puts the old ids back. Three nested subclasses cover a mixed selection, mails only and threads
 * only, and differ in their editors, address-book queries and access checks.
 */
package ru.pelraro.logic.content;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookComposite;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.GroupAction;
import ru.pelraro.logic.cmd.UndoableGroupOperation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.CompositeEditor;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.dialogs.EntityAction;

public abstract class EditorFactory implements Serializable {

    private static final long serialVersionUID = 1640778388611706416L;
    /**
     * Mail and thread ids start as empty lists, so getCount and the isEmpty checks work before any
     * setter runs.
     */
    private List<String> mMailIds = Collections.emptyList();
    private List<String> mThreadIds = Collections.emptyList();
    @NonNull
    private List<MetaThread> mMetaThreadsInjection = Collections.emptyList();
    @NonNull
    private List<MailBoxFolder> mFolders = Collections.emptyList();
    /**
     * Shared with subclasses, which read the search-context flag and the folder ids for access
     * checks from it rather than from the folder list.
     */
    protected final EditOperationContext mOperationContext;

    protected EditorFactory(EditOperationContext operationContext) {
        mOperationContext = operationContext;
    }

    /**
     * Adds one folder access check per folder id of the operation context, in array order; with no
     * folder ids the editor gets no check.
     */
    protected void configureAccessChecks(Editor<? extends Editor<?>> editor) {
        long[] folders = getFolders();
        for (long folder : folders) {
            editor.withFolderAccessCheck(folder);
        }
    }

    /**
     * For each group operation in list order, adds a mails editor and then a threads editor, each
     * tagged with that operation's GroupAction and each only when the operation has such ids.
     * Folders and meta threads set on this factory are not added here. Example: operation A with
     * mails m1 and m2, then B with thread t1, gives mails editor(A) followed by threads editor(B).
     */
    public Editor<? extends Editor<?>> edit(DataManager dataManager, List<UndoableGroupOperation> operations) {
        Application context = dataManager.getApplicationContext();
        CommonDataManager manager = CommonDataManager.from(context);
        final CompositeEditor compositeEditor = new CompositeEditor(context, manager);
        // Copies of the current ids, so the fields can point at each operation's lists and be
        // restored afterwards.
        List<String> oldIds = new ArrayList<>(mMailIds);
        List<String> oldThreadIds = new ArrayList<>(mThreadIds);
        for (UndoableGroupOperation groupOperation : operations) {
            // getMailsEditor and getThreadsEditor read these fields through the getters, so the
            // fields must be set before those calls.
            mMailIds = groupOperation.getMailsIds();
            mThreadIds = groupOperation.getThreadsIds();
            GroupAction action = groupOperation.getAction();
            if (!mMailIds.isEmpty()) {
                Editor<? extends Editor<?>> mailsEditor = getMailsEditor(dataManager);
                compositeEditor.addEditor(mailsEditor.withGroupAction(action));
            }
            if (!mThreadIds.isEmpty()) {
                Editor<? extends Editor<?>> threadsEditor = getThreadsEditor(dataManager);
                compositeEditor.addEditor(threadsEditor.withGroupAction(action));
            }
        }
        // Restores the factory's own selection, so later edit, getCount or isHeaderEdited calls
        // see it and not the last operation's ids.
        mMailIds = oldIds;
        mThreadIds = oldThreadIds;

        return compositeEditor;
    }

    @Keep
    public int getCount() {
        // Counts mails, threads and meta threads but not folders, so a factory holding only
        // folders reports 0.
        return mMailIds.size() + mThreadIds.size() + mMetaThreadsInjection.size();
    }

    public long[] getFolders() {
        long[] longs = mOperationContext.getFolders();
        // Returns a fresh copy on each call, so a caller that changes the result does not change
        // the array the context returned.
        return Arrays.copyOf(longs, longs.length);
    }

    public List<String> getMailsIds() {
        // A read-only view over whichever list the field holds at call time; during the batch
        // edit, that is the current operation's list.
        return Collections.unmodifiableList(mMailIds);
    }

    public List<String> getThreadsIds() {
        return Collections.unmodifiableList(mThreadIds);
    }

    public boolean hasMetaThreads() {
        return !mMetaThreadsInjection.isEmpty();
    }

    public boolean hasNewsletters() {
        return mOperationContext.hasNewsletters();
    }

    public boolean isOpenedFromMailView() {
        return mOperationContext.isOpenedFromMailView();
    }

    public void setFolders(@NonNull List<MailBoxFolder> folders) {
        mFolders = folders;
    }

    protected void setMailIds(List<String> mailIds) {
        mMailIds = mailIds;
    }

    public void setMetaThreadsInjection(@NonNull List<MetaThread> metaThreadsInjection) {
        mMetaThreadsInjection = metaThreadsInjection;
    }

    protected void setThreadsIds(List<String> threadsIds) {
        mThreadIds = threadsIds;
    }

    /**
     * Folders take priority: when a folder list is set, only the folder editor is added and mail
     * and thread ids are skipped. Meta threads are added last in either case. Example: folders [f]
     * with mails [m] and one meta thread give a folder editor and a meta thread editor, and no
     * mails editor.
     */
    public Editor<? extends Editor<?>> edit(DataManager dataManager) {
        Application context = dataManager.getApplicationContext();
        CommonDataManager manager = CommonDataManager.from(context);
        final CompositeEditor compositeEditor = new CompositeEditor(context, manager);
        if (!mFolders.isEmpty()) {
            compositeEditor.addEditor(dataManager.getFolderManager().editFolders(mFolders));
        } else {
            if (!mMailIds.isEmpty()) {
                compositeEditor.addEditor(getMailsEditor(dataManager));
            }
            if (!mThreadIds.isEmpty()) {
                compositeEditor.addEditor(getThreadsEditor(dataManager));
            }
        }
        if (hasMetaThreads()) {
            compositeEditor.addEditor(dataManager.getMetaThreadManager().getEditor(mMetaThreadsInjection));
        }
        return compositeEditor;
    }

    public abstract Command<?, ?> getCheckSpamSenderInAddressBookCommand(ContactDataManager dataManager);

    public abstract EntityAction.Entity getEntity();

    protected abstract Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager);

    protected abstract Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager);
    public abstract boolean isHeaderEdited(HeaderInfo headerInfo);

    /**
     * Handles mixed selections of mails, threads, meta threads and folders; its mail and thread
     * editors get no folder access checks.
     */
    public static class CommonEditorFactory extends EditorFactory {

        private static final long serialVersionUID = 2664497904382994250L;

        @Override
        public Command<?, ?> getCheckSpamSenderInAddressBookCommand(ContactDataManager dataManager) {
            Command<?, ?> compositeCommand;
            // Each query stays null when its id list is empty, so the composite may receive one or
            // both as null.
            GetEmailsInAddressbookBase threadsEmails = null, mailsEmails = null;
            if (!getThreadsIds().isEmpty()) {
                threadsEmails = dataManager.queryAddressBookEmailsById(getThreadsIds().toArray(new String[]{}));
            }
            if (!getMailsIds().isEmpty()) {
                mailsEmails = dataManager.queryAddressBookEmails(getMailsIds().toArray(new String[]{}));
            }
            compositeCommand = new GetEmailsInAddressbookComposite(new GetEmailsInAddressbookComposite.Params(threadsEmails, mailsEmails));
            return compositeCommand;
        }

        @Override
        public EntityAction.Entity getEntity() {
            return EntityAction.Entity.COMMON;
        }

        @Override
        protected Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager) {
            // The flag passed is whether the operation runs in a search context.
            return dataManager.getMailManager().editMails(getMailsIds().toArray(new String[]{}))
                    .withFlag(mOperationContext.isSearchContext());
        }

        @Override
        protected Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager) {
            return dataManager.getThreadManager().editThreads(getThreadsIds().toArray(new String[]{}))
                    .withFlag(mOperationContext.isSearchContext());
        }

        @Override
        public boolean isHeaderEdited(HeaderInfo headerInfo) {
            // True when the header's mail id is among the mail ids or its thread id is among the
            // thread ids.
            return getMailsIds().contains(headerInfo.getMailMessageId()) ||
                    getThreadsIds().contains(headerInfo.getThreadId());
        }

        public CommonEditorFactory(EditOperationContext operationContext, List<String> mailIdsToEdit,
                                   List<String> threadIdsToEdit, List<MetaThread> injection, List<MailBoxFolder> folders) {
            super(operationContext);
            setMailIds(mailIdsToEdit);
            setThreadsIds(threadIdsToEdit);
            setMetaThreadsInjection(injection);
            setFolders(folders);
        }
    }

    /**
     * Mails-only factory: its thread ids stay at the empty default, so edit(DataManager) never
     * asks it for a threads editor.
     */
    public static class MailsEditorFactory extends EditorFactory {

        private static final long serialVersionUID = -622402455529740785L;

        @Override
        public Command<?, ?> getCheckSpamSenderInAddressBookCommand(ContactDataManager dataManager) {
            // Queries address-book emails for the mail ids only.
            return dataManager.queryAddressBookEmails(getMailsIds().toArray(new String[]{}));
        }

        @Override
        public EntityAction.Entity getEntity() {
            return EntityAction.Entity.MAIL;
        }

        @Override
        protected Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager) {
            Editor<? extends Editor<?>> editor = dataManager.getMailManager().editMails(getMailsIds().toArray(new String[]{}))
                    .withFlag(mOperationContext.isSearchContext());
            configureAccessChecks(editor);
            return editor;
        }

        @Override
        protected Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager) {
            return null;
        }

        @Override
        public boolean isHeaderEdited(HeaderInfo headerInfo) {
            return getMailsIds().contains(headerInfo.getMailMessageId());
        }

        public MailsEditorFactory(String mailIdToEdit, EditOperationContext operationContext) {
            // One mail and no folders, so edit(DataManager) takes the mail path.
            this(Collections.singletonList(mailIdToEdit), Collections.<MailBoxFolder>emptyList(), operationContext);
        }

        public MailsEditorFactory(List<String> mailIdsToEdit, List<MailBoxFolder> folders) {
            // Uses a fresh EditOperationContextImpl when the caller supplies no context.
            this(mailIdsToEdit, folders, new EditOperationContextImpl());
        }

        public MailsEditorFactory(List<String> mailIdsToEdit, List<MailBoxFolder> folders, EditOperationContext operationContext) {
            super(operationContext);
            setMailIds(mailIdsToEdit);
            setFolders(folders);
        }
    }

    /**
     * Threads-only factory: mail ids, meta threads and folders stay empty, so edit(DataManager)
     * builds only the threads editor.
     */
    public static class ThreadEditorFactory extends EditorFactory {

        private static final long serialVersionUID = 5777938110892858123L;

        @Override
        public Command<?, ?> getCheckSpamSenderInAddressBookCommand(ContactDataManager dataManager) {
            // Queries address-book emails by the thread ids.
            return dataManager.queryAddressBookEmailsById(getThreadsIds().toArray(new String[]{}));
        }

        @Override
        public EntityAction.Entity getEntity() {
            return EntityAction.Entity.THREAD;
        }

        @Override
        protected Editor<? extends Editor<?>> getMailsEditor(DataManager dataManager) {
            return null;
        }

        @Override
        protected Editor<? extends Editor<?>> getThreadsEditor(DataManager dataManager) {
            Editor<? extends Editor<?>> editor = dataManager.getThreadManager().editThreads(getThreadsIds().toArray(new String[]{}))
                    .withFlag(mOperationContext.isSearchContext());
            configureAccessChecks(editor);
            return editor;
        }

        @Override
        public boolean isHeaderEdited(HeaderInfo headerInfo) {
            // Matches on the header's thread id only.
            return getThreadsIds().contains(headerInfo.getThreadId());
        }

        public ThreadEditorFactory(List<String> threadIdsToEdit, EditOperationContext operationContext) {
            super(operationContext);
            setThreadsIds(threadIdsToEdit);
        }

    }

}
