/*
 * Merges messages, thread summaries and meta-threads into one list, up to a limit. Each source is
 * wrapped in a selector that exposes the id of its next item, and the loop repeatedly takes the
 * item with the greatest id, so the result is in descending id order only if each source already
 * is. When threading is on for the folder, messages already covered by a thread, by thread id or
 * as a thread's last message, are removed before merging. It runs on the DATABASE single-command
 * executor.
 */
package ru.pelraro.logic.cmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class UnionMailEntitiesInListCommand extends Command<UnionMailEntitiesInListCommand.Params, List<MailListItem<?>>> {

    protected UnionMailEntitiesInListCommand() {
        super(null);
    }

    @Override
    protected List<MailListItem<?>> onExecute(ExecutorSelector executorSelector) {
        List<MailListItem<?>> result = new LinkedList<>();
        // Threaded folders merge three sources; otherwise the threads list is not consulted and
        // every message is merged with the meta-threads.
        List<MessageIdSelector> selectors = MailBoxFolder.isThreadEnabled(getParams().folderId)
                ? Arrays.<MessageIdSelector>asList(new FromMessagesIdSelector(getUnthreadedMessages()),
                        new FromThreadsIdSelector(getParams().threads),
                        new FromMetaThreadsIdSelector(getParams().metaThreads))
                : Arrays.<MessageIdSelector>asList(new FromMessagesIdSelector(getParams().messages),
                        new FromMetaThreadsIdSelector(getParams().metaThreads));
        // Merges the sources by taking the item with the greatest id each time
        while(result.size() < getParams().limit || getParams().limit == 0) {
            // An exhausted selector reports the empty string, which is not greater than this start
            // value, so nextSelector stays null once every source is spent.
            String maxId = "";
            MessageIdSelector nextSelector = null;
            for(MessageIdSelector selector : selectors) {
                String id = selector.peekId();
                // Comparison is lexicographic, so "9" beats "10"; the strict test means that on
                // equal ids the earlier selector wins, in the order messages, threads,
                // meta-threads.
                if(id.compareTo(maxId) > 0) {
                    nextSelector = selector;
                    maxId = id;
                }
            }
            // This break is the only exit when the limit is 0, which means no limit; a negative
            // limit makes the loop condition false at once and yields an empty list.
            if(nextSelector == null ) {
                break;
            }
            result.add(nextSelector.takeNext());
        }
        return result;
    }

    private List<MailMessage> getUnthreadedMessages() {
        List<MailMessage> messages = getParams().getMessages();
        Set<Object> threadIds = getThreadIds();
        Set<String> lastMessageIds = getLastMessageIds();
        List<MailMessage> unthreaded = new ArrayList<>(messages.size());
        for(MailMessage message : messages) {
            // Drops a message if its thread has a representation in params, or if its getId value
            // is some thread's last message id, so it is not listed twice.
            if(!threadIds.contains(message.getMailThreadId()) && !lastMessageIds.contains(message.getId())) {
                unthreaded.add(message);
            }
        }
        return unthreaded;
    }

    /**
     * Typed as Object because it is only checked for containment against getMailThreadId values.
     */
    private Set<Object> getThreadIds() {
        Set<Object> ids = new HashSet<>();
        for(MailThreadRepresentation threadRepr : getParams().threads) {
            ids.add(threadRepr.getMailThread().getId());
        }
        return ids;
    }

    private Set<String> getLastMessageIds() {
        Set<String> ids = new HashSet<>();
        for(MailThreadRepresentation threadRepr : getParams().threads) {
            ids.add(threadRepr.getLastMessageId());
        }
        return ids;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("DATABASE");
    }

    private interface MessageIdSelector {
        String peekId();
        MailListItem takeNext();
    }

    private static class FromMessagesIdSelector extends FromEntityIdSelector<MailMessage> {

        FromMessagesIdSelector(List<MailMessage> messages) {
            super(messages);
        }

        @Override
        protected String extractId(MailMessage entity) {
            // Messages are ordered by their mail message id, while threads and meta-threads use
            // their last message id, so all three sources compete on message ids.
            return entity.getMailMessageId();
        }
    }

    private static class FromMetaThreadsIdSelector extends FromEntityIdSelector<MetaThread> {

        FromMetaThreadsIdSelector(List<MetaThread> metaThreads) {
            super(metaThreads);
        }

        @Override
        protected String extractId(MetaThread entity) {
            return entity.getLastMessageId();
        }
    }

    private static class FromThreadsIdSelector extends FromEntityIdSelector<MailThreadRepresentation> {

        FromThreadsIdSelector(List<MailThreadRepresentation> mailThreads) {
            super(mailThreads);
        }

        @Override
        protected String extractId(MailThreadRepresentation entity) {
            return entity.getLastMessageId();
        }
    }

    private static abstract class FromEntityIdSelector<T extends MailListItem<?>> implements MessageIdSelector {
        private Iterator<T> iterator;
        private MailListItem<?> current;

        FromEntityIdSelector(List<T> entities) {
            iterator = entities.iterator();
            // Loads the first item into current; the null returned for the previously empty slot
            // is discarded.
            takeNext();
        }

        protected abstract String extractId(T entity);

        @Override
        public String peekId() {
            // current is the next item to hand out, and null marks the end of the source.
            return current != null ? extractId((T) current) : "";
        }

        @Override
        public MailListItem takeNext() {
            // Returns the item peeked so far and advances; past the end it returns null, which the
            // merge loop never adds because it only takes from selectors with a non-empty id.
            MailListItem result = current;
            if(iterator.hasNext()) {
                current = iterator.next();
            } else {
                current = null;
            }
            return result;
        }
    }

    public static class Params {
        private List<MailMessage> messages;
        private List<MailThreadRepresentation> threads;
        private List<MetaThread> metaThreads;
        /**
         * Maximum number of merged items, where 0 means no maximum.
         */
        private long limit;
        private long folderId;

        List<MailMessage> getMessages() {
            return messages;
        }

        List<MailThreadRepresentation> getThreads() {
            return threads;
        }

        List<MetaThread> getMetaThreads() {
            return metaThreads;
        }

        long getLimit() {
            return limit;
        }

        /**
         * Equality covers all five fields, with the lists compared element by element.
         */
        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            } else if (o instanceof Params) {
                Params other = (Params) o;
                return limit == other.limit
                        && folderId == other.folderId
                        && Objects.equals(messages, other.messages)
                        && Objects.equals(threads, other.threads)
                        && Objects.equals(metaThreads, other.metaThreads);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash(messages, threads, metaThreads, limit, folderId);
        }
    }
}
