/*
 * Keeps one logged-in IMAP session alive between commands and logs it out after idle time. It
 * reacts to command start and completion. A successful ImapLoginCommand's executor and store
 * become the session. Each other command that runs while a session exists counts as one use and
 * holds the session with a long timer; when uses fall back to zero, a 30-second timer is set. The
 * timer runs LogoutAction on its own handler thread, which calls forceLogout. A BAD_SESSION result
 * or a new login also drops the session at once. The public entry points are synchronized, so
 * timer callbacks and command callbacks do not interleave their updates.
 */
package ru.pelraro.data.cmd.imap;

import android.os.Handler;
import android.os.HandlerThread;

import com.sun.mail.imap.IMAPStore;

import java.util.concurrent.Future;

import ru.pelraro.mailbox.cmd.CacheController;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultCacheController;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.log.Log;

public final class ImapSessionCacheController extends DefaultCacheController {

    private static final Log LOG = Log.getLog("ImapSessionCacheController");
    /**
     * Idle delay in milliseconds before logout, set after a successful login and whenever the use
     * count reaches zero.
     */
    private static final long SESSION_DROP_REQUEST_DELAY = 30000L;

    private final Runnable logoutAction = new LogoutAction();
    private final Handler handler;

    private IMAPStore imapStore;
    /**
     * Executor that ran the successful login; it is non-null exactly while a session is held, and
     * every session check here tests this field rather than imapStore.
     */
    private CacheController.ExecutorApi loginExecutor;
    /**
     * Executor of the last successful ImapPreSearchCommand; its cached result is kept until the
     * next successful pre-search or until the session is dropped.
     */
    private CacheController.ExecutorApi searchExecutor;
    /**
     * Number of commands currently using the session; releaseSession keeps it from going below
     * zero.
     */
    private int sessionUseCount;
    private long lastResetTime;

    class LogoutAction implements Runnable {

        @Override
        public void run() {
            forceLogout();
        }
    }

