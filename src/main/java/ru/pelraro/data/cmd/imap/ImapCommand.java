/*
 * Base for single IMAP operations run on an already connected IMAPStore. onExecute checks the
 * connection, calls the subclass's performRequest, and maps the outcome to a CommandStatus: OK
 * with the value, BAD_SESSION for a null or disconnected store, ERROR for MessagingException or
 * IOException, and CANCELLED for CancelledException. Each outcome is written to the logger params
 * under "result". Subclasses also get folder-closing helpers whose checked exceptions pass through
 * unchanged.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPStore;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import javax.mail.Folder;
import javax.mail.MessagingException;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CommandWithExecutionInfo;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.network.CommandWithAuthorization;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.serverapi.AuthorizationAwareCommand;
import ru.pelraro.util.log.Log;

abstract class ImapCommand<P, V> extends CommandWithExecutionInfo<P, CommandStatus<? extends V>> implements AuthorizationAwareCommand, CommandWithAuthorization {
    private static final Log log = Log.getLog("ImapCommand");
    private final IMAPStore store;
    private ImapValuesConverter valuesConverter;

    public ImapCommand(P params, IMAPStore store) {
        super(params);
        this.store = store;
    }

    /**
     * Checked exception a performRequest can throw to make onExecute return CANCELLED.
     */
    protected static class CancelledException extends Exception {
        private static final long serialVersionUID = 119727198582332879L;
    }

    @Override
    public CommandStatus getStatus() {
        return (CommandStatus) getResult();
    }

    /**
     * Throws the unchecked CancellationException, not CancelledException, so onExecute's catch
     * blocks do not turn it into a status.
     */
    protected void checkCancelled() {
        if (isCancelled()) {
            throw new CancellationException();
        }
    }

    protected boolean isStoreConnected() {
        return store != null && store.isConnected();
    }

    protected void closeFolder(Folder folder) {
        closeFolderIfOpen(folder, false);
    }

    protected void closeFolderAndExpunge(Folder folder) {
        closeFolderIfOpen(folder, true);
    }

    /**
     * Closing is skipped for a folder that is not open. A MessagingException from close is thrown
     * on unchanged, so onExecute still reports it as ERROR.
     */
    private void closeFolderIfOpen(Folder folder, boolean expunge) {
        try {
            if (folder.isOpen()) {
                folder.close(expunge);
            }
        } catch (MessagingException e) {
            // passes the checked exception on without declaring it
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Erasure makes the cast to T a no-op, so the original exception object is thrown as is. The
     * RuntimeException return type lets callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lazily creates one converter per command. Synchronization keeps concurrent first calls from
     * creating two.
     */
    public synchronized ImapValuesConverter getValuesConverter() {
        if (valuesConverter == null) {
            valuesConverter = new ImapValuesConverter();
        }
        return valuesConverter;
    }

    @Override
    public String getLoggerEventName() {
        return "Imap_Request";
    }

    @Override
    public String getLoggerParamName() {
        return getClass().getSimpleName();
    }

    @Override
    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.ByCommand(this, ImapSessionCacheController.class);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Every ImapCommand asks the selector for the single-command executor named "IMAP".
        return executorSelector.getSingleCommandExecutor("IMAP");
    }

    public IMAPStore getImapStore() {
        return store;
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        try {
            // performRequest is never called without a live connection. Instead, BAD_SESSION
            // carries a NoAuthInfo holding only a new ImapAuthCommandCreator.
            if (!isStoreConnected()) {
                return new NetworkCommandStatus.BAD_SESSION<V>(new NoAuthInfo(null, getAuthCommandCreator(), null));
            }

            V result = performRequest(store);

            getParamsForLogger().put("result", "OK");
            return new CommandStatus.OK<V>(result);
        } catch (MessagingException | IOException exception) {
            getParamsForLogger().put("result", exception.getClass().toString());
            log.e("Error in " + getLoggerParamName(), exception);
            return new CommandStatus.ERROR<V>();
        } catch (CancelledException exception) {
            getParamsForLogger().put("result", "CANCELLED");
            log.i("Command " + this + " cancelled");
            exception.printStackTrace();
            return new CommandStatus.CANCELLED<V>();
        }
    }

    /** Stores the result, then lets the command act on it (onExecutionComplete). */
    @Override
    protected void setResult(CommandStatus<? extends V> result) {
        // Storing first lets onExecutionComplete read the new result through getResult.
        super.setResult(result);
        onExecutionComplete();
    }

    /** Called once the result of the run is stored; nothing by default. */
    protected void onExecutionComplete() {
    }

    public AuthCommandCreator getAuthCommandCreator() {
        return new ImapAuthCommandCreator();
    }

    @Override
    public void authorize() {
    }

    /**
     * The returned value becomes the data of the OK status. Throwing CancelledException yields
     * CANCELLED, and MessagingException or IOException yields ERROR.
     */
    protected abstract V performRequest(IMAPStore store) throws MessagingException, IOException, CancelledException;

}
