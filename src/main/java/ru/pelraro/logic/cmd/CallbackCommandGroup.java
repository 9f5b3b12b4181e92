/*
 * Command group that lets callers attach callbacks either to one command instance or to every
 * command of a class. After each subcommand runs, onExecuteCommand walks a snapshot of the ordered
 * processor list and calls every processor that matches. Callbacks get a Host through which they
 * can queue more commands, register further callbacks or stop the rest of the chain for that
 * command. The processor list is guarded by the group's monitor, and the snapshot lets callbacks
 * register or unregister while a dispatch is in progress.
 */
package ru.pelraro.logic.cmd;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CallbackCommandGroup extends CommandGroup {
    private final LinkedList<CommandProcessor<?, ?>> mCommandProcessors = new LinkedList<>();

    /**
     * Copied under the lock so the dispatch loop never iterates the live list while it is being
     * modified.
     */
    private synchronized List copyCommandProcessors() {
        return new ArrayList(mCommandProcessors);
    }

    /**
     * Callers hold the group's lock. It scans from the tail and inserts right after the last
     * processor that precedes the new one, or at the head if none does. Example: with [class
     * processor for Command], a new instance processor for FooCommand goes after it, because
     * Command is assignable from FooCommand.
     */
    private void insertProcessor(CommandProcessor processor) {
        ListIterator<CommandProcessor<?, ?>> iterator = mCommandProcessors.listIterator(mCommandProcessors.size());
        boolean inserted = false;
        while (iterator.hasPrevious()) {
            CommandProcessor<?, ?> other = iterator.previous();
            if (other.precedes(processor)) {
                // Stepping forward past the matched processor puts the cursor after it, so add
                // inserts behind it and not in front.
                iterator.next();
                iterator.add(processor);
                inserted = true;
                break;
            }
        }
        if (!inserted) {
            mCommandProcessors.addFirst(processor);
        }
    }

    public <C extends Command<?, R>, R> Registration addCommand(final C command, Callback<C, R> callback) {
        InstanceCommandProcessor<R, C> processor = new InstanceCommandProcessor<>(command, callback);
        // Inserting the processor and queuing the command under one lock means the callback is in
        // the list before the command can run.
        synchronized (this) {
            insertProcessor(processor);
            addCommand(command);
        }
        return new RegistrationImpl(processor);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    protected Object onExecuteCommand(Command<?, ?> command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        // A fresh Host per executed command limits stopChain to this one dispatch.
        HostImpl host = new HostImpl();
        List copy = copyCommandProcessors();
        for (CommandProcessor<?, ?> processor : (List<CommandProcessor<?, ?>>) copy) {
            processor.dispatch(command, result, host);
            // Stopping skips the remaining processors but still returns the command's result
            // unchanged.
            if (host.isChainStopped()) {
                break;
            }
        }
        return result;
    }

    /**
     * Applies to every later command that is an instance of the class and queues nothing itself.
     */
    public <C extends Command<?, R>, R> Registration registerCallback(Class<? extends C> commandClass, Callback<? super C, R> callback) {
        ClassCommandProcessor<R, C> processor = new ClassCommandProcessor<>(commandClass, callback);
        synchronized (this) {
            insertProcessor(processor);
        }
        return new RegistrationImpl(processor);
    }

    public interface Host {
        void queueCommand(Command command);

        <C extends Command<?, R>, R> Registration addCommand(C command, Callback<C, R> callback);

        void stopChain();
    }

    public interface Callback<C extends Command<?, ? extends R>, R> {

        void onCommandComplete(Host host, C executedCommand, R result);
    }

    public interface Registration {
        void unregister();
    }

    private static abstract class CommandProcessor<C extends Command<?, R>, R> {
        private final Callback callback;

        protected CommandProcessor(Callback callback) {
            this.callback = callback;
        }

        protected Callback getCallback() {
            return callback;
        }

        public abstract Class getProcessedClass();

        public abstract int getPriority();

        public abstract void dispatch(Command incoming, Object result, Host host);

        /**
         * For the same class, higher or equal priority goes first, so equal-priority processors
         * keep their registration order. For different classes, a superclass processor precedes a
         * subclass one, and unrelated classes do not precede each other.
         */
        public boolean precedes(CommandProcessor other) {
            if (getProcessedClass().equals(other.getProcessedClass())) {
                return getPriority() >= other.getPriority();
            } else {
                return getProcessedClass().isAssignableFrom(other.getProcessedClass());
            }
        }
    }

    private static class ClassCommandProcessor<R, C extends Command<?, R>> extends CommandProcessor<C, R> {
        private Class processedClass;

        protected ClassCommandProcessor(Class processedClass, Callback callback) {
            super(callback);
            this.processedClass = processedClass;
        }

        @Override
        public Class getProcessedClass() {
            return processedClass;
        }

        @Override
        public int getPriority() {
            // Priority 1 places class processors ahead of instance processors (priority 0)
            // registered for the same class.
            return 1;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void dispatch(Command incoming, Object result, Host host) {
            if (processedClass.isInstance(incoming)) {
                getCallback().onCommandComplete(host, (Command) incoming, result);
            }
        }

        @Override
        public String toString() {
            return "Class processor " + processedClass.getSimpleName() + " by " + getCallback().getClass().getSimpleName();
        }
    }

    private static class InstanceCommandProcessor<R, C extends Command<?, R>> extends CommandProcessor<C, R> {
        private Command command;

        protected InstanceCommandProcessor(Command command, Callback callback) {
            super(callback);
            this.command = command;
        }

        @Override
        public Class getProcessedClass() {
            return command.getClass();
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void dispatch(Command incoming, Object result, Host host) {
            // Matches by identity only, so an equal but separate command does not trigger the
            // callback.
            if (incoming == command) {
                getCallback().onCommandComplete(host, (Command) incoming, result);
            }
        }
    }

    private class HostImpl implements Host {
        private boolean stopped;

        @Override
        public void queueCommand(Command command) {
            // Queues the command with no callback attached.
            CallbackCommandGroup.this.addCommand(command);
        }

        @Override
        public Registration addCommand(Command command, Callback callback) {
            return CallbackCommandGroup.this.addCommand(command, callback);
        }

        @Override
        public synchronized void stopChain() {
            stopped = true;
        }

        public synchronized boolean isChainStopped() {
            return stopped;
        }
    }

    private class RegistrationImpl implements Registration {
        private final CommandProcessor processor;

        public RegistrationImpl(CommandProcessor processor) {
            this.processor = processor;
        }

        @Override
        public void unregister() {
            synchronized (CallbackCommandGroup.this) {
                // The removal takes effect for later dispatches; a snapshot already taken may
                // still call this processor once.
                mCommandProcessors.remove(processor);
            }
        }
    }
}
