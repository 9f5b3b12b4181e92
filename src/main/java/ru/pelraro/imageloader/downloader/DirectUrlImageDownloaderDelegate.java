/*
 * Downloads an image preview by running a server command and returns its bytes as an image
 * download result. It builds a LoadPreviewWithoutSign command from the image URL, the current
 * mailbox's account and folder state, and the avatar load period setting. It then runs the command
 * through the RequestArbiter and blocks until it finishes.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.LoadPreviewWithoutSign;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.streams.ByteArrayOutputStreamWrapper;

public class DirectUrlImageDownloaderDelegate {

    /**
     * Blocks the calling thread until the command completes, so it should not run on a thread that
     * must stay responsive.
     */
    public ImageDownloader.Result loadPreview(ImageParameters parameters, Context context, boolean saveToCache) {
        final MailboxContext mailboxContext = ((MailApplication) context.getApplicationContext()).getMailboxContext();
        // The override period comes back as a long and is narrowed to int for the command, and
        // saveToCache is passed through unchanged.
        final Command cmd = new LoadPreviewWithoutSign(context, new LoadPreviewCommand.Params(parameters.getUrl(),
                MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context)),
                MailboxContextUtil.getFolderState(mailboxContext)),
                (int) BaseSettingsActivity.getAvatarLoadPeriodOverrideSeconds(context), saveToCache);
        CommandStatus<?> status;
        try {
            // If the wait is interrupted or the command fails, the exception is wrapped in an
            // unchecked RuntimeException, so callers get no failure Result in that case.
            status = (CommandStatus<?>) cmd.execute(Locator.from(context).locate(RequestArbiter.class)).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
        // This stays null when the status is not OK or the command produced no stream.
        InputStream inputStream = null;
        if (NetworkCommand.statusOK(status)) {
            final ByteArrayOutputStreamWrapper os = ((LoadPreviewCommand.Result) status.getData())
                    .getDownloadedStream();
            if (os != null) {
                inputStream = os.toInputStream();
            }
        }
        // The success flag always mirrors the command status, and the stream is never null: an
        // empty stream is used when nothing was downloaded.
        return new ImageDownloader.Result(NetworkCommand.statusOK(status), inputStream == null ? new ByteArrayInputStream(new byte[0]) : inputStream);
    }
}
