/*
 * Checks whether the attachment described by the request params is already stored locally and
 * intact, and reports its file and byte length. The check runs on the single-command executor
 * named "IMAP".
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import java.io.File;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.cmd.AttachFileReceiver;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

class CheckAttachReceivedCommand extends Command<AttachRequest.Params, AttachRequest.Result> {

    private final AttachFileReceiver receiver;

    public CheckAttachReceivedCommand(Context context, MailboxContext mailboxContext, AttachRequest.Params params) {
        super(params);
        // The receiver is built from the profile's login and the request params, so the lookup is
        // scoped to that account's stored attachments.
        receiver = new AttachFileReceiver(context, mailboxContext.getProfile().getLogin(), params);
    }

    @Override
    protected AttachRequest.Result onExecute(ExecutorSelector executorSelector) {
        if (receiver.hasContent() && !receiver.isFileCorrupted()) {
            File file = receiver.getFile();
            return new AttachRequest.Result(file, file.length());
        }
        // Returning null rather than an error status means there is no usable local copy, whether
        // because the content is absent or because the file is corrupted; callers must handle a
        // null result.
        return null;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("IMAP");
    }
}
