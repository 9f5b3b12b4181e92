/*
 * Describes six ways to change a mail item's read, flag or pin state, each paired with a target
 * value, a bit index, a method label and a factory for a thread-level database command. Set and
 * unset of the same state share a bit index: 0 for read, 1 for flag, 5 for pin. Callers use
 * needChangeValue to test without writing and setValue to write. setValue writes only when the
 * item's current state differs from the constant's target, and reports whether it wrote.
 * getThreadRepresentationMarkCommand builds a fresh command on each call through the constant's
 * factory.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Keep;

import java.io.Serializable;

import ru.pelraro.data.cmd.database.threads.mark.MarkFlagThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.mark.MarkPinThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.mark.MarkReadThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.mark.MarkThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.mark.MarkUnFlagThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.mark.MarkUnPinThreadsDbCmd;
import ru.pelraro.logic.content.MailboxContext;

public enum MarkOperation {
    /**
     * The target true here means the item becomes unread, so UNREAD_SET marks unread and
     * UNREAD_UNSET marks read.
     */
    UNREAD_SET("Unread", "set", 0, new ReadEntityMarker() {
        @Override
        protected boolean getOperationResult() {
            return true;
        }
    }, new MarkUnreadThread()),
    UNREAD_UNSET("Read", "unset", 0, new ReadEntityMarker() {
        @Override
        protected boolean getOperationResult() {
            return false;
        }
    }, new MarkReadThread()),
    FLAG_SET("Flag", "set", 1, new FlagEntityMarker() {
        @Override
        protected boolean getOperationResult() {
            return true;
        }
    }, new MarkFlagThread()),
    FLAG_UNSET("Unflag", "unset", 1, new FlagEntityMarker() {
        @Override
        protected boolean getOperationResult() {
            return false;
        }
    }, new MarkUnflagThread()),
    PIN_SET("Pin", "set", 5, new PinEntityMarker() {
        @Override
        protected boolean getOperationResult() {
            return true;
        }
    }, new MarkPinThread()),
    PIN_UNSET("Unpin", "unset", 5, new PinEntityMarker() {

        @Override
        protected boolean getOperationResult() {
            return false;
        }
    }, new MarkUnpinThread());

    /**
     * Holds the check-then-write logic. Each subclass picks which state of a Markable it reads and
     * writes, and each constant's anonymous subclass fixes the target through getOperationResult.
     */
    private abstract static class EntityMarker implements Serializable {
        protected abstract boolean needChangeValue(Markable markable);

        protected abstract boolean getOperationResult();

        protected abstract String getMarkableFieldName(Markable markable);

        protected abstract void setValueInternal(Markable markable);

        /**
         * Returns true only when a write happened. For example, with an item already unread and
         * UNREAD_SET (target true), needChangeValue gives true ^ true = false, so nothing is
         * written and false is returned.
         */
        public boolean setValue(Markable markable) {
            boolean needChangeValue = needChangeValue(markable);
            if (needChangeValue) {
                setValueInternal(markable);
            }
            return needChangeValue;
        }
    }

    private abstract static class ReadEntityMarker extends EntityMarker {
        @Override
        protected String getMarkableFieldName(Markable markable) {
            return markable.getReadMarkableFieldName();
        }

        @Override
        protected boolean needChangeValue(Markable markable) {
            // The XOR is true exactly when the current state differs from the target. For example,
            // read (false) XOR target true gives true, so UNREAD_SET will write.
            return markable.isUnread() ^ getOperationResult();
        }

        @Override
        protected void setValueInternal(Markable markable) {
            markable.setUnread(getOperationResult());
        }
    }

    private abstract static class FlagEntityMarker extends EntityMarker {

        @Override
        protected String getMarkableFieldName(Markable markable) {
            return markable.getFlagMarkableFieldName();
        }

        @Override
        protected boolean needChangeValue(Markable markable) {
            return markable.isFlagged() ^ getOperationResult();
        }

        @Override
        protected void setValueInternal(Markable markable) {
            markable.setFlagged(getOperationResult());
        }
    }

    private abstract static class PinEntityMarker extends EntityMarker {
        @Override
        protected String getMarkableFieldName(Markable markable) {
            return markable.getPinMarkableFieldName();
        }

        @Override
        protected boolean needChangeValue(Markable markable) {
            return markable.isPinned() ^ getOperationResult();
        }

        @Override
        protected void setValueInternal(Markable markable) {
            markable.setPinned(getOperationResult());
        }
    }

    /**
     * The command is built only when asked for, from the caller's context and params. Of the shown
     * factories, only the unflag one uses mailboxContext.
     */
    public interface LazyMarkCommandFactory {
        MarkThreadsDbCmd createCommand(Context context, MailboxContext mailboxContext, MarkThreadsDbCmd.Params params);
    }

    private static class MarkUnreadThread implements LazyMarkCommandFactory {
        @Override
        public MarkThreadsDbCmd createCommand(Context context, MailboxContext mailboxContext, MarkThreadsDbCmd.Params params) {
            return new MarkReadThreadsDbCmd(context, params);
        }
    }

    private static class MarkReadThread implements LazyMarkCommandFactory {
        @Override
        public MarkThreadsDbCmd createCommand(Context context, MailboxContext mailboxContext, MarkThreadsDbCmd.Params params) {
            return new MarkReadThreadsDbCmd(context, params);
        }
    }

    private static class MarkFlagThread implements LazyMarkCommandFactory {
        @Override
        public MarkThreadsDbCmd createCommand(Context context, MailboxContext mailboxContext, MarkThreadsDbCmd.Params params) {
            return new MarkFlagThreadsDbCmd(context, params);
        }
    }

    private static class MarkUnflagThread implements LazyMarkCommandFactory {
        @Override
        public MarkThreadsDbCmd createCommand(Context context, MailboxContext mailboxContext, MarkThreadsDbCmd.Params params) {
            // This is the only factory that passes mailboxContext on to its command.
            return new MarkUnFlagThreadsDbCmd(context, params, mailboxContext);
        }
    }

    private static class MarkPinThread implements LazyMarkCommandFactory {
        @Override
        public MarkThreadsDbCmd createCommand(Context context, MailboxContext mailboxContext, MarkThreadsDbCmd.Params params) {
            return new MarkPinThreadsDbCmd(context, params);
        }
    }

    private static class MarkUnpinThread implements LazyMarkCommandFactory {
        @Override
        public MarkThreadsDbCmd createCommand(Context context, MailboxContext mailboxContext, MarkThreadsDbCmd.Params params) {
            return new MarkUnPinThreadsDbCmd(context, params);
        }
    }

    /**
     * Label passed to logging; read through getNameForLogger.
     */
    private final String mNameForLogger;
    /**
     * Either "set" or "unset", matching whether the target is true or false.
     */
    private final String method;
    private final int bitIndex;
    private final EntityMarker mEntityMarker;
    private LazyMarkCommandFactory markThreadsLazyCommand;

    MarkOperation(String nameForLogger, String method, int bitIndex, EntityMarker entityMarker, LazyMarkCommandFactory markThreadsLazyCommand) {
        this.mNameForLogger = nameForLogger;
        this.method = method;
        this.bitIndex = bitIndex;
        this.mEntityMarker = entityMarker;
        this.markThreadsLazyCommand = markThreadsLazyCommand;
    }

    public int getBitIndex() {
        return bitIndex;
    }

    public String getMarkableFieldName(Markable markable) {
        return mEntityMarker.getMarkableFieldName(markable);
    }

    public String getMethod() {
        return method;
    }

    @Keep
    public String getNameForLogger() {
        return mNameForLogger;
    }

    public boolean getOperationResult() {
        return mEntityMarker.getOperationResult();
    }

    /**
     * The caller's params and mailboxContext are passed to the factory in swapped argument order;
     * a new command object comes back on every call.
     */
    public MarkThreadsDbCmd getThreadRepresentationMarkCommand(Context context, MarkThreadsDbCmd.Params params, MailboxContext mailboxContext) {
        return markThreadsLazyCommand.createCommand(context, mailboxContext, params);
    }

    /**
     * Pure check: reports whether setValue would write, without changing the item.
     */
    public boolean needChangeValue(Markable markable) {
        return mEntityMarker.needChangeValue(markable);
    }

    public boolean setValue(Markable markable) {
        return mEntityMarker.setValue(markable);
    }
}
