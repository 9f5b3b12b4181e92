package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/**
 * Runs server commands for the account of a mailbox, as {@link AuthorizedCommandImpl} does, and
 * hands on the progress its request reports to the listener.
 */
public class AuthorizedCommandWithProgress<T> extends AuthorizedCommandImpl implements ProgressListener<T> {

    private final ProgressListener<T> progressListener;

    public AuthorizedCommandWithProgress(Context context, MailboxContext mailboxContext, boolean background,
                                         ProgressListener<T> progressListener) {
        super(context, background, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.progressListener = progressListener;
    }

    @Override
    public void updateProgress(T progress) {
        if (progressListener != null) {
            progressListener.updateProgress(progress);
        }
    }
}
