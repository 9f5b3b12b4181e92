/*
 * Same authorized in-memory download as its parent, except the preview command comes from the
 * transport's createPreviewStreamCommand rather than createLoadPreviewCommand.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import java.io.OutputStream;

import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.content.MailboxContext;

public class CommonImageDownloaderTornado extends CommonImageDownloader {

    @Override
    protected LoadPreviewCommand createPreviewCommand(MailboxContext mailboxContext, Context context,
                                                      ImageParameters params, OutputStream stream) {
        return MailboxProfileExtKt.createTransport(mailboxContext)
                .createPreviewStreamCommand(context, mailboxContext, params, stream);
    }
}
