/*
 * Runs ORMLite DAO work on one background thread shared by all instances and returns results
 * either to a blocked caller or to main-thread callbacks. A request becomes an InfoHolder, is
 * recorded as pending and is posted to WorkerHandler. WorkerHandler executes it, then either
 * stores a response for the waiting caller or posts the holder back so handleMessage calls the
 * matching on...Done hook. A message's what holds the operation in its low four bits plus the
 * OP_BLOCKING flag. A non-SQL failure marks the instance interrupted, answers every pending
 * request with an error and drops the shared looper.
 */
package ru.pelraro.data.cmd.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import ru.pelraro.asserter.core.AsserterConfiguration;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.util.log.Log;

/**
 * Whatever thread constructs it, its own handleMessage always runs on the main looper, since the
 * super constructor is given Looper.getMainLooper().
 */
public class AsyncDbHandler extends Handler {

    private final static Log log = Log.getLog(AsyncDbHandler.class.getSimpleName());


    /**
     * Operation codes stay in the low four bits (1 to 5), so they combine with OP_BLOCKING (0x10)
     * without overlap; e.g. a blocking delete is 4 | 0x10 = 0x14.
     */
    public static final int OP_CREATE = 1;
    public static final int OP_QUERY = 2;
    public static final int OP_UPDATE = 3;
    public static final int OP_DELETE = 4;
    public static final int OP_CUSTOM_REQUEST = 5;
    // flag marking a request whose caller waits for the response
    public static final int OP_BLOCKING = 0x10;

    /**
     * Set by the worker after a non-SQL failure and never reset on this instance; volatile so
     * caller threads reading it in checkNotInterrupted see the worker's write.
     */
    volatile boolean interrupted = false;
    /**
     * Requests posted but not yet answered, guarded by lock; the failure sweep answers everything
     * still in here, so each holder is added before its message is sent.
     */
    private Set<InfoHolder> pendingHolders = new HashSet<InfoHolder>();
    /**
     * Single monitor guarding pendingHolders and responses, and the object used for the
     * wait/notifyAll handshake between the worker and blocked callers.
     */
    private final Object lock = new Object();
    private final Handler workerHandler;
    /**
     * Per-instance id source starting at 0, so the first id is 1; ids key the responses map so
     * each waiter takes only its own answer.
     */
    private final AtomicInteger requestCounter;
    /**
     * Answers for blocking requests, keyed by request id, filled by the worker and removed by the
     * waiting caller; guarded by lock.
     */
    private final Map<Integer, CommonResponse> responses;
    /**
     * Shared by every instance; created lazily under the class lock and set back to null after a
     * worker failure, so the next constructor starts a fresh HandlerThread.
     */
    private static Looper workerLooper;


    public AsyncDbHandler() {
        super(Looper.getMainLooper());
        // The class lock ensures that concurrently built instances create the shared thread at
        // most once.
        synchronized (AsyncDbHandler.class) {
            if (workerLooper == null) {
                log.i("create new ThreadHandler");
                HandlerThread thread = new HandlerThread("AsyncDbHandler");
                thread.start();
                workerLooper = thread.getLooper();
            }
        }
        // This overridable call runs inside the base constructor, so an override sees a subclass's
        // own fields not yet initialized.
        workerHandler = createWorkerHandler(workerLooper);
        requestCounter = new AtomicInteger(0);
        responses = new HashMap<Integer, CommonResponse>();
    }

    /**
     * These hooks are called on the main thread from handleMessage for non-blocking requests; the
     * defaults ignore the result, so subclasses override the ones they need.
     */
    protected void onCreateDone(int requestId, Object data, Object result) {
        //default
    }

    protected void onCustomRequestDone(int requestId, Object data, CommonResponse response) {
        //default
    }

    protected void onQueryDone(int requestId, Object data, List result) {
        //default
    }

    protected void onUpdateDone(int requestId, Object data, int result) {
        //default
    }

    protected void onDeleteDone(int requestId, Object data, int result) {
        //default
    }

