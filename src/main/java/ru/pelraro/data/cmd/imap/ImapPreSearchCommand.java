/*
 * Runs one IMAP search term across a list of folders and returns one sorted list of SearchItems,
 * one for each matching message. Each folder is opened read-only, searched, and has UID and
 * internal date fetched for its hits before it is closed. Folders with the \Noselect attribute are
 * skipped. Cancellation is checked before each folder is searched.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.search.SearchTerm;

import ru.pelraro.data.entities.MailBoxFolder;

class ImapPreSearchCommand extends BaseMessagesFetchCommand<ImapPreSearchCommand.Params, List<SearchItem>> {

    public static class Params {
        static SearchTerm getTerm(Params params) {
            return params.term;
        }

        static List getFolders(Params params) {
            return params.folders;
        }

        private final SearchTerm term;
        private final List folders;

        /**
         * Term and folder list are stored without copying; equals and hashCode rely on their own
         * equals and hashCode.
         */
        public Params(SearchTerm term, List folders) {
            this.term = term;
            this.folders = folders;
        }
        public boolean equals(Object o) {
            if(this == o)
                return true;
            if(o == null || getClass() != o.getClass())
                return false;
            Params params = (Params)o;
            if(!term.equals(params.term))
                return false;
            return folders.equals(params.folders);
        }

        @Override
        public int hashCode() {
            int result = term.hashCode();
            result = 31 * result + folders.hashCode();
            return result;
        }
    }

    public ImapPreSearchCommand(Params params, IMAPStore store) {
        super(params, store);
    }

    private Collection searchFolder(IMAPStore store, MailBoxFolder folder, SearchTerm term)
            throws MessagingException {
        IMAPFolder imapFolder = (IMAPFolder)store.getFolder(folder.getFullName());
        // The attribute array is wrapped in a list only so that contains can be used.
        ArrayList list = new ArrayList(Arrays.asList(imapFolder.getAttributes()));
        // A \Noselect folder cannot be opened, so it yields no results instead of failing the
        // whole search.
        if(list.contains("\\Noselect")) {
            return Collections.emptyList();
        } else {
            Message searchResults[];
            Collection res;
            try {
                // Mode 1 is Folder.READ_ONLY; searching does not need write access.
                imapFolder.open(1);
                searchResults = imapFolder.search(term);
                // Runs while the folder is still open, since it works on the found messages before
                // closeFolder in finally.
                fetchUidAndInternalDate(imapFolder, searchResults);
                res = new ArrayList();
                for(int i = 0; i < searchResults.length; i++)
                    res.add(new SearchItem(folder, searchResults[i]));
            } finally {
                closeFolder(imapFolder);
            }
            return res;
        }
    }

    protected List performRequest(IMAPStore store)
            throws MessagingException {
        List result = new ArrayList();
        List folders = ImapPreSearchCommand.Params.getFolders(getParams());
        MailBoxFolder folder;
        Collection folderMessages;
        // The folder's results are appended in the loop's update clause, that is after each body
        // run, so a cancelled or failing folder adds nothing.
        for(Iterator it = folders.iterator(); it.hasNext(); result.addAll(folderMessages)) {
            folder = (MailBoxFolder)it.next();
            checkCancelled();
            folderMessages = searchFolder(store, folder, ImapPreSearchCommand.Params.getTerm(getParams()));
        }

        // Sorted with SearchItem's own ordering across all folders, so items from different
        // folders are interleaved.
        Collections.sort(result);
        return result;
    }
}
