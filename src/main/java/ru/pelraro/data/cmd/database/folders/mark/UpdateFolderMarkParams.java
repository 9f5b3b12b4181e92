/*
 * Carries the mark operation, the account and a list of per-folder FolderInfo values, which
 * UpdateFolderMarkDbCmd reads through the getters. The static factories build it either from meta
 * threads or from mailbox folders. Each factory wraps its input in a MarkValuesExtractor subclass
 * that reads the folder id, date and server last message id by index, and createFromExtractor
 * turns every index into one FolderInfo. equals and hashCode cover all three fields.
 */
package ru.pelraro.data.cmd.database.folders.mark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;

public class UpdateFolderMarkParams {
    private final MarkOperation operation;
    private final String account;
    private final List folderInfos;

    /**
     * The list reference is stored as given, without a copy, so later changes to the caller's list
     * show through getFolderInfoList.
     */
    public UpdateFolderMarkParams(MarkOperation markOperation, String account, List folderInfoList) {
        operation = markOperation;
        this.account = account;
        this.folderInfos = folderInfoList;
    }

    /**
     * Builds one FolderInfo per item, in input order, from the folder id, date and last message
     * id; an empty extractor yields an empty list. Account and operation come from the extractor,
     * not from the items.
     */
    private static UpdateFolderMarkParams createFromExtractor(MarkValuesExtractor extractor) {
        List folderInfos = new ArrayList<>();

        for (int i = 0; i < extractor.getCount(); i++) {
            folderInfos.add(new FolderInfo(extractor.getFolderIdAt(i), extractor.getDateAt(i), extractor.getLastMessageIdAt(i)));
        }

        String account = extractor.getAccount();
        MarkOperation operation = extractor.getOperation();
        return new UpdateFolderMarkParams(operation, account, folderInfos);
    }

    public static UpdateFolderMarkParams fromMetaThreads(List<MetaThread> metaThreads, MarkOperation operation) {
        // Only the first meta thread supplies the account; an empty list falls back to an empty
        // account and produces no folder infos.
        String account = metaThreads.isEmpty() ? "" : metaThreads.get(0).getAccount();
        return createFromExtractor(new MetaThreadValuesExtractor(metaThreads, account, operation));
    }

    public static UpdateFolderMarkParams fromFolders(List<MailBoxFolder> mailBoxFolders, MarkOperation operation) {
        // Like fromMetaThreads, but the folder id is the folder's own id and the date is its
        // server last-modified value.
        String account = mailBoxFolders.isEmpty() ? "" : mailBoxFolders.get(0).getAccountName();
        return createFromExtractor(new MailBoxFoldersValuesExtractor(mailBoxFolders, account, operation));
    }

    public String getAccount() {
        return account;
    }

    public MarkOperation getOperation() {
        return operation;
    }

    public List getFolderInfoList() {
        return folderInfos;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UpdateFolderMarkParams that = (UpdateFolderMarkParams) o;
        return operation == that.operation &&
                Objects.equals(account, that.account) &&
                Objects.equals(folderInfos, that.folderInfos);
    }

    @Override
    public int hashCode() {
        return Objects.hash(operation, account, folderInfos);
    }

    /**
     * Reads the folder id, date and last message id directly from the meta thread at each index.
     */
    private static class MetaThreadValuesExtractor extends MarkValuesExtractor<MetaThread> {

        MetaThreadValuesExtractor(List<MetaThread> items, String account, MarkOperation operation) {
            super(items, account, operation);
        }

        @Override
        long getFolderIdAt(int index) {
            return items.get(index).getFolderId();
        }

        @Override
        long getDateAt(int index) {
            return items.get(index).getDate();
        }

        @Override
        String getLastMessageIdAt(int index) {
            return items.get(index).getServerLastMessageId();
        }
    }

    /**
     * For folders, the date slot is filled from the server last-modified value.
     */
    private static class MailBoxFoldersValuesExtractor extends MarkValuesExtractor<MailBoxFolder> {

        MailBoxFoldersValuesExtractor(List<MailBoxFolder> items, String account, MarkOperation operation) {
            super(items, account, operation);
        }

        @Override
        long getFolderIdAt(int index) {
            return items.get(index).getId();
        }

        @Override
        long getDateAt(int index) {
            return items.get(index).getServerLastModified();
        }

        @Override
        String getLastMessageIdAt(int index) {
            return items.get(index).getServerLastMessageId();
        }

    }

    /**
     * Index-based view over the source items: subclasses supply per-index reads, and getCount
     * bounds the indices that createFromExtractor visits.
     */
    private static abstract class MarkValuesExtractor<T> {
        final List<T> items;
        private final String account;
        private final MarkOperation operation;

        MarkValuesExtractor(List<T> items, String account, MarkOperation operation) {
            // The unmodifiable wrapper keeps the extractor from altering the caller's list, though
            // changes the caller makes still show through.
            this.items = Collections.unmodifiableList(items);
            this.account = account;
            this.operation = operation;
        }

        String getAccount() {
            return account;
        }

        MarkOperation getOperation() {
            return operation;
        }

        int getCount() {
            return items.size();
        }

        abstract long getFolderIdAt(int index);

        abstract long getDateAt(int index);

        abstract String getLastMessageIdAt(int index);

    }

}