    /**
     * The three send methods differ only in which InfoHolder constructor they use; each registers
     * the holder as pending before posting, so a failure sweep that runs in between still finds
     * and answers it.
     */
    private void sendQueryRequest(int requestType, Dao dao, QueryBuilder qb, int requestId, Object data) {
        Message message = Message.obtain();
        message.what = requestType;

        InfoHolder holder = new InfoHolder(this, requestId, data, dao, qb);
        message.obj = holder;

        addHolder(requestType, holder);
        workerHandler.sendMessage(message);
    }

    private void sendCustomRequest(int requestType, Dao dao, CustomRequest cr, int requestId, Object data, String commandName) {
        Message message = Message.obtain();
        message.what = requestType;

        InfoHolder holder = new InfoHolder(this, requestId, data, dao, cr, commandName);
        message.obj = holder;

        addHolder(requestType, holder);
        workerHandler.sendMessage(message);
    }

    private void sendDeleteRequest(int requestType, Dao dao, DeleteBuilder db, int requestId, Object data) {
        Message message = Message.obtain();
        message.what = requestType;

        InfoHolder holder = new InfoHolder(this, requestId, data, dao, db);
        message.obj = holder;

        addHolder(requestType, holder);
        workerHandler.sendMessage(message);
    }

    private void addHolder(int requestType, InfoHolder holder) {
        synchronized (lock) {
            pendingHolders.add(holder);
        }
    }

    /**
     * Receives holders the worker posted back; the holder's error is not passed to the hooks, so a
     * failed query arrives as a null list, a failed update or delete as count 0, and a failed
     * create as a null result.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        InfoHolder holder = (InfoHolder) msg.obj;
        switch (msg.what) {
            case OP_CREATE: {
                onCreateDone(holder.requestId, holder.item, holder.result);
                break;
            }
            case OP_QUERY: {
                onQueryDone(holder.requestId, holder.item, holder.list);
                break;
            }
            case OP_UPDATE: {
                onUpdateDone(holder.requestId, holder.item, holder.count);
                break;
            }
            case OP_DELETE: {
                onDeleteDone(holder.requestId, holder.item, holder.count);
                break;
            }
            case OP_CUSTOM_REQUEST: {
                onCustomRequestDone(holder.requestId, holder.item, holder.response);
                break;
            }
            default:
                log.w("Unknown message type " + msg.what);
        }
    }

    /**
     * Factory for the worker-side handler; the default WorkerHandler is an inner class, so it
     * reaches this instance's pending set, lock and interrupted flag.
     */
    protected Handler createWorkerHandler(Looper workerLooper) {
        return new WorkerHandler(workerLooper);
    }

    /**
     * Carries one request to the worker and its outcome back: builders, data and customRequest are
     * inputs, while result, list, count, response and error are written on the worker thread and
     * read after the hand-off.
     */
    private static class InfoHolder<T, ID> {
        final Handler replyHandler;
        final int requestId;
        final Object item;
        final Dao<T, ID> dao;
        final QueryBuilder<T, ID> queryBuilder;
        final UpdateBuilder<T, ID> updateBuilder;
        final DeleteBuilder<T, ID> deleteBuilder;
        final T data;

        Object result;
        List<T> list;
        int count;

        final CustomRequest<T, ID> customRequest;
        CommonResponse response;
        Throwable error;
        /**
         * Captured on the requesting thread, so when it becomes the error (with the real failure
         * attached as cause) its stack shows where the request was issued.
         */
        Throwable creationTrace;
        final String commandName;

        static CommonResponse buildResponse(InfoHolder holder) {
            return holder.createResponse();
        }

        /**
         * Without a custom response it packs the plain fields, e.g. a query yields the list, count
         * 0 and obj null; with one it copies that response, including its undo and its own error
         * rather than this holder's.
         */
        private CommonResponse createResponse() {
            if (response == null) {
                return new CommonResponse(list, count, result, response, error);
            } else {
                return new CommonResponse(response.getList(), response.getCount(), response.getItem(), response.getObj(), response.getError(), response.getUndo());
            }
        }

