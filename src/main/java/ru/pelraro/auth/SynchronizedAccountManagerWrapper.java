/*
 * Runs add, auth-token, credential-update and remove requests on a background thread pool, returns
 * a future at once, and orders the work with one read-write lock. Adds, getAuthToken and
 * updateCredentials take the read lock and may overlap one another. Each removal takes the write
 * lock, so it runs alone and waits for read-locked calls already in progress. Every request is a
 * LockingCall run inside a FutureTask and exposed as a BundleAccountManagerFuture. Pending
 * removals are kept in removeQueue. Before taking its own lock, an add waits on that queue and
 * deletes earlier accounts of its type.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.util.Consumer;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.pelraro.util.log.Log;

public class SynchronizedAccountManagerWrapper extends CachingAccountManagerWrapper {
    private static final Log log = Log.getLog("SynchronizedAccountManagerWrapper");
    /**
     * A cached pool starts a new thread whenever none is idle, so requests blocked on a lock or a
     * result do not hold up later submissions.
     */
    private final Executor executor = Executors.newCachedThreadPool(new NameThreadFactory());
    /**
     * Taken by an add while it lists and removes old accounts, so two adds on this wrapper never
     * do that step at once.
     */
    private final Object monitor = new Object();
    /**
     * Removal tasks that have been submitted and not yet finished: removeAccount adds each one
     * before running it, RemoveFuture.done() drops it, and an add polls entries to wait on them.
     */
    private final Queue<FutureTask> removeQueue = new ConcurrentLinkedQueue();
    /**
     * The read lock goes to adds, token and credential requests, the write lock to removals; a
     * writer gets in only when no reader or other writer holds the lock.
     */
    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();

    public SynchronizedAccountManagerWrapper(Context context, RerfreshParamsProvider paramsProvider) {
        super(context, paramsProvider);
    }

    public SynchronizedAccountManagerWrapper(Context context) {
        this(context, new EmptyRerfreshParamsProvider());
    }

    /**
     * The future is returned before the task starts; it yields whatever the task's call() returns,
     * while caller callbacks are handed to the AccountManager by the calls themselves.
     */
    private AccountManagerFuture submitTask(FutureTask futureTask) {
        AccountManagerFuture<Bundle> future = new BundleAccountManagerFuture(futureTask);
        this.executor.execute(futureTask);
        return future;
    }

    private AccountManagerFuture submitCallable(Callable callable) {
        return submitTask(new FutureTask(callable));
    }

    @Override
    public AccountManagerFuture addAccount(String accountType, String authTokenType, String[] features, Bundle addAccountOptions, Activity callerActivity, AccountManagerCallback callback, Handler handler) {
        log.i("Adding account type:" + accountType + ", authTokenType:" + authTokenType);
        // AddLockingCall clears out earlier accounts before taking the read lock; see its call().
        return submitCallable(new AddLockingCall(accountType, authTokenType, features, addAccountOptions, callerActivity, callback, handler));
    }

    @Override
    public AccountManagerFuture getAuthToken(Account account, final String authTokenType, final Bundle options, final boolean notifyOnAuthFailure, final AccountManagerCallback callback, final Handler handler) {
        // Timeout 0 waits for the token without limit; the read lock lets this overlap other reads
        // but not a removal.
        return submitCallable(new LockingCall<Bundle>(0, this.rwLock.readLock()) {

            @Override
            AccountManagerFuture<Bundle> doAccountOperation() {
                return applyWithRetry(account, target -> requestAuthToken(authTokenType, options, notifyOnAuthFailure, callback, handler, target));
            }

            private AccountManagerFuture<Bundle> requestAuthToken(String authTokenType, Bundle options, boolean notifyOnAuthFailure, AccountManagerCallback callback, Handler handler, Account account) {
                return accountManager().getAuthToken(account, authTokenType, options, notifyOnAuthFailure, callback, handler);
            }

        });
    }

    @Override
    public AccountManagerFuture removeAccount(final Account account, final AccountManagerCallback accountManagerCallback, final Handler handler) {
        log.i("Removing account " + account);
        // The cache is cleared on the calling thread, before the removal is queued or started.
        clearCache();
        RemoveFuture<Boolean> removeFuture = new RemoveFuture(new RemoveLockingCall<Boolean>(account) {

            @Override
            AccountManagerFuture<Boolean> startRemoval() {
                return applyWithRetry(account, target -> removeFromManager(accountManagerCallback, handler, target));
            }

            private AccountManagerFuture<Boolean> removeFromManager(AccountManagerCallback accountManagerCallback, Handler handler, Account account) {
                return accountManager().removeAccount(account, new RefreshingCacheCallbackWrapper(accountManagerCallback, SynchronizedAccountManagerWrapper.this), handler);
            }
        });
        // Queued before execution, so any add that starts after this point finds the removal and
        // waits for it.
        this.removeQueue.offer(removeFuture);
        return submitTask(removeFuture);
    }

    @Override
    public AccountManagerFuture updateCredentials(final Account account, final String authTokenType, final Bundle options, final Activity activity, final AccountManagerCallback accountManagerCallback, final Handler handler) {
        // Read lock and timeout 0, as for getAuthToken.
        return submitCallable(new LockingCall<Bundle>(0, this.rwLock.readLock()) {

            @Override
            AccountManagerFuture doAccountOperation() {
                return applyWithRetry(account, target -> requestCredentialsUpdate(authTokenType, options, activity, accountManagerCallback, handler, target));
            }

            private AccountManagerFuture requestCredentialsUpdate(String authTokenType, Bundle options, Activity activity, AccountManagerCallback accountManagerCallback, Handler handler, Account account) {
                return accountManager().updateCredentials(account, authTokenType, options, activity, accountManagerCallback, handler);
            }
        });
    }

    /**
     * Adapts a FutureTask to AccountManagerFuture; B comes from an unchecked cast of the task's
     * result, so the same class serves both Bundle and Boolean results.
     */
    private static class BundleAccountManagerFuture<B> implements AccountManagerFuture<B> {
        private final FutureTask task;

        public BundleAccountManagerFuture(FutureTask task) {
            this.task = task;
        }

        public boolean cancel(boolean mayInterruptIfRunning) {
            return this.task.cancel(mayInterruptIfRunning);
        }

        public B getResult() throws AuthenticatorException, OperationCanceledException {
            try {
                return (B)task.get();
            } catch (ExecutionException e) {
                log.e("BundleAccountManagerFuture getResult() failed", e);
                throw new AuthenticatorException(e.getCause());
            } catch (CancellationException e3) {
                log.e("BundleAccountManagerFuture getResult() failed", e3);
                throw new OperationCanceledException(e3);
            } catch (InterruptedException e2) {
                log.e("BundleAccountManagerFuture getResult() failed", e2);
                throw new AuthenticatorException(e2);
            }
        }

        public B getResult(long timeout, TimeUnit unit) throws AuthenticatorException, OperationCanceledException {
            try {
                return (B) task.get(timeout, unit);
            } catch (ExecutionException e) {
                log.e("BundleAccountManagerFuture getResult() failed", e);
                throw new AuthenticatorException(e.getCause());
            } catch (InterruptedException e2) {
                log.e("BundleAccountManagerFuture getResult() failed", e2);
                throw new AuthenticatorException(e2);
            } catch (TimeoutException | CancellationException e3) {
                log.e("BundleAccountManagerFuture getResult() failed", e3);
                throw new OperationCanceledException(e3);
            }
        }

        public boolean isCancelled() {
            return this.task.isCancelled();
        }

        public boolean isDone() {
            return this.task.isDone();
        }
    }

    private static class NameThreadFactory implements ThreadFactory {
        private int threadCount;

        private NameThreadFactory() {
        }

        /**
         * synchronized because the pool may ask for threads from several submitting threads at
         * once; names count up from zero, so the first is thread#0, the next thread#1.
         */
        public synchronized Thread newThread(Runnable r) {
            StringBuilder stringBuilder = new StringBuilder();
            int i = this.threadCount;
            this.threadCount = i + 1;
            return new Thread(r, stringBuilder.append("AccountManagerWrapper thread#").append(i).toString());
        }
    }

    /**
     * Add request that waits on the manager without limit under the read lock, preceded in call()
     * by removal of old accounts of the same type.
     */
    private class AddLockingCall extends LockingCall<Bundle> {
        private final String accountType;
        private final String authTokenType;
        private final Activity activity;
        private final AccountManagerCallback callback;
        private final String[] features;
        private final Handler handler;
        private final Bundle options;

        public AddLockingCall(String accountType, String authTokenType, String[] features, Bundle addAccountOptions, Activity callerActivity, AccountManagerCallback callback, Handler handler) {
            super(0, SynchronizedAccountManagerWrapper.this.rwLock.readLock());
            this.accountType = accountType;
            this.authTokenType = authTokenType;
            this.features = features;
            this.options = addAccountOptions;
            this.activity = callerActivity;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        AccountManagerFuture doAccountOperation() {
            return accountManager().addAccount(this.accountType, this.authTokenType, this.features, this.options, this.activity, this.callback, this.handler);
        }

        @Override
        public Bundle call() throws AuthenticatorException, OperationCanceledException, IOException {
            log.v("wait delete");
            removeExistingAccounts(this.accountType);
            log.v("start add");
            return super.call();
        }

        /**
         * Waits on queued removals first, then removes each account of the type that
         * Authenticator.shouldRemoveAccount selects, one at a time under the monitor.
         */
        protected void removeExistingAccounts(String accountType) {
            waitForActiveRemoveToComplete();
            synchronized (monitor) {
                log.v("delete old shit");
                // Only accounts visible to this app's own package name are considered.
                for (Account account : accountManager().getAccountsByTypeForPackage(accountType, context.getPackageName())) {
                    if (Authenticator.shouldRemoveAccount(SynchronizedAccountManagerWrapper.this, account)) {
                        tryRemoveAccount(account);
                    }
                }
            }
        }

        /**
         * Drains removeQueue, waiting at most 6 seconds on each entry; an entry that fails, times
         * out or is interrupted is cancelled with interrupt, and the loop goes on. With an empty
         * queue it returns at once, and a removal queued after the last poll is not waited for.
         */
        private void waitForActiveRemoveToComplete() {
            while (true) {
                // poll() takes the entry out of the queue, so each pending removal is waited on by
                // at most one add.
                FutureTask removeFuture = removeQueue.poll();
                if (removeFuture == null) {
                    return;
                }
                try {
                    log.v("wait delete 1");
                    removeFuture.get(6, TimeUnit.SECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    log.e("AddLockingCall waitForActiveRemoveToComplete() failed", e);
                    removeFuture.cancel(true);
                }
            }
        }

        /**
         * Sets the same user-data mark that RemoveLockingCall sets, then removes the account
         * straight through the manager without removeQueue or the write lock, and waits up to 6
         * seconds.
         */
        private void tryRemoveAccount(Account account) {
            accountManager().setUserData(account, "mark_to_remove", "remove_it");
            AccountManagerFuture accountManagerFuture = accountManager().removeAccount(account, null, this.handler);
            try {
                accountManagerFuture.getResult(6, TimeUnit.SECONDS);
            } catch (OperationCanceledException e) {
                log.e("AddLockingCall tryRemoveAccount() failed", e);
                accountManagerFuture.cancel(true);
            } catch (IOException | AuthenticatorException e2) {
                log.e("AddLockingCall tryRemoveAccount() failed", e2);
            }
        }
    }

    /**
     * Removal step that holds the write lock and waits up to 5000 ms for the manager's result;
     * subclasses supply startRemoval.
     */
    abstract class RemoveLockingCall<B> extends LockingCall<B> {
        private final Account account;

        abstract AccountManagerFuture<B> startRemoval();

        public RemoveLockingCall(Account account) {
            // The 5000 reaches call() as getResult(5000, MILLISECONDS).
            super(5000, SynchronizedAccountManagerWrapper.this.rwLock.writeLock());
            this.account = account;
        }

        @Override
        AccountManagerFuture<B> doAccountOperation() {
            log.v("start remove");
            acceptWithRetry(this.account, (Consumer<Account>) target -> markForRemoval(target));
            return startRemoval();
        }

        @Override
        void onCancel() {
            super.onCancel();
            Authenticator.handleRemoveCancelled(accountManager(), this.account);
        }

        private void markForRemoval(Account account) {
            accountManager().setUserData(account, "mark_to_remove", "remove_it");
        }
    }

    /**
     * Drops itself from the queue of pending removals once finished.
     */
    private class RemoveFuture<B> extends FutureTask<B> {
        public RemoveFuture(Callable<B> callable) {
            super(callable);
        }

        @Override
        protected void done() {
            super.done();
            removeQueue.remove(this);
        }
    }

    /**
     * Runs an account operation while holding the lock and waits for its result;
     * a timeout of 0 waits without limit.
     */
    static abstract class LockingCall<B> implements Callable<B> {
        private final Lock lock;
        private final int timeoutMillis;

        abstract AccountManagerFuture<B> doAccountOperation();

        protected LockingCall(int timeoutMillis, Lock lock) {
            this.timeoutMillis = timeoutMillis;
            this.lock = lock;
        }

        /**
         * The lock is held from before doAccountOperation until the result arrives or the wait
         * fails, so the exclusion covers the whole operation, not just its start.
         */
        public B call() throws AuthenticatorException, OperationCanceledException, IOException {
            AccountManagerFuture<B> accountOperationFuture = null;
            B result;
            try {
                lock.lock();
                accountOperationFuture = doAccountOperation();
                if (this.timeoutMillis == 0) {
                    result = accountOperationFuture.getResult();
                } else {
                    result = accountOperationFuture.getResult(this.timeoutMillis, TimeUnit.MILLISECONDS);
                }
            } catch (OperationCanceledException e) {
                log.e("LockingCall call() failed", e);
                if (accountOperationFuture != null) {
                    accountOperationFuture.cancel(true);
                }
                onCancel();
                throw e;
            } catch (IOException | AuthenticatorException e1) {
                log.e("LockingCall call() failed", e1);
                throw e1;
            } finally {
                // Unlocking in finally releases the lock whether the call returns or throws.
                lock.unlock();
            }
            return result;
        }

        /**
         * Hook for subclasses, called only after an OperationCanceledException; it does nothing
         * here.
         */
        void onCancel() {
        }
    }
}
