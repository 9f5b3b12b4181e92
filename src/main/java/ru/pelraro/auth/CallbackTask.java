/*
 * Runs a Command on the default executor and reports completion on the main thread to a listener
 * that is held only weakly. The listener is called only if the command was not cancelled and the
 * listener can still be reached; clearCompleted drops it early. cancel reaches only the future
 * from the latest execute call.
 */
package ru.pelraro.auth;

import java.lang.ref.WeakReference;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;

public class CallbackTask<P, R> {

    /*
    WARN: CallbackTask используется для того, чтобы хранить WeakReference на callback,
    который не будет вызван, если он был очищен сборщиком мусора
     */

    private final Command command ;
    private WeakReference<OnCommandCompleted> completed;
    private ObservableFuture future;

    /**
     * Does nothing before execute has run, because future is set there.
     */
    public void cancel() {
        if (future != null) {
            future.cancel();
        }
    }

    public void clearCompleted() {
        if (completed != null) {
            completed.clear();
        }
    }

    public void execute() {
        future = command.execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), new CompleteObserver<R>() {

                    @Override
                    public void onComplete() {
                        // The constructor always sets completed, so get returns null only after
                        // clearCompleted or after garbage collection.
                        OnCommandCompleted completedOnComplete = completed.get();
                        if (!command.isCancelled() && completedOnComplete != null) {
                            completedOnComplete.onCommandComplete(command);
                        }
                    }
                });
    }

    public CallbackTask(Command command, OnCommandCompleted completed) {
        this.command = command;
        this.completed = new WeakReference<>(completed);
    }
}