        public InfoHolder(Handler replyHandler, int requestId, Object item, Dao<T, ID> dao, QueryBuilder<T, ID> queryBuilder, UpdateBuilder<T, ID> updateBuilder, DeleteBuilder<T, ID> deleteBuilder, T data, CustomRequest<T, ID> completedRequest, String commandName) {
            this.replyHandler = replyHandler;
            this.requestId = requestId;
            this.item = item;
            this.dao = dao;
            this.queryBuilder = queryBuilder;
            this.updateBuilder = updateBuilder;
            this.deleteBuilder = deleteBuilder;
            this.data = data;
            this.customRequest = completedRequest;
            // new Throwable() records the caller's stack at this point; the worker later attaches
            // the actual exception through initCause.
            this.creationTrace = new Throwable();
            this.commandName = commandName;
        }

        public InfoHolder(Handler replyHandler, int requestId, Object item, Dao<T, ID> dao, QueryBuilder<T, ID> queryBuilder) {
            this(replyHandler, requestId, item, dao, queryBuilder, null, null, null, null, null);
        }

        public InfoHolder(Handler replyHandler, int requestId, Object item, Dao<T, ID> dao, DeleteBuilder<T, ID> deleteBuilder) {
            this(replyHandler, requestId, item, dao, null, null, deleteBuilder, null, null, null);
        }

        public InfoHolder(Handler replyHandler, int requestId, Object item, Dao<T, ID> dao, CustomRequest<T, ID> cr, String commandName) {
            this(replyHandler, requestId, item, dao, null, null, null, null, cr, commandName);
        }

        /**
         * Each execute method runs a single DAO call through dao.callBatchTasks and returns the
         * callable's value; createIfNotExists yields either the already stored match or the newly
         * created object.
         */
        public Object executeCreate(final T data) throws Exception {
            Callable<Object> callable = new Callable<Object>() {
                @Override
                public Object call() throws SQLException {
                    return dao.createIfNotExists(data);
                }
            };
            return dao.callBatchTasks(callable);
        }

        public List<T> executeQuery(final PreparedQuery<T> preparedQuery) throws Exception {
            Callable<List<T>> callable = new Callable<List<T>>() {
                @Override
                public List<T> call() throws SQLException {
                    return dao.query(preparedQuery);
                }
            };
            return (List<T>) dao.callBatchTasks(callable);
        }

        public int executeUpdate(final PreparedUpdate<T> preparedUpdate) throws Exception {
            Callable<Integer> callable = new Callable<Integer>() {
                @Override
                public Integer call() throws SQLException {
                    return dao.update(preparedUpdate);
                }
            };


            return (Integer) dao.callBatchTasks(callable);
        }

        public int executeDelete(final PreparedDelete<T> preparedDelete) throws Exception {
            Callable<Integer> callable = new Callable<Integer>() {
                @Override
                public Integer call() throws SQLException {
                    return dao.delete(preparedDelete);
                }
            };
            return (Integer) dao.callBatchTasks(callable);
        }

        /**
         * Called with the holder's own dao from executeRequest; the custom request's response is
         * returned unchanged.
         */
        public CommonResponse executeCustomRequest(final Dao<T, ID> dao) throws Exception {
            Callable<CommonResponse> callable = new Callable<CommonResponse>() {

                @Override
                public CommonResponse call() throws Exception {
                    return customRequest.request(dao);
                }
            };

            return (CommonResponse) dao.callBatchTasks(callable);
        }


    }

    /**
     * Runs on the shared worker thread; a processed message is answered either on its own or as
     * part of the failure sweep.
     */
    protected class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoHolder holder = (InfoHolder) msg.obj;
            if (interrupted) {
                synchronized (lock) {
                    // Already answered with an error when the worker failed, so it must not run.
                    if (!pendingHolders.contains(holder)) {
                        return;
                    }
                }
            }

