/*
 * Stores a per-profile flag for whether threads are enabled in the default SharedPreferences, on
 * the FILE_IO executor. The key comes from ThreadPreferenceActivity for the profile in the given
 * MailboxContext, and the boolean comes from Params; the command always returns an EmptyResult.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;
import android.preference.PreferenceManager;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.log.Log;

public class SaveThreadsStateInPrefCommand extends Command<SaveThreadsStateInPrefCommand.Params, EmptyResult> {

    private final transient static Log log = Log.getLog(SaveThreadsStateInPrefCommand.class.getSimpleName());

    private final Context context;

    public SaveThreadsStateInPrefCommand(Context context, Params params) {
        super(params);
        log.d("init");
        this.context = context;
    }

    @Override
    protected EmptyResult onExecute(ExecutorSelector executorSelector) {
        // The mailbox context must hold a profile here, since the key is built from it.
        String threadPreferenceValueKey = ThreadPreferenceActivity.getThreadPreferenceValueKey(Params.getMailboxContext(getParams()).getProfile());
        log.d("threadPreferenceValueKey, =" + threadPreferenceValueKey);
        log.d("set thread enabled to , =" + Params.isEnabled(getParams()));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value but nothing waits for the disk write.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(threadPreferenceValueKey, Params.isEnabled(getParams()))
                .apply();
        return new EmptyResult();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

    /**
     * Value object pairing the mailbox context with the flag to store. Its fields are read through
     * package-private static getters.
     */
    public static class Params {
        private final MailboxContext mailboxContext;
        private final boolean enabled;

        public Params(MailboxContext mailboxContext, boolean enabled) {
            this.mailboxContext = mailboxContext;
            this.enabled = enabled;
        }

        static MailboxContext getMailboxContext(Params params) {
            return params.mailboxContext;
        }

        static boolean isEnabled(Params params) {
            return params.enabled;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            Params params = (Params) obj;

            if (enabled != params.enabled) return false;
            // The double negation returns true only when both contexts are null or
            // mailboxContext.equals agrees.
            return !(mailboxContext != null ?
                    !mailboxContext.equals(params.mailboxContext) : params.mailboxContext != null);
        }

        @Override
        public int hashCode() {
            int result = mailboxContext != null ? mailboxContext.hashCode() : 0;
            // Example: a null context with enabled true hashes to 31 * 0 + 1 = 1.
            result = 31 * result + (enabled ? 1 : 0);
            return result;
        }
    }
}