    public ImapSessionCacheController() {
        // The logout timer needs a looper of its own, so postDelayed on this handler runs
        // logoutAction on this thread.
        HandlerThread handlerThread = new HandlerThread("ImapSessionCacheControllerThread", 1);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private void cancelLogoutTimer() {
        handler.removeCallbacks(logoutAction);
    }

    private void removeSearchExecutor() {
        if (searchExecutor != null) {
            searchExecutor.remove();
            searchExecutor = null;
        }
    }

    private void dropSession() {
        // Does nothing when no session is held, so a second drop has no further effect.
        if (loginExecutor != null) {
            sessionUseCount = 0;
            loginExecutor.remove();
            if (imapStore != null && imapStore.isConnected()) {
                LOG.v("Logging out dropped IMAP store...");
                // The logout is sent through the old login executor only while the store is still
                // connected; the fields are cleared afterwards, so later commands see no session.
                loginExecutor.executeAnotherCommand(new ImapLogoutCommand(imapStore));
            }

            loginExecutor = null;
            imapStore = null;

            removeSearchExecutor();
            cancelLogoutTimer();
        }
    }

    private boolean isLoginCommand(Command cmd) {
        return cmd instanceof ImapLoginCommand;
    }

    private boolean isLogoutCommand(Command cmd) {
        return cmd instanceof ImapLogoutCommand;
    }

    private void markSessionInUse() {
        sessionUseCount++;
        LOG.v("Session data currently in use");
        // Each use pushes the logout back by the longer delay, so the 30-second idle timer does
        // not fire while commands are running; releaseSession replaces it with the short delay
        // once uses reach zero.
        startLogoutTimer(3000000L);
    }

    private void onBadSession(Command cmd, CacheController.ExecutorApi executorApi) {
        LOG.i("Cmd " + cmd.getClass() + " resulted with BAD_SESSION. Dropping session.");
        dropSession();
        // Removes both the dropped session and this command's cached result.
        executorApi.remove();
    }

    private void onCommandFinished(Command cmd, CacheController.ExecutorApi executorApi) {
        LOG.i(cmd.getClass() + " command finished");
        executorApi.remove();
    }

    private void onImapCommandExecuting() {
        LOG.i("Imap command executing. Setting timer.");
        markSessionInUse();
    }

    private void onLoginFailed(CacheController.ExecutorApi executorApi) {
        LOG.i("Login failed. Deleting login command result. ");
        executorApi.remove();
    }

    private void onLoginRequested() {
        if (loginExecutor != null) {
            LOG.i("Another login is executing. Dropping previous one.");
            // A new login replaces the held session, so the old store is logged out first.
            dropSession();
        } else {
            LOG.i("Waiting for login finished");
        }
    }

    private void onLoginOk(CacheController.ExecutorApi executorApi, IMAPStore store) {
        LOG.i("Login OK. Keeping session.");
        // Any session still held is logged out before this one replaces it.
        dropSession();
        loginExecutor = executorApi;
        imapStore = store;
        startLogoutTimer(SESSION_DROP_REQUEST_DELAY);
    }

    private void onSearchFinished(CacheController.ExecutorApi executorApi) {
        LOG.i("Search command finished. Dropping previous search result");
        removeSearchExecutor();
        searchExecutor = executorApi;
    }

    private void startLogoutTimer(long delay) {
        cancelLogoutTimer();
        handler.postDelayed(logoutAction, delay);
        LOG.v("Setting session timer to " + delay + "ms");
        // The interval is logged only once a previous reset exists, because lastResetTime starts
        // at 0.
        long previousCallInterval = System.currentTimeMillis() - lastResetTime;
        if (lastResetTime > 0) {
            LOG.v(previousCallInterval + "ms since last reset");
        }
        lastResetTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void onExecutionStart(Command cmd, Future future) {
        if (isLoginCommand(cmd)) {
            onLoginRequested();
        } else if (!isLogoutCommand(cmd)) {
            if (loginExecutor != null) {
                onImapCommandExecuting();
            }
        }
    }

    public synchronized void forceLogout() {
        LOG.i("Logging out...");
        dropSession();
    }

    public synchronized void releaseSession() {
        // Decrements first, then clamps, so extra releases never leave the count negative; the
        // short idle timer starts only when no use remains.
        sessionUseCount--;
        if (sessionUseCount <= 0) {
            sessionUseCount = 0;
            LOG.v("Session data not used anymore");
            startLogoutTimer(SESSION_DROP_REQUEST_DELAY);
        }
    }

    @Override
    public synchronized void onExecutionDone(Command cmd, Future future, CacheController.ExecutorApi executorApi) {
        if (isLoginCommand(cmd)) {
            ImapLoginCommand loginCommand = (ImapLoginCommand) cmd;
            if (loginCommand.getResult() instanceof CommandStatus.OK) {
                // The login's OK data is the connected IMAPStore that becomes the session.
                onLoginOk(executorApi, (IMAPStore) ((CommandStatus) loginCommand.getResult()).getData());
            } else {
                onLoginFailed(executorApi);
            }
        } else if (isLogoutCommand(cmd)) {
            onCommandFinished(cmd, executorApi);
        } else {
            if (loginExecutor != null) {
                releaseSession();
                // The use is released before the result is inspected, so a failing command also
                // gives up its hold on the session.
                if (cmd.getResult() instanceof NetworkCommandStatus.BAD_SESSION) {
                    onBadSession(cmd, executorApi);
                } else if (cmd instanceof ImapPreSearchCommand && cmd.getResult() instanceof CommandStatus.OK) {
                    onSearchFinished(executorApi);
                } else {
                    onCommandFinished(cmd, executorApi);
                }
            } else {
                // Commands that finish with no session held only have their result removed,
                // without changing the use count.
                onCommandFinished(cmd, executorApi);
            }
        }
    }

}