            try {
                // getRequestType strips OP_BLOCKING, e.g. 0x12 becomes 2 (OP_QUERY), so one switch
                // serves both blocking and posted requests.
                executeRequest(getRequestType(msg.what), holder);
            } catch (SQLException sqe) {
                holder.error = holder.creationTrace.initCause(sqe);
                log.w("Error while performing SQL request", sqe);
            } catch (org.sqlite.database.SQLException sqe) {
                holder.error = holder.creationTrace.initCause(sqe);
                log.w("Error while performing SQL request", sqe);
            } catch (Throwable e) {
                AsserterFactory.create(new AsserterConfiguration.Builder()
                        .setCrashlyticsEnabled(true)
                        .setAsserterEnabled(true)
                        .build())
                        .report("Failed to perform request in AsyncDbHandler", new RuntimeException("I am exception from async db handler"), Descriptions.composite(Collections.singletonList(Descriptions.constant("DatabaseCommand name: " + holder.commandName))));
                log.w("Non-sql exception during SQL request", e);
                interrupted = true;
                holder.error = holder.creationTrace.initCause(e);
            } finally {
                // Failure sweep: every pending holder, the current one included, gets an error
                // (the current holder's trace if it had none) and is answered; blocking versus
                // posted delivery is chosen from the current message's flag for all of them.
                if (interrupted) {
                    log.w("DB Thread interrupted");
                    synchronized (lock) {
                        for (InfoHolder pendingHolder : pendingHolders) {
                            if (pendingHolder.error == null) {
                                pendingHolder.error = holder.creationTrace;
                            }
                            if (isBlockingRequest(msg.what)) {
                                storeResponse(pendingHolder.requestId, InfoHolder.buildResponse(pendingHolder));
                            } else {
                                Message sqlf = Message.obtain();
                                sqlf.what = msg.what;
                                sqlf.obj = pendingHolder;
                                holder.replyHandler.sendMessage(sqlf);
                            }
                        }
                        // Clearing the set is what makes the check at the top of handleMessage
                        // drop messages still queued for these holders.
                        pendingHolders.clear();
                    }
                    synchronized (AsyncDbHandler.class) {
                        // Sets the worker thread's interrupt flag and forgets the shared looper
                        // under the class lock, so handlers built later start a new thread while
                        // this instance keeps its existing workerHandler.
                        Thread.currentThread().interrupt();
                        workerLooper = null;
                    }

                } else {
                    // Normal path: a blocking caller is woken through storeResponse, otherwise the
                    // holder goes back to the main-thread handler with the unflagged op code;
                    // either way it leaves the pending set.
                    if (isBlockingRequest(msg.what)) {
                        storeResponse(holder.requestId, InfoHolder.buildResponse(holder));
                    } else {
                        Message sql = Message.obtain();
                        sql.what = msg.what;
                        sql.obj = holder;
                        holder.replyHandler.sendMessage(sql);
                    }
                    removeHolder(holder);
                }
            }

        }

        /**
         * Writes the outcome into the holder field matching the operation; builders are prepared
         * here on the worker thread, so a prepare failure is handled like any other SQL failure.
         */
        private void executeRequest(int requestCode, InfoHolder holder) throws Exception {
            switch (requestCode) {
                case OP_CREATE: {
                    holder.result = holder.executeCreate(holder.data);
                    break;
                }
                case OP_QUERY: {
                    holder.list = holder.executeQuery(holder.queryBuilder.prepare());
                    break;
                }
                case OP_UPDATE: {
                    holder.count = holder.executeUpdate(holder.updateBuilder.prepare());
                    break;
                }
                case OP_DELETE: {
                    holder.count = holder.executeDelete(holder.deleteBuilder.prepare());
                    break;
                }
                case OP_CUSTOM_REQUEST: {
                    holder.response = holder.executeCustomRequest(holder.dao);
                    break;
                }
                default:
                    // An unknown code is only logged; the holder is still answered in finally with
                    // empty results and no error.
                    log.w("Unknown message type " + requestCode + " - do nothing");
            }
        }

    }

    /**
     * Uniform result object: per request, list, count, item or obj carries the value, a non-null
     * error marks failure, and undo holds an UndoHolder supplied by custom requests.
     */
    public static class CommonResponse<T, ID> {

        private final List items;
        private final int count;
        private final Object obj;
        private final Object item;
        private final Throwable error;
        private final UndoHolder undo;

        @Nullable
        public T getItem() {
            return (T) item;
        }

        public boolean isSuccess() {
            return !isFailed();
        }

        public boolean isFailed() {
            return error != null;
        }

        /**
         * Overloads are picked by the argument's static type: a List goes to the list
         * constructors, an Exception to the error one, an int to the count one, and other objects
         * to obj; e.g. new CommonResponse(5) sets count 5.
         */
        public CommonResponse(List items, int count, Object item, Object obj, Throwable error, UndoHolder undo) {
            this.items = items;
            this.count = count;
            this.item = item;
            this.obj = obj;
            this.error = error;
            this.undo = undo;
        }

        public CommonResponse(List<T> items, int count, Object item, Object obj, Throwable e) {
            this(items, count, item, obj, e, null);
        }

        public CommonResponse(List<T> items, int count, Object obj) {
            this(items, count, null, obj, null);
        }

        public CommonResponse(List<T> items) {
            this(items, 0, null);
        }

        public CommonResponse(List<T> items, int count) {
            this(items, count, null);
        }

        public CommonResponse(int count) {
            this(null, count, null);
        }

        public CommonResponse(Object obj) {
            this(null, 0, obj);
        }

        /**
         * Chosen only when the first argument is not statically a List, since (List, int) is the
         * more specific match for lists.
         */
        public CommonResponse(T item, int count) {
            this(null, count, item, null, null);
        }

        public CommonResponse(Exception e) {
            this(null, 0, null, null, e);
        }

        public CommonResponse(int count, UndoHolder undo) {
            this(null, count, null, null, null, undo);
        }

        public CommonResponse(Object obj, UndoHolder undo) {
            this(null, 0, null, obj, null, undo);
        }

        public CommonResponse(UndoHolder undo) {
            this(null, 0, null, null, null, undo);
        }

        @Nullable
        public List<T> getList() {
            return items;
        }

        public int getCount() {
            return count;
        }

        public Throwable getError() {
            return error;
        }

        @Nullable
        public Object getObj() {
            return obj;
        }

        public UndoHolder getUndo() {
            return undo;
        }

        /**
         * Equality and hash cover list, count, item, obj and error but not undo, so two responses
         * differing only in undo compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CommonResponse<?, ?> that = (CommonResponse<?, ?>) o;

            if (count != that.count) return false;
            if (error != null ? !error.equals(that.error) : that.error != null) return false;
            if (item != null ? !item.equals(that.item) : that.item != null) return false;
            if (items != null ? !items.equals(that.items) : that.items != null) return false;
            if (obj != null ? !obj.equals(that.obj) : that.obj != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = items != null ? items.hashCode() : 0;
            result = 31 * result + count;
            result = 31 * result + (item != null ? item.hashCode() : 0);
            result = 31 * result + (obj != null ? obj.hashCode() : 0);
            result = 31 * result + (error != null ? error.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("CommonResponse{");
            sb.append("list=").append(Arrays.asList(items));
            sb.append(", count=").append(count);
            sb.append(", item=").append(item);
            sb.append(", obj=").append(obj instanceof Collection ? Arrays.asList(obj) : String.valueOf(obj));
            sb.append(", exception=").append(error);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Blocks the calling thread until the worker answers, so calling it on the worker thread
     * itself would wait forever. A failure arrives as the request trace with the real exception as
     * cause, which is why the cause is checked as well.
     */
    public <T, ID> int deleteBlocking(Dao<T, ID> dao, DeleteBuilder<T, ID> deleteBuilder) throws IllegalStateException, SQLException, InterruptedException {
        checkNotInterrupted();
        CommonResponse commonResponse;
        int id = requestCounter.incrementAndGet();
        sendDeleteRequest(setBlockingFlag(OP_DELETE), dao, deleteBuilder, id, null);
        commonResponse = awaitResponse(id);
        if (commonResponse.getError() != null) {
            // A SQL failure, direct or as cause, is rethrown as SQLException; any other failure,
            // including the sweep after a fatal worker error, becomes IllegalStateException.
            if (commonResponse.getError() instanceof SQLException || commonResponse.getError().getCause() instanceof SQLException) {
                throw createSqlException("Can't query with dao " + dao.getDataClass().getSimpleName() + " and query " + deleteBuilder.prepareStatementString(), commonResponse.getError());
            } else {
                throw createIllegalStateException("Interrupted query with dao " + dao.getDataClass().getSimpleName() + " and query " + deleteBuilder, commonResponse.getError());
            }
        }
        return commonResponse.getCount();
    }

    /**
     * Same flow as deleteBlocking, except that the sqlite SQLException type, direct or as cause,
     * also counts as a SQL failure.
     */
    public <T, ID> List<T> queryBlocking(Dao<T, ID> dao, QueryBuilder<T, ID> qb) throws IllegalStateException, SQLException, InterruptedException {
        checkNotInterrupted();
        CommonResponse commonResponse;
        int id = requestCounter.incrementAndGet();
        sendQueryRequest(setBlockingFlag(OP_QUERY), dao, qb, id, null);
        commonResponse = awaitResponse(id);
        if (commonResponse.getError() != null) {
            if (commonResponse.getError() instanceof SQLException || commonResponse.getError() instanceof org.sqlite.database.SQLException || commonResponse.getError().getCause() instanceof SQLException || commonResponse.getError().getCause() instanceof org.sqlite.database.SQLException) {
                throw createSqlException("Can't query with dao " + dao.getDataClass().getSimpleName() + " and query " + qb.prepareStatementString(), commonResponse.getError());
            } else {
                throw createIllegalStateException("Interrupted query with dao " + dao.getDataClass().getSimpleName() + " and query " + qb.prepareStatementString(), commonResponse.getError());
            }
        }
        return (List<T>) commonResponse.getList();
    }

    public interface CustomRequest<T, ID> {
        CommonResponse<T, ID> request(@NonNull Dao<T, ID> dao) throws SQLException;
    }

    /**
     * Unlike the other blocking methods it does not throw for request failures: the caller checks
     * the returned response's error, which for a thrown exception is the request trace with that
     * exception as cause.
     */
    public <T, ID> CommonResponse<T, ID> customRequestBlocking(Dao<T, ID> dao, CustomRequest<T, ID> cr, String requestName) throws IllegalStateException, InterruptedException {
        checkNotInterrupted();
        CommonResponse commonResponse;
        int id = requestCounter.incrementAndGet();
        sendCustomRequest(setBlockingFlag(OP_CUSTOM_REQUEST), dao, cr, id, null, requestName);
        commonResponse = awaitResponse(id);
        return commonResponse;
    }

    /**
     * notifyAll wakes every blocked caller; each rechecks its own id in awaitResponse and waits
     * again if the stored answer is not its own.
     */
    private void storeResponse(int requestId, CommonResponse response) {
        synchronized (lock) {
            responses.put(requestId, response);
            lock.notifyAll();
        }
    }

    private CommonResponse takeResponse(int requestId) {
        synchronized (lock) {
            return responses.remove(requestId);
        }
    }

    private boolean hasResponse(int requestId) {
        synchronized (lock) {
            return responses.containsKey(requestId);
        }
    }

    /**
     * wait releases lock so the worker can store a response; hasResponse and takeResponse re-enter
     * the same monitor, which Java allows. The loop also covers spurious wakeups, and taking the
     * response removes its map entry.
     */
    private CommonResponse awaitResponse(int requestId) throws InterruptedException {
        synchronized (lock) {
            while (!hasResponse(requestId))
                lock.wait();
            return takeResponse(requestId);
        }
    }


    private void removeHolder(InfoHolder holder) {
        synchronized (lock) {
            pendingHolders.remove(holder);
        }
    }

    /**
     * Checked before a request is created, so after a fatal error new blocking calls fail fast
     * instead of being queued.
     */
    private void checkNotInterrupted() {
        if (interrupted) {
            throw new IllegalStateException("work thread Interrupted");
        }
    }

    private static final IllegalStateException createIllegalStateException(@NonNull String message, @NonNull Throwable cause) {
        return new IllegalStateException(message, cause);
    }

    private static SQLException createSqlException(@NonNull String message, @NonNull Throwable cause) {
        return new SQLException(message, cause);
    }

    private static int getRequestType(int what) {
        return what & 0xF; // request type is kept in the low 4 bits
    }

    /**
     * e.g. 0x14 & 0x10 = 0x10 gives true, while 4 & 0x10 = 0 gives false.
     */
    private static boolean isBlockingRequest(int what) {
        return (what & OP_BLOCKING) == OP_BLOCKING;
    }

    private static int setBlockingFlag(int what) {
        return what | OP_BLOCKING;
    }
}
