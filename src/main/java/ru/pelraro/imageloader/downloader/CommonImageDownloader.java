/*
 * Downloads an image for the application's current mailbox into an in-memory buffer. A
 * transport-built preview command is wrapped in an authorized request with the context's login and
 * folder state, and the code waits for it on the RequestArbiter. createPreviewCommand is the hook
 * that decides which command writes into the buffer. The Result takes its success flag from the
 * command status and carries the buffer's stream; an IOException, an interruption or an execution
 * failure becomes a failure result instead. No expiry is reported.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;

public class CommonImageDownloader implements ImageDownloader {

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public Date getExpiredDate2() {
        return null;
    }

    @Override
    public Result downloadToStream(ImageParameters params, Context context, int width, int height) {
        // The wrapper is created first because the preview command writes its bytes into it.
        AbstractByteArrayOutputStreamWrapper wrapper = createWrapper();
        MailApplication application = (MailApplication) context.getApplicationContext();
        MailboxContext mailboxContext = application.getMailboxContext();
        LoadPreviewCommand loadPreviewCommand = createPreviewCommand(mailboxContext, context, params, wrapper);
        Command command = AuthorizedCommandImpl.createRequest(context, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getFolderState(mailboxContext), loadPreviewCommand);
        RequestArbiter arbiter = Locator.from(context).locate(RequestArbiter.class);
        try {
            CommandStatus status = (CommandStatus) command.execute(arbiter).getOrThrow();
            // The buffer's stream is returned even when the status is not OK; only the flag marks
            // the failure.
            return new Result(NetworkCommand.statusOK(status), wrapper.getInputStream());
        } catch (IOException|InterruptedException|ExecutionException e) {
            return Result.failure(e);
        }
    }

    private AbstractByteArrayOutputStreamWrapper createWrapper() {
        return new AbstractByteArrayOutputStreamWrapper.Default(new ByteArrayOutputStream());
    }

    /**
     * Overridable hook; this default asks the transport for createLoadPreviewCommand.
     */
    protected LoadPreviewCommand createPreviewCommand(MailboxContext mailboxContext, Context context,
                                                      ImageParameters params, OutputStream stream) {
        return MailboxProfileExtKt.createTransport(mailboxContext)
                .createLoadPreviewCommand(context, mailboxContext, params, stream);
    }
}
