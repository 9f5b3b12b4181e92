/*
 * Turns one page of SearchItems from a prior search into MailMessages. The page is cut from the
 * full item list by offset and limit, grouped by folder, and each folder is opened read-only once
 * to get its messages by number and convert them. A map keyed by SearchItem then restores the
 * page's original order. The Result holds the page's messages and the size of the full item list.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;

class ImapSearchCommand extends BaseMessagesFetchCommand<ImapSearchCommand.Params, ImapSearchCommand.Result> {

    public static class Params {

        /**
         * The offset counts from 1: applyPageRange subtracts one before calling Range.fromPage, so
         * offset 1 becomes page index 0.
         */
        public Params(int offset, int limit, List searchItems) {
            this.offset = offset;
            this.limit = limit;
            this.searchItems = searchItems;
        }

        static int getOffset(Params params) {
            return params.offset;
        }

        static int getLimit(Params params) {
            return params.limit;
        }

        static List getSearchItems(Params params) {
            return params.searchItems;
        }

        private final int offset;
        private final int limit;
        private final List searchItems;

        public boolean equals(Object o) {
            if(this == o)
                return true;
            if(o == null || getClass() != o.getClass())
                return false;
            Params params = (Params)o;
            if(offset != params.offset)
                return false;
            if(limit != params.limit)
                return false;
            return searchItems.equals(params.searchItems);
        }

        public int hashCode() {
            int result = offset;
            result = 31 * result + limit;
            result = 31 * result + searchItems.hashCode();
            return result;
        }
    }

    public static class Result {

        public Result(List messages, int totalCount) {
            this.messages = messages;
            this.totalCount = totalCount;
        }

        public List getMessages() {
            return messages;
        }

        public int getTotalCount() {
            return totalCount;
        }

        private final List messages;
        private final int totalCount;
    }

    public ImapSearchCommand(IMAPStore store, Params params) {
        super(params, store);
    }

    private Message[] resolveMessages(Folder folder, List searchItems)
            throws MessagingException {
        // Builds an array in the same order as the items, taking each message by its stored
        // message number.
        Message result[] = new Message[searchItems.size()];
        for(int i = 0; i < searchItems.size(); i++) {
            SearchItem searchItem = (SearchItem)searchItems.get(i);
            result[i] = folder.getMessage(searchItem.getMessageNumber());
        }

        return result;
    }

    private List searchInFolder(IMAPStore store, MailBoxFolder folder, List searchItems)
            throws MessagingException {
        Folder imapFolder = store.getFolder(folder.getFullName());
        List list;
        try {
            imapFolder.open(1);
            Message messages[] = resolveMessages(imapFolder, searchItems);
            // The folder is closed in finally whether or not conversion succeeds.
            list = fetchAndConvertMessages(imapFolder, folder, messages);
        } finally {
            closeFolder(imapFolder);
        }
        return list;
    }

    /**
     * MailBoxFolder is the HashMap key, so grouping relies on its equals and hashCode; map order
     * is not the page order.
     */
    private Map groupByFolder(List searchItems) {
        Map map = new HashMap();
        for(Iterator it = searchItems.iterator(); it.hasNext();) {
            SearchItem item = (SearchItem)it.next();
            MailBoxFolder folder = item.getFolder();
            List folderItems = (List)map.get(folder);
            if(folderItems == null) {
                folderItems = new ArrayList();
                map.put(folder, folderItems);
            }
            folderItems.add(item);
        }

        return map;
    }

    private List applyPageRange(List searchItems) {
        // Range.fromPage receives the offset minus one and the limit, and subList cuts that window
        // from the items.
        Range range = Range.fromPage(Params.getOffset(getParams()) - 1, Params.getLimit(getParams()));
        return range.subList(searchItems);
    }

    protected Result performRequest(IMAPStore store)
            throws MessagingException {
        List searchItems = Params.getSearchItems(getParams());
        List pageItems = applyPageRange(searchItems);
        Map messages = new HashMap();
        // Cancellation is checked before each folder is opened.
        for(Iterator it = groupByFolder(pageItems).entrySet().iterator(); it.hasNext();) {
            Map.Entry folder = (Map.Entry) it.next();
            checkCancelled();
            List list = searchInFolder(store, (MailBoxFolder)folder.getKey(), (List) folder.getValue());
            // Pairs each item with the converted message at the same index, so it relies on
            // fetchAndConvertMessages returning one message per input message in order.
            for(int i = 0; i < ((List) folder.getValue()).size(); i++)
                messages.put(((List) folder.getValue()).get(i), list.get(i));

        }

        // Walks the page items in their original order and looks up each item's converted message.
        List pageMessages = new ArrayList(messages.size());
        SearchItem item;
        for(Iterator it = pageItems.iterator(); it.hasNext(); pageMessages.add((MailMessage)messages.get(item)))
            item = (SearchItem)it.next();

        // The total count is the size of all search items, not of the page; with 45 items any page
        // reports 45.
        return new Result(pageMessages, searchItems.size());
    }
}
