/*
 * Serves helper state per mailbox login and helper index, backed by an in-memory HelpersHolder
 * loaded from local storage when constructed. An update is applied to the holder at once,
 * listeners for that index get onHelperUpdated right away, and unless the transaction is
 * local-only a server command runs whose reply overwrites the entry and triggers a disk save.
 * requestSync loads the full set from the server, replaces that login's helpers, saves them and
 * sends onHelperLoaded per index. Both paths do nothing when the mailbox lacks the HELPERS
 * feature, and server results are observed on the main thread.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class HelpersRepositoryImpl implements HelpersRepository {

    private final Log log = Log.getLog("HelpersRepositoryImpl");
    private final HelpersHolder helpersHolder;
    private final SynchronizedLocalHelperStorage localStorage;
    private final ServerHelpersStorage serverStorage;
    private final ExecutorSelector executorSelector;
    /**
     * Listener lists keyed by helper index; adding, removing and notifying all touch it without a
     * lock.
     */
    private final SparseArray<List<HelperUpdateListener>> listenersByIndex = new SparseArray<>();

    public HelpersRepositoryImpl(ExecutorSelector executorSelector,
                                 LocalHelpersStorage localStorage,
                                 ServerHelpersStorage serverStorage) {
        this.serverStorage = serverStorage;
        this.localStorage = new SynchronizedLocalHelperStorage(executorSelector, localStorage);
        this.executorSelector = executorSelector;
        // Loading runs synchronously here; a null result from local storage leaves an empty
        // holder.
        this.helpersHolder = this.localStorage.loadHelpers();
    }

    public static HelpersRepository from(Context context) {
        return Locator.from(context).locate(HelpersRepository.class);
    }

    private void notifyLoadedListeners(MailboxContext context, int index, Helper helper) {
        log.d("Notify listeners about loaded helper: index=" + index);
        List<HelperUpdateListener> listeners = listenersByIndex.get(index);
        if (listeners != null) {
            for (HelperUpdateListener listener : listeners) {
                listener.onHelperLoaded(context, helper);
            }
        }
    }

    private void notifyUpdatedListeners(MailboxContext context, int index, Helper helper) {
        log.d("Notify listeners about updated helper: index=" + index);
        List<HelperUpdateListener> listeners = listenersByIndex.get(index);
        if (listeners != null) {
            for (HelperUpdateListener listener : listeners) {
                listener.onHelperUpdated(context, helper);
            }
        }
    }

    @Override
    public void removeListener(int index, HelperUpdateListener l) {
        // Removes one matching entry; the list stays in the map even when it becomes empty.
        List<HelperUpdateListener> listeners = listenersByIndex.get(index);
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    @Override
    public void requestSync(MailboxContext mailboxContext) {
        boolean featureSupported = mailboxContext.isFeatureAvailable(MailFeature.HELPERS);
        log.d("Request sync... Feature is supported: " + featureSupported);
        if (featureSupported) {
            // The result is observed on the main thread, so listeners run there.
            serverStorage.createLoadCommand(mailboxContext)
                    .execute(executorSelector)
                        .observe(Schedulers.mainThread(), new LoadHelpersObserver(mailboxContext));
        }
    }

    @Override
    public void addListener(int index, HelperUpdateListener l) {
        List<HelperUpdateListener> listeners = listenersByIndex.get(index);
        if (listeners == null) {
            // There is no duplicate check, so a listener added twice is called twice per event.
            listeners = new ArrayList<>();
            listenersByIndex.put(index, listeners);
        }
        listeners.add(l);
    }

    @Override
    public Helper getHelper(MailboxContext mailboxContext, int index) {
        // The profile login is the key into the holder, so each account keeps its own helper set.
        String login = mailboxContext.getProfile().getLogin();
        return helpersHolder.getHelper(login, index);
    }

    @Override
    public void updateHelper(MailboxContext mailboxContext,
                             HelperUpdateTransaction info,
                             UpdateOperationListener updateOperationListener) {
        boolean featureSupported = mailboxContext.isFeatureAvailable(MailFeature.HELPERS);
        log.d("Updating helper... Feature is supported: " + featureSupported);
        if (featureSupported) {
            String login = mailboxContext.getProfile().getLogin();
            Helper updated = helpersHolder.updateHelper(login, info);
            // Local-only updates schedule nothing, so the UpdateOperationListener is never called
            // for them.
            if (!(info.isLocalOnly())) {
                serverStorage.createUpdateCommand(mailboxContext, info)
                        .execute(executorSelector)
                            .observe(Schedulers.mainThread(),
                                    new UpdateHelpersObserver(login, updateOperationListener));
            }
            // Runs before the server replies and also for local-only updates; the later server
            // reply updates the holder without calling these listeners again.
            notifyUpdatedListeners(mailboxContext, info.getIndex(), updated);
        }
    }

    @Override
    public void updateHelperSilently(MailboxContext mailboxContext, HelperUpdateTransaction info) {
        // A null listener is accepted because UpdateHelpersObserver checks for null before each
        // callback.
        updateHelper(mailboxContext, info, null);
    }

    private class LoadHelpersObserver extends SuccessObserver<Object> {

        private final MailboxContext context;

        private void onHelpersLoaded(List<DTOHelper> list) {
            SparseArray<Helper> helpers = HelperSerializer.toSparseArray(list);
            // Replacing the array marks the login, so indexes the server left out now read as zero
            // defaults instead of null.
            helpersHolder.putUserHelpers(context.getProfile().getLogin(), helpers);
            localStorage.saveHelpers(helpersHolder);
            for (int i = 0; i < helpers.size(); i++) {
                int index = helpers.keyAt(i);
                // Same element as valueAt(i), looked up by its key.
                Helper helper = helpers.get(index);
                notifyLoadedListeners(context, index, helper);
            }
        }

        @Override
        public void onDone(Object data) {
            // Any other data passed to onDone is ignored, so listeners hear nothing in that case.
            if (data instanceof CommandStatus.OK) {
                // The cast is unchecked; the load command is expected to deliver a list of
                // DTOHelper.
                List<DTOHelper> list = (List<DTOHelper>)
                        ((CommandStatus.OK) data).getData();
                onHelpersLoaded(list);
            }
        }

        private LoadHelpersObserver(MailboxContext context) {
            this.context = context;
        }
    }

    private class UpdateHelpersObserver implements ObservableFuture.Observer<Object> {

        private final String login;
        private final UpdateOperationListener listener;

        private UpdateHelpersObserver(String login, UpdateOperationListener listener) {
            this.login = login;
            this.listener = listener;
        }

        private void notifyError() {
            if (listener != null) {
                listener.onUpdateError();
            }
        }

        private void onHelperSaved(DTOHelper dto) {
            // The server's copy replaces the value written by the optimistic local update.
            helpersHolder.putHelper(login, dto.getIndex(), HelperSerializer.toHelper(dto));
            localStorage.saveHelpers(helpersHolder);
            if (listener != null) {
                listener.onSuccessUpdated();
            }
        }

        @Override
        public void onCancelled() {
            notifyError();
        }

        @Override
        public void onDone(Object data) {
            // Any non-OK status counts as an error, as do cancellation and exceptions.
            if (data instanceof CommandStatus.OK) {
                DTOHelper helperDTO = (DTOHelper) ((CommandStatus.OK) data).getData();
                onHelperSaved(helperDTO);
                return;
            }
            notifyError();
        }

        @Override
        public void onError(Exception ex) {
            notifyError();
        }
    }
}
