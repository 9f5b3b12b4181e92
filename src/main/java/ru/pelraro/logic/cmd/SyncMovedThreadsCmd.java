/*
 * Pushes locally recorded thread moves to the server and then clears the local change marks. The
 * constructor queues a database select of threads whose changes carry bit 4. When that select
 * returns, onExecuteCommand rebuilds each thread's folder history from its payload plus its
 * current folder. It feeds a RequestCollector with spam, unspam, move and remove requests, which
 * are then added as server commands in that order. As each server request returns, the collector
 * records which rows and folders succeeded; once nothing is pending it adds a mark-clearing
 * database command, and after that a folder sync-status update.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearThreadsMarksAndPayloadDbCmd;
import ru.pelraro.data.cmd.database.ClearThreadsMarksDbCmd;
import ru.pelraro.data.cmd.database.SelectLocalChangedThreadsDbCmd;
import ru.pelraro.data.cmd.database.folders.UpdateFolderSyncStatusDbCmd;
import ru.pelraro.data.cmd.server.MoveThreadCommand;
import ru.pelraro.data.cmd.server.RemoveThreadCommand;
import ru.pelraro.data.cmd.server.SpamThreadCommand;
import ru.pelraro.data.cmd.server.ThreadPostBaseParams;
import ru.pelraro.data.cmd.server.ThreadPostServerRequest;
import ru.pelraro.data.cmd.server.UnspamThreadCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.config.MigrateToPostUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.CollectionUtils;

public class SyncMovedThreadsCmd extends AuthorizedCommandImpl {

    private static final Log log = Log.getLog("SyncMovedThreadsCmd");
    /**
     * Mask with only bit 4 set. The same mask selects the changed threads in the constructor and
     * reaches the mark-clearing command through getChangesBitmask, so both work on the same change
     * flag.
     */
    private final ChangesBitmask changesBitmask = new ChangesBitmask.Builder(0).setBit(4, true).build();
    /**
     * Holds every queue and id set for this run; it is shared by all the request methods and by
     * the result handling in onExecuteCommand.
     */
    private final RequestCollector collector;

    public SyncMovedThreadsCmd(Context context, MailboxContext mailboxContext) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));

        // The collector keeps this command so its flush methods can append sub-commands to it.
        collector = new RequestCollector(mailboxContext, context, this);

        addCommand(new SelectLocalChangedThreadsDbCmd(context, new SelectLocalChangedThreadsDbCmd.Params(mailboxContext.getProfile().getLogin(), changesBitmask)));
    }

    /**
     * Folder history of a thread: the folder ids stored in its change payload, followed by its
     * current folder id as the last entry. For payload [0, 7] and current folder 9 the result is
     * [0, 7, 9].
     */
    private LinkedList<Long> buildHistory(MailThreadRepresentation representation) {
        LinkedList<Long> history = new LinkedList<>();
        history.addAll(representation.getPayloadAsFoldersList());
        long folderId = representation.getFolderId();
        history.add(folderId);
        return history;
    }

    /**
     * Turns a history into move steps. Each group from CollectionUtils.groupInPairs supplies a
     * source (its first id) and a destination (its second id), so each group must hold at least
     * two ids. The group's index becomes the step position, and every step carries the same thread
     * id, last message id and row id.
     */
    private List<IndexFoldersThreadNode> separateNodes(List<Long> origin, String threadId, String lastMsgId, int rowId) {
        List<IndexFoldersThreadNode> result = new ArrayList<>();
        List<List<Long>> pairs = CollectionUtils.groupInPairs(origin, 2, ArrayList.class);
        for (int i = 0; i < pairs.size(); i++) {
            List<Long> groupedFolderIds = pairs.get(i);
            SrcDstFolderPair pair = new SrcDstFolderPair(groupedFolderIds.get(0), groupedFolderIds.get(1));
            ThreadTuple tuple = new ThreadTuple(threadId, lastMsgId, rowId);
            FoldersThreadNode node = new FoldersThreadNode(pair, tuple);
            result.add(new IndexFoldersThreadNode(i, node));
        }
        return result;
    }

    /**
     * Builds one entry for the thread per folder id in the given list, in list order, through
     * ThreadPostBaseParams.Builder; the result serves both as request payload and for markChanged.
     */
    private Collection<MailThreadRepresentation> buildRepresentations(MailThreadRepresentation representation, List<Long> history) {
        ThreadPostBaseParams.Builder builder = new ThreadPostBaseParams.Builder();
        for (Long folderId : history) {
            builder.addRepresentation(representation, folderId);
        }
        return builder.getRepresentations();
    }

    /**
     * Feeds the already sorted steps to the collector one by one; the collector's map keeps this
     * order, so lower positions are posted first.
     */
    private void applyGroupTree(RequestCollector requestCollector, List<IndexFoldersThreadNode> moveList) {
        for (IndexFoldersThreadNode integerFoldersThreadNodePair : moveList) {
            requestCollector.addGroupNode(integerFoldersThreadNodePair);
        }
    }

    /**
     * Queues a server remove only when the history ends with the trash folder id followed by -1.
     * For payload [5, trash] and current folder -1 the history is [5, trash, -1], and the thread
     * is queued and marked; [trash, 5] or a lone [-1] is left alone. The size check keeps get(size
     * - 2) from failing on a one-entry history.
     */
    private void requestRemoveHistory(RequestCollector requestCollector, MailThreadRepresentation representation) {
        LinkedList<Long> history;
        history = buildHistory(representation);
        log.d("requestRemoveHistory: " + history);
        log.d("requestRemoveHistory[size]: " + history.size());
        log.d("requestRemoveHistory[last]: " + history.getLast());
        log.d("requestRemoveHistory[prev]: " + (history.size() >= 2 ? history.get(history.size() - 2) : null));
        if (history.size() >= 2 && history.getLast().longValue() == -1L && history.get(history.size() - 2).longValue() == MailBoxFolder.trashFolderId()) {
            // The representation is queued unchanged; flushRemoves later enters each one under the
            // trash folder id when it builds the request.
            requestCollector.queueRemove(Collections.singletonList(representation));
            requestCollector.markChanged(Collections.singletonList(representation));
        }
    }

    /**
     * Decides spam or unspam requests from the history. The first -1 is dropped, then one trailing
     * trash id, so [3, 950, trash] becomes [3, 950]. If what remains ends in 950, every earlier
     * folder becomes a spam entry. Otherwise, if 950 appears anywhere, a single unspam entry for
     * folder 950 is queued. Both cases also mark the thread's rows for clearing.
     */
    private void requestHistoryOperations(RequestCollector requestCollector, MailThreadRepresentation representation) {
        LinkedList<Long> history = buildHistory(representation);
        // remove(Object) with a boxed Long drops only the first equal element; it does not remove
        // by index.
        history.remove(Long.valueOf(-1L));
        if (history.getLast().longValue() == MailBoxFolder.trashFolderId()) {
            history.removeLast();
        }
        if (isLastFolderSpam(history)) {
            // All folders before the final 950: for [0, 4, 950] that is [0, 4].
            List<Long> origin = history.subList(0, history.size() - 1);
            Collection<MailThreadRepresentation> representations = buildRepresentations(representation, origin);
            requestCollector.queueSpam(representations);
            requestCollector.markChanged(representations);
        } else if (isMovedOutOfSpam(history)) {
            // Unspam always addresses folder 950 alone, whatever the other history entries are.
            List<Long> unspamFolders = Collections.singletonList(950L);
            Collection<MailThreadRepresentation> representations = buildRepresentations(representation, unspamFolders);
            requestCollector.queueUnspam(representations);
            requestCollector.markChanged(representations);
        }
    }

    private boolean isLastFolderSpam(LinkedList<Long> history) {
        // False for an empty history, so getLast cannot throw here.
        return !history.isEmpty() && history.getLast().longValue() == 950L;
    }

    // the thread passed through spam and ended up neither in trash nor removed
    private boolean isMovedOutOfSpam(LinkedList<Long> history) {
        return history.contains(950L) && history.getLast().longValue() != MailBoxFolder.trashFolderId() && history.getLast().longValue() != -1L;
    }

    @Override
    protected Object onExecuteCommand(Command cmd, ExecutorSelector codeExecutor) {
        // Runs after each sub-command; the base result is returned unchanged, and this override
        // only adds follow-up work.
        Object result = super.onExecuteCommand(cmd, codeExecutor);
        if (cmd instanceof SelectLocalChangedThreadsDbCmd) {
            AsyncDbHandler.CommonResponse res = (AsyncDbHandler.CommonResponse) result;
            // A null or cancelled select adds no further commands, so the run ends without server
            // requests.
            if (res != null && !cmd.isCancelled()) {
                List<MailThreadRepresentation> representations = res.getList();
                for (MailThreadRepresentation representation : representations) {
                    // The spam, unspam and remove checks work per thread, while the move step
                    // needs all threads at once so that equal hops can be grouped.
                    requestHistoryOperations(collector, representation);
                    requestRemoveHistory(collector, representation);
                }
                requestMoveGroupOperation(collector, representations);
                // This flush order fixes the order in which commands are added: spam, unspam,
                // moves, then removes.
                collector.flushSpam();
                collector.flushUnspam();
                collector.postMoveCommands();
                collector.flushRemoves();
            }
        } else if (cmd instanceof ThreadPostServerRequest) {
            ThreadPostServerRequest request = (ThreadPostServerRequest) cmd;
            // Success marks the rows for clearing and records the request's folders for the
            // sync-status update.
            if (NetworkCommand.statusOK(request.getResult())) {
                collector.markThreads(((ThreadPostBaseParams) request.getParams()).getRepresentationIds());
                collector.addFolderSyncIds(((ThreadPostBaseParams) request.getParams()).getFolderRepresentationIds());
            } else if (SyncMailItemsCommand.isFailedStatus(request)) {
                collector.unmarkThreads(((ThreadPostBaseParams) request.getParams()).getRepresentationIds());
                collector.removeFolderSyncIds(((ThreadPostBaseParams) request.getParams()).getFolderRepresentationIds());
            } else {
                // Any other status still marks the rows for clearing but adds none of their
                // folders to the sync set.
                collector.markThreads(((ThreadPostBaseParams) request.getParams()).getRepresentationIds());
            }
            // The clearing command is added only once no request is pending, so it covers the
            // results of every request in the run.
            if (!hasMoreCommands()) {
                collector.flushClearMarks();
            }
        } else if (cmd instanceof ClearThreadsMarksAndPayloadDbCmd) {
            // The folder status update follows the clearing command, again only once nothing else
            // is pending.
            if (!hasMoreCommands()) {
                collector.flushFolderStatus();
            }
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        super.onExecutionComplete();
        // The status is OK however the server requests ended; failures only show as marks left
        // uncleared.
        setResult(new CommandStatus.OK<>());
    }

    /**
     * Builds the move steps for all threads and groups them. For each thread the first -1 is
     * dropped, and histories shorter than two entries or ending in 950 are skipped. If the thread
     * left 950, that entry is dropped when 0 is already present and replaced by 0 otherwise: [950,
     * 7] becomes [0, 7], and [0, 950, 7] becomes [0, 7]. Every folder but the last is marked
     * changed, and the steps are sorted by position before they reach the collector.
     */
    void requestMoveGroupOperation(RequestCollector collector, List<MailThreadRepresentation> representations) {
        List<IndexFoldersThreadNode> groupTree = new ArrayList<>();
        log.d("representations : " + representations);
        for (MailThreadRepresentation representation : representations) {
            LinkedList<Long> origin = buildHistory(representation);
            // remove pseudo-folder
            origin.remove(Long.valueOf(-1L));

            log.d("history string : " + representation.getLocalChangesPayload());
            log.d("history origin : " + Arrays.toString(origin.toArray()));
            // Histories ending in 950 are handled by requestHistoryOperations, so no move is built
            // for them.
            if (origin.size() < 2 || origin.getLast().longValue() == 950L) {
                continue;
            }
            if (isMovedOutOfSpam(origin)) {
                if (origin.contains(0L)) {
                    origin.remove(Long.valueOf(950L));
                } else {
                    // indexOf and set change only the first 950.
                    int index = origin.indexOf(950L);
                    origin.set(index, 0L);
                }
            }
            List<Long> significantPathEnd = origin.subList(0, origin.size() - 1);
            Collection<MailThreadRepresentation> trashOperations = buildRepresentations(representation, significantPathEnd);
            log.d("history modified : " + Arrays.toString(origin.toArray()));
            // The full history, with the current folder as the last destination, is split into
            // steps.
            List<IndexFoldersThreadNode> nodesGroup = separateNodes(origin, representation.getMailThread().getId(), representation.getLastMessageId(), representation.getGeneratedId());
            log.d("separated nodes : " + Arrays.toString(nodesGroup.toArray()));
            groupTree.addAll(nodesGroup);

            // Only the rows are marked here; the step list, not trashOperations, decides what is
            // sent.
            collector.markChanged(trashOperations);
        }
        // Collections.sort is stable and compares positions only. So every thread's first step
        // comes before any second step, and each position keeps thread order.
        Collections.sort(groupTree);
        log.d("groupTree : " + groupTree);
        applyGroupTree(collector, groupTree);
    }

    /**
     * Lets the collector read the mask of the command it belongs to.
     */
    static ChangesBitmask getChangesBitmask(SyncMovedThreadsCmd cmd) {
        return cmd.changesBitmask;
    }

    /**
     * A move step keyed by its position in a thread's history. Equality uses the position plus the
     * node, and the node compares only source and destination. So the same hop at the same
     * position from different threads is one map key in the collector.
     */
    static class IndexFoldersThreadNode extends Pair<Integer, FoldersThreadNode> implements Comparable<IndexFoldersThreadNode> {

        /**
         * These fields duplicate the Pair fields and are read only by equals and hashCode; the
         * getters read the Pair fields.
         */
        private final Integer position;
        private final FoldersThreadNode node;

        public IndexFoldersThreadNode(Integer position, FoldersThreadNode node) {
            super(position, node);
            this.position = position;
            this.node = node;
        }

        private static int compareInts(int a, int b) {
            return a < b ? -1 : a == b ? 0 : 1;
        }

        @Override
        public int compareTo(IndexFoldersThreadNode another) {
            // Orders by position only; two steps at the same position compare as 0 even when their
            // folders differ.
            return compareInts(getPosition(), another.getPosition());
        }

        FoldersThreadNode getNode() {
            return second;
        }

        Integer getPosition() {
            return first;
        }

        /**
         * Builds the request entry for one thread of this step. The thread id, last message id and
         * row id come from the tuple, and the source folder becomes the thread's folder.
         */
        MailThreadRepresentation toRepresentation() {
            MailThreadRepresentation replacement = new MailThreadRepresentation();
            MailThread thread = new MailThread();
            thread.setId(getNode().second.getThreadId());
            replacement.setLastMessageId(getNode().second.getLastMsgId());
            replacement.setMailThread(thread);
            replacement.setFolderId(getNode().first.getSrc());
            replacement.setId(getNode().second.getRowId());
            return replacement;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof IndexFoldersThreadNode)) {
                return false;
            }

            IndexFoldersThreadNode that = (IndexFoldersThreadNode) o;

            if (position != null ? !position.equals(that.position) : that.position != null) {
                return false;
            }
            return !(node != null ? !node.equals(that.node) : that.node != null);
        }

        @Override
        public int hashCode() {
            int result = position != null ? position.hashCode() : 0;
            result = 31 * result + (node != null ? node.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "IndexFoldersThreadNode{" +
                    "position=" + getPosition() +
                    ", FoldersThreadNode=" + getNode() +
                    '}';
        }
    }

    /**
     * Source and destination folder of one step. compareTo orders by destination and then by
     * source, so (3 to 5) sorts before (1 to 6), while equals and hashCode use both ids.
     */
    private static class SrcDstFolderPair extends Pair<Long, Long> implements Comparable<SrcDstFolderPair> {
        private final Long src;
        private final Long dst;

        public SrcDstFolderPair(Long src, Long dst) {
            super(src, dst);
            this.src = src;
            this.dst = dst;
        }

        private static int compareLongs(long a, long b) {
            return a < b ? -1 : a == b ? 0 : 1;
        }

        @Override
        public int compareTo(SrcDstFolderPair another) {
            int result = compareLongs(getDst(), another.getDst());
            if (result == 0) {
                return compareLongs(getSrc(), another.getSrc());
            }
            return result;
        }

        Long getDst() {
            return second;
        }

        Long getSrc() {
            return first;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SrcDstFolderPair)) {
                return false;
            }

            SrcDstFolderPair that = (SrcDstFolderPair) o;

            if (src != null ? !src.equals(that.src) : that.src != null) {
                return false;
            }
            return !(dst != null ? !dst.equals(that.dst) : that.dst != null);
        }

        @Override
        public int hashCode() {
            int result = src != null ? src.hashCode() : 0;
            result = 31 * result + (dst != null ? dst.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "SrcDstFolderPair{" +
                    "src=" + getSrc() +
                    ", dst=" + getDst() +
                    '}';
        }
    }

    /**
     * Identifies the thread of a step: thread id and last message id as the Pair, plus the row id.
     * equals also requires the exact same class and equal Pair fields.
     */
    private static class ThreadTuple extends Pair<String, String> {
        private final int rowId;

        public ThreadTuple(String id, String lastMsgId, int rowId) {
            super(id, lastMsgId);
            this.rowId = rowId;
        }

        String getThreadId() {
            return first;
        }

        String getLastMsgId() {
            return second;
        }

        int getRowId() {
            return rowId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            if (!super.equals(o)) {
                return false;
            }

            ThreadTuple that = (ThreadTuple) o;

            return rowId == that.rowId;

        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + rowId;
            return result;
        }

        @Override
        public String toString() {
            return "ThreadTuple{" +
                    "threadId=" + getThreadId() +
                    ", lastMsgId=" + getLastMsgId() +
                    ", mRowId=" + rowId +
                    '}';
        }
    }

    /**
     * Pairs a step's folders with its thread. equals and hashCode look only at the folder pair and
     * ignore the thread, which is what lets steps from different threads merge.
     */
    private static class FoldersThreadNode extends Pair<SrcDstFolderPair, ThreadTuple> {
        private final SrcDstFolderPair pair;
        private final ThreadTuple tuple;

        public FoldersThreadNode(SrcDstFolderPair pair, ThreadTuple tuple) {
            super(pair, tuple);
            this.pair = pair;
            this.tuple = tuple;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof FoldersThreadNode)) {
                return false;
            }
            FoldersThreadNode that = (FoldersThreadNode) o;
            return first.equals(that.first);
        }

        @Override
        public int hashCode() {
            return first.hashCode();
        }

        @Override
        public String toString() {
            return "FoldersThreadNode{" +
                    "mFirst=" + pair +
                    ", mSecond=" + tuple +
                    '}';
        }
    }

    /**
     * Gathers the requests and result bookkeeping for one run. The queue methods only collect,
     * while the flush methods turn queues into sub-commands of the owning command, in batches, and
     * empty the queues. The id sets are TreeSets, so ids stay sorted and free of duplicates.
     */
    static class RequestCollector {

        private final MailboxContext mailboxContext;

        private final Context context;
        private final SyncMovedThreadsCmd command;

        private Collection<MailThreadRepresentation> spamQueue = new ArrayList<>();
        private Collection<MailThreadRepresentation> unspamQueue = new ArrayList<>();
        /**
         * LinkedHashMap keeps insertion order, which is the sorted step order, so postMoveCommands
         * emits lower positions first.
         */
        private Map<IndexFoldersThreadNode, Collection<MailThreadRepresentation>> moveGroups = new LinkedHashMap<>();
        private Collection<MailThreadRepresentation> removeQueue = new ArrayList<>();

        private Collection<Integer> changedThreadIds = new TreeSet<>();
        private Collection<Long> folderIdsToSync = new TreeSet<>();

        RequestCollector(@NonNull MailboxContext mailboxContext, @NonNull android.content.Context context, @NonNull SyncMovedThreadsCmd command) {
            this.mailboxContext = mailboxContext;
            this.context = context;
            this.command = command;
        }

        private void addSpamCommand(Collection<MailThreadRepresentation> spamQueue) {
            final Context context = this.context;
            final SpamThreadCommand.Params params = new SpamThreadCommand.Params(mailboxContext, CommonDataManager.from(context), spamQueue);
            // The last argument is the flag read from MigrateToPostUtils on each call.
            command.addCommand(new SpamThreadCommand(this.context, params, MigrateToPostUtils.is12156Enabled(this.context)));
        }

        private void addUnspamCommand(Collection<MailThreadRepresentation> representations) {
            final Context context = this.context;
            command.addCommand(new UnspamThreadCommand(this.context, new ThreadPostBaseParams(mailboxContext, CommonDataManager.from(context), representations), MigrateToPostUtils.is12156Enabled(this.context)));
        }

        void addRemoveCommand(ThreadPostBaseParams.Builder params) {
            final Context context = this.context;
            command.addCommand(new RemoveThreadCommand(this.context, new ThreadPostBaseParams(mailboxContext, CommonDataManager.from(context), params.getRepresentations()), MigrateToPostUtils.is12156Enabled(this.context)));
        }

        /**
         * One move request that sends all the given threads to folderId.
         */
        void addMoveSingleCmd(Long folderId, Collection<MailThreadRepresentation> threads) {
            final Context context = this.context;
            final MoveThreadCommand.Params params = new MoveThreadCommand.Params(mailboxContext, CommonDataManager.from(context), folderId.longValue(), threads);
            command.addCommand(new MoveThreadCommand(this.context, params, MigrateToPostUtils.is12156Enabled(this.context)));
        }

        public void addFolderSyncIds(Set<Long> foldersWhereOperationsCompleted) {
            folderIdsToSync.addAll(foldersWhereOperationsCompleted);
        }

        public void unmarkThreads(Collection<Integer> ids) {
            changedThreadIds.removeAll(ids);
        }

        public void removeFolderSyncIds(Collection<Long> folders) {
            folderIdsToSync.removeAll(folders);
        }

        public void flushClearMarks() {
            if (!changedThreadIds.isEmpty()) {
                // Adds one clearing command for all marked rows with the shared change mask and
                // then empties the set; nothing is added when no row is marked.
                final ClearThreadsMarksDbCmd.Params params = new ClearThreadsMarksDbCmd.Params(changedThreadIds, SyncMovedThreadsCmd.getChangesBitmask(command));
                command.addCommand(new ClearThreadsMarksAndPayloadDbCmd(context, params));
                changedThreadIds.clear();
            }
        }

        public void flushRemoves() {
            // Each batch of at most 100 becomes one remove request, with every thread entered
            // under the trash folder id.
            for (Collection<MailThreadRepresentation> batch : (Collection<Collection<MailThreadRepresentation>>) partitionIntoBatches(removeQueue)) {
                final ThreadPostBaseParams.Builder removeParams = new ThreadPostBaseParams.Builder();
                for (MailThreadRepresentation removeRepr : batch) {
                    removeParams.addRepresentation(removeRepr, MailBoxFolder.trashFolderId());
                }
                addRemoveCommand(removeParams);
            }
            removeQueue.clear();
        }

        public void flushSpam() {
            for (Collection<MailThreadRepresentation> batch : (Collection<Collection<MailThreadRepresentation>>) partitionIntoBatches(spamQueue)) {
                addSpamCommand(batch);
            }
            spamQueue.clear();
        }

        public void flushUnspam() {
            for (Collection<MailThreadRepresentation> batch : (Collection<Collection<MailThreadRepresentation>>) partitionIntoBatches(unspamQueue)) {
                addUnspamCommand(batch);
            }
            unspamQueue.clear();
        }

        void flushFolderStatus() {
            if (!folderIdsToSync.isEmpty()) {
                final UpdateFolderSyncStatusDbCmd.Params params =
                        new UpdateFolderSyncStatusDbCmd.Params(mailboxContext.getProfile().getLogin(), new TreeSet<>(folderIdsToSync), true);
                command.addCommand(new UpdateFolderSyncStatusDbCmd(context, params));
                folderIdsToSync.clear();
            }
        }

        /**
         * Records each entry's getId(); repeated ids collapse in the TreeSet.
         */
        public void markChanged(Collection<MailThreadRepresentation> trashOperations) {
            for (MailThreadRepresentation operation : trashOperations) {
                changedThreadIds.add(operation.getId());
            }
        }

        public void markThreads(Collection<Integer> ids) {
            changedThreadIds.addAll(ids);
        }

        /**
         * The first node with a given key stays as the key, and each node, including later equal
         * ones, adds its own representation to that key's list. So threads whose first step is
         * folder 3 to 5 share one list.
         */
        public void addGroupNode(IndexFoldersThreadNode IndexFoldersThreadNode) {
            Collection<MailThreadRepresentation> representations = moveGroups.get(IndexFoldersThreadNode);
            if (representations == null) {
                representations = new ArrayList<>();
                moveGroups.put(IndexFoldersThreadNode, representations);
            }
            representations.add(IndexFoldersThreadNode.toRepresentation());
        }

        public void queueRemove(Collection<MailThreadRepresentation> removeQueue) {
            this.removeQueue.addAll(removeQueue);
        }

        public void queueSpam(Collection<MailThreadRepresentation> representations) {
            this.spamQueue.addAll(representations);
        }

        /**
         * Each group becomes move requests to the key's destination folder, split into batches of
         * at most 100; the map is then emptied.
         */
        public void postMoveCommands() {
            Set<Map.Entry<IndexFoldersThreadNode, Collection<MailThreadRepresentation>>> entries = moveGroups.entrySet();
            for (Map.Entry<IndexFoldersThreadNode, Collection<MailThreadRepresentation>> entry : entries) {
                Long folderId = entry.getKey().getNode().first.getDst();
                for (Collection<MailThreadRepresentation> threads : (Collection<Collection<MailThreadRepresentation>>) partitionIntoBatches(entry.getValue())) {
                    addMoveSingleCmd(folderId, threads);
                }
            }
            moveGroups.clear();
        }

        public void queueUnspam(Collection<MailThreadRepresentation> representations) {
            this.unspamQueue.addAll(representations);
        }

        /**
         * Largest number of entries in one server request.
         */
        private int batchSize = 100;

        /**
         * Splits into lists of at most batchSize. Empty input gives an empty list, and up to
         * batchSize gives a one-element list holding the same collection object. Larger input is
         * copied in iteration order into ceil(size / batchSize) lists: for 250 entries, (250 + 99)
         * / 100 = 3 lists of 100, 100 and 50.
         */
        public Collection partitionIntoBatches(Collection collection) {
            Collection result;
            if (collection.isEmpty()) {
                result = Collections.emptyList();
            } else if (collection.size() <= batchSize) {
                result = Collections.singletonList(collection);
            } else {
                ArrayList batch = new ArrayList();
                int batchCount = (collection.size() + batchSize - 1) / batchSize;
                for (int i = 0; i < batchCount; i++) {
                    batch.add(new ArrayList(batchSize));
                }
                int i = 0;
                for (Object o : collection) {
                    ((Collection) batch.get(i / batchSize)).add(o);
                    i++;
                }
                result = batch;
            }
            return result;
        }
    }
}
