/*
 * Builds a parameter object holding an account name, an operation timestamp and one FolderInfo per
 * source item. The source items are either meta threads or mailbox folders. Each public factory
 * takes the account from the first list element and wraps the list in an extractor subclass.
 * fromExtractor then walks indices from 0 to size minus 1, asking the extractor for the folder id,
 * date and last server message id at each index. The two extractor subclasses differ only in which
 * getters supply the folder id and the date.
 */
package ru.pelraro.data.cmd.database.folders.move;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;

public class UpdateFolderMoveParams {

    private final String accountName;
    /**
     * Not final: setTimestamp can replace the operation time after the object is built.
     */
    private long timestamp;

    /**
     * The constructor stores the caller's list reference directly, so getFolderInfoList returns
     * that same list instance.
     */
    private final List folderInfos;

    public UpdateFolderMoveParams(String account, long timestamp, List<FolderInfo> folderInfos) {
        this.accountName = account;
        this.timestamp = timestamp;
        this.folderInfos = folderInfos;
    }

    private static UpdateFolderMoveParams fromExtractor(MoveValuesExtractor extractor) {
        // FolderInfo entries keep the extractor's item order, and an empty source list yields an
        // empty FolderInfo list.
        List folderParams = new ArrayList();
        final int size = extractor.size();
        for (int i = 0; i < size; i++) {
            folderParams.add(new FolderInfo(extractor.folderIdAt(i), extractor.dateAt(i), extractor.lastMessageIdAt(i)));
        }
        return new UpdateFolderMoveParams(extractor.getAccountName(), extractor.getTimestamp(), folderParams);
    }

    public static UpdateFolderMoveParams fromMetaThreads(List<MetaThread> threads, long operationTimestamp) {
        // An empty thread list gives an empty account name and no folder entries. Otherwise the
        // account comes from the first thread alone, and the other threads' accounts are not
        // compared with it.
        String accountName = threads.isEmpty() ? "" : threads.get(0).getAccount();
        return fromExtractor(new MetaThreadValuesExtractor(threads, accountName, operationTimestamp));
    }

    public static UpdateFolderMoveParams fromFolders(List<MailBoxFolder> folders, long operationTimestamp) {
        // Same rule as for threads: an empty list gives an empty account name, otherwise the first
        // folder's account is used.
        String accountName = folders.isEmpty() ? "" : folders.get(0).getAccountName();
        return fromExtractor(new MailBoxFoldersValuesExtractor(folders, accountName, operationTimestamp));
    }

    public String getAccountName() {
        return accountName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<FolderInfo> getFolderInfoList() {
        return folderInfos;
    }

    /**
     * Adapts a list of T to indexed accessors so that fromExtractor can build FolderInfo entries
     * without knowing the element type.
     */
    private static abstract class MoveValuesExtractor<T> {
        final List<T> items;
        private final String accountName;
        private final long timestamp;

        MoveValuesExtractor(List<T> items, String accountName, long timestamp) {
            // Read-only view of the caller's list: writes through it throw
            // UnsupportedOperationException, while later changes to the underlying list remain
            // visible.
            this.items = Collections.unmodifiableList(items);
            this.accountName = accountName;
            this.timestamp = timestamp;
        }

        String getAccountName() {
            return accountName;
        }

        long getTimestamp() {
            return timestamp;
        }

        int size() {
            return items.size();
        }

        abstract long folderIdAt(int index);

        abstract long dateAt(int index);

        abstract String lastMessageIdAt(int index);
    }

    private static class MailBoxFoldersValuesExtractor extends MoveValuesExtractor<MailBoxFolder> {
        MailBoxFoldersValuesExtractor(List<MailBoxFolder> folders, String accountName, long timestamp) {
            super(folders, accountName, timestamp);
        }

        @Override
        long folderIdAt(int index) {
            return items.get(index).getId();
        }

        @Override
        long dateAt(int index) {
            // For folders the date comes from the server last-modified value, whereas meta threads
            // supply their own date field.
            return items.get(index).getServerLastModified();
        }

        @Override
        String lastMessageIdAt(int index) {
            return items.get(index).getServerLastMessageId();
        }
    }

    private static class MetaThreadValuesExtractor extends MoveValuesExtractor<MetaThread> {

        MetaThreadValuesExtractor(List<MetaThread> threads, String accountName, long timestamp) {
            super(threads, accountName, timestamp);
        }

        @Override
        long folderIdAt(int index) {
            return items.get(index).getFolderId();
        }

        @Override
        long dateAt(int index) {
            return items.get(index).getDate();
        }

        @Override
        String lastMessageIdAt(int index) {
            return items.get(index).getServerLastMessageId();
        }
    }
}
