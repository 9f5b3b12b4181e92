/*
 * Runs a group of commands while reporting wait progress to listeners. Each command's future is
 * awaited in stages taken from ProgressStep: observers hear the current stage, then the future
 * gets that stage's timeout. mCurrentStep is shared by all commands of the group and is never
 * reset, so a later command resumes at the stage where the previous one stopped rather than at
 * CONNECTING. On cancellation, interruption or execution failure, a status object is stored as the
 * result and all commands are removed from the group.
 */
package ru.pelraro.authorizesdk.auth.request;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

public class ProgressLoginCmd extends CommandGroup implements ProgressObservable<ProgressStep> {

    /**
     * Copy-on-write, so notifyObservers can iterate while listeners are added or removed on other
     * threads without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<ProgressListener<ProgressStep>> mProgressObservers = new CopyOnWriteArrayList<>();

    /**
     * Becomes null once CHECK_YOUR_INTERNET times out; every later wait in this group is then
     * unbounded and announces no stage.
     */
    private ProgressStep mCurrentStep = ProgressStep.CONNECTING;

    public ProgressLoginCmd() {}

    /**
     * Adds the given commands in argument order; with no arguments the group stays empty, as with
     * the no-argument constructor.
     */
    public ProgressLoginCmd(Command<?, ?>... cmds) {
        super();
        for (Command<?, ?> cmd : cmds) {
            addCommand(cmd);
        }
    }

    /**
     * On timeout, moves to the next step and waits again. From CONNECTING the waits add up to
     * 1+2+2+5+5+10+40 = 65 seconds. After CHECK_YOUR_INTERNET the step is null and the wait has
     * no time limit. Recursion is at most seven deep.
     */
    private Object awaitFuture(ObservableFuture<?> future, ProgressStep progressStep) throws InterruptedException, ExecutionException {
        try {
            if (progressStep == null) {
                // No observer is notified on this unbounded wait.
                return future.getOrThrow();
            } else {
                // Observers hear a stage before its wait begins, so CONNECTING shows at once and
                // CHECK_CREDENTIALS after one second without a result.
                notifyObservers(progressStep);
                return future.getOrThrow(progressStep.getTimeout(), TimeUnit.SECONDS);
            }
        } catch (TimeoutException e) {
            // Stored in the field, not just passed down, so the next command in the group
            // continues from this stage.
            mCurrentStep = progressStep.getNextStep();
            return awaitFuture(future, mCurrentStep);
        }
    }

    /**
     * Each command of the group is awaited in progress steps.
     */
    @Override
    protected Object onExecuteCommand(Command<?, ?> command, ExecutorSelector selector) {
        return getResultFromFuture(command.execute(selector));
    }

    @Nullable
    protected <T> T getResultFromFuture(ObservableFuture<T> future) {
        T result = null;
        try {
            // Unchecked cast of awaitFuture's Object. When a failure is caught, result stays null,
            // so the return value alone cannot tell a null result from a failure.
            result = (T) awaitFuture(future, mCurrentStep);
            // setResult runs once per awaited command: with the value here, or with a status in
            // handleFailure.
            setResult(result);
        } catch (CancellationException e) {
            // A cancelled future maps to CANCELLED, while interruption and execution failure map
            // to ERROR carrying the exception.
            handleFailure(new CommandStatus.CANCELLED<T>(), e);
        } catch (InterruptedException | ExecutionException e) {
            handleFailure(new CommandStatus.ERROR<T>(e), e);
        }
        return result;
    }

    /**
     * Prints the stack trace, records the status as the result, and clears the group's commands.
     */
    private void handleFailure(CommandStatus<?> status, Exception exception) {
        exception.printStackTrace();
        setResult(status);
        removeAllCommands();
    }

    @Override
    public void addObserver(ProgressListener<ProgressStep> observer) {
        mProgressObservers.add(observer);
    }

    /**
     * Adds in iteration order; duplicates are kept, so a listener added twice is notified twice.
     */
    public void addObservers(Collection<ProgressListener<ProgressStep>> observers) {
        for (ProgressListener<ProgressStep> observer : observers) {
            addObserver(observer);
        }
    }

    @Override
    public List<ProgressListener<ProgressStep>> getObservers() {
        // Returns the live list, not a copy, so changes made through it affect who is notified.
        return mProgressObservers;
    }

    @Override
    public void removeObserver(ProgressListener<ProgressStep> observer) {
        // Removes only the first occurrence of a listener that was added more than once.
        mProgressObservers.remove(observer);
    }

    @SuppressWarnings("unchecked")
    public void notifyObservers(ProgressStep data) {
        // Iterates over a raw type under the unchecked suppression; null entries are skipped.
        for (ProgressListener o : mProgressObservers) {
            if (o != null) {
                o.updateProgress(data);
            }
        }
    }

}
